package com.weldaren.babyweather;


public final class R {
    public static final class anim {
        public static final int rotate=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int select_main=0x7f050000;
        public static final int transparent=0x7f050001;
    }
    public static final class dimen {
        public static final int dialog_bottom_margin=0x7f060003;
        public static final int dialog_btn_close_right_margin=0x7f060004;
        public static final int dialog_btn_close_top_margin=0x7f060005;
        public static final int dialog_left_margin=0x7f060000;
        public static final int dialog_right_margin=0x7f060002;
        public static final int dialog_title_height=0x7f060007;
        public static final int dialog_title_logo_left_margin=0x7f060006;
        public static final int dialog_top_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int app_backgroud=0x7f020000;
        public static final int area_bg=0x7f020001;
        public static final int back_button=0x7f020002;
        public static final int back_normal=0x7f020003;
        public static final int back_normal_press=0x7f020004;
        public static final int bc_lovely=0x7f020005;
        public static final int c_01=0x7f020006;
        public static final int c_02=0x7f020007;
        public static final int c_03=0x7f020008;
        public static final int c_04=0x7f020009;
        public static final int c_05=0x7f02000a;
        public static final int c_06=0x7f02000b;
        public static final int c_07=0x7f02000c;
        public static final int c_08=0x7f02000d;
        public static final int centigrade=0x7f02000e;
        public static final int close=0x7f02000f;
        public static final int close_normal=0x7f020010;
        public static final int close_press=0x7f020011;
        public static final int close_selector=0x7f020012;
        public static final int day=0x7f020013;
        public static final int default_img=0x7f020014;
        public static final int function_button=0x7f020015;
        public static final int function_normal=0x7f020016;
        public static final int function_normal_press=0x7f020017;
        public static final int ic_action_search=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int icon_location=0x7f02001a;
        public static final int icon_search=0x7f02001b;
        public static final int img_left=0x7f02001c;
        public static final int img_right=0x7f02001d;
        public static final int list_line=0x7f02001e;
        public static final int list_main_select=0x7f02001f;
        public static final int logo=0x7f020020;
        public static final int low=0x7f020021;
        public static final int night=0x7f020022;
        public static final int notify_icon=0x7f020023;
        public static final int output_bg=0x7f020024;
        public static final int progress=0x7f020025;
        public static final int refresh=0x7f020026;
        public static final int search=0x7f020027;
        public static final int search_area=0x7f020028;
        public static final int search_bar=0x7f020029;
        public static final int share_txt_bg=0x7f02002a;
        public static final int t_0=0x7f02002b;
        public static final int t_1=0x7f02002c;
        public static final int t_2=0x7f02002d;
        public static final int t_3=0x7f02002e;
        public static final int t_4=0x7f02002f;
        public static final int t_5=0x7f020030;
        public static final int t_6=0x7f020031;
        public static final int t_7=0x7f020032;
        public static final int t_8=0x7f020033;
        public static final int t_9=0x7f020034;
        public static final int three_day=0x7f020035;
        public static final int three_list_select=0x7f020036;
        public static final int topbar_bg=0x7f020037;
        public static final int w_01=0x7f020038;
        public static final int w_02=0x7f020039;
        public static final int w_03=0x7f02003a;
        public static final int w_04=0x7f02003b;
        public static final int w_05=0x7f02003c;
        public static final int w_06=0x7f02003d;
        public static final int w_07=0x7f02003e;
        public static final int w_08=0x7f02003f;
        public static final int w_09=0x7f020040;
        public static final int w_10=0x7f020041;
        public static final int w_11=0x7f020042;
        public static final int w_12=0x7f020043;
        public static final int w_13=0x7f020044;
        public static final int w_14=0x7f020045;
        public static final int w_15=0x7f020046;
        public static final int w_16=0x7f020047;
        public static final int w_17=0x7f020048;
        public static final int w_18=0x7f020049;
        public static final int w_19=0x7f02004a;
        public static final int w_20=0x7f02004b;
        public static final int w_21=0x7f02004c;
        public static final int w_22=0x7f02004d;
        public static final int w_23=0x7f02004e;
        public static final int w_24=0x7f02004f;
        public static final int w_split_line=0x7f020050;
        public static final int weather_gray_bg=0x7f020051;
        public static final int weather_main_bg=0x7f020052;
    }
    public static final class id {
        public static final int Location=0x7f0a0003;
        public static final int back=0x7f0a0029;
        public static final int bmapView=0x7f0a0000;
        public static final int btn_left=0x7f0a0008;
        public static final int btn_recomend=0x7f0a000b;
        public static final int btn_refresh=0x7f0a000f;
        public static final int btn_right=0x7f0a000e;
        public static final int btn_top_10=0x7f0a000c;
        public static final int city=0x7f0a0004;
        public static final int close=0x7f0a002c;
        public static final int count=0x7f0a002b;
        public static final int date=0x7f0a002e;
        public static final int day_icon=0x7f0a0021;
        public static final int day_layout=0x7f0a0020;
        public static final int headRelative=0x7f0a0007;
        public static final int image=0x7f0a0027;
        public static final int img_centigrade=0x7f0a001b;
        public static final int img_clothes=0x7f0a0025;
        public static final int img_low=0x7f0a0018;
        public static final int img_temperature_01=0x7f0a0019;
        public static final int img_temperature_02=0x7f0a001a;
        public static final int img_title=0x7f0a000d;
        public static final int img_weather_icon=0x7f0a001c;
        public static final int l_layout_01=0x7f0a0015;
        public static final int l_layout_02=0x7f0a001e;
        public static final int l_layout_03=0x7f0a001f;
        public static final int layout=0x7f0a0011;
        public static final int list_city=0x7f0a0006;
        public static final int list_threeday=0x7f0a002d;
        public static final int listview=0x7f0a0010;
        public static final int menu_settings=0x7f0a0032;
        public static final int night_icon=0x7f0a0023;
        public static final int r_layout_1=0x7f0a0012;
        public static final int r_order_layout=0x7f0a000a;
        public static final int searchCity=0x7f0a0005;
        public static final int share_edit=0x7f0a002a;
        public static final int temperature_text=0x7f0a0030;
        public static final int three_day=0x7f0a0017;
        public static final int title_layout=0x7f0a0028;
        public static final int txt_about_clothes=0x7f0a0026;
        public static final int txt_city=0x7f0a0013;
        public static final int txt_city_id=0x7f0a0002;
        public static final int txt_city_name=0x7f0a0001;
        public static final int txt_date=0x7f0a0014;
        public static final int txt_temperature_day=0x7f0a0022;
        public static final int txt_temperature_night=0x7f0a0024;
        public static final int txt_title=0x7f0a0009;
        public static final int txt_week=0x7f0a0016;
        public static final int weather_icon=0x7f0a002f;
        public static final int weather_text=0x7f0a001d;
        public static final int wind_text=0x7f0a0031;
    }
    public static final class layout {
        public static final int baidu_location=0x7f030000;
        public static final int city_item=0x7f030001;
        public static final int layout_city_listview=0x7f030002;
        public static final int layout_common_head=0x7f030003;
        public static final int layout_common_list=0x7f030004;
        public static final int layout_weather=0x7f030005;
        public static final int progressbar=0x7f030006;
        public static final int sina_share=0x7f030007;
        public static final int three_day=0x7f030008;
        public static final int threeday_list_item=0x7f030009;
    }
    public static final class menu {
        public static final int layout_weather=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int back=0x7f070005;
        public static final int exception=0x7f070004;
        public static final int hello_world=0x7f070001;
        public static final int map_permission_validate_error=0x7f07000c;
        public static final int menu_settings=0x7f070002;
        public static final int network_error=0x7f07000b;
        public static final int please_wait=0x7f070008;
        public static final int send=0x7f070007;
        public static final int share_fail=0x7f07000a;
        public static final int share_success=0x7f070009;
        public static final int sina_title=0x7f070006;
        public static final int title_activity_baby_weather=0x7f070003;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int ContentOverlay=0x7f080003;
        public static final int dialog=0x7f080001;
        public static final int progressDialog=0x7f080002;
    }
}
