/*
 * Shows one day's weather for a city in a list of Chinese cities, and lets the user change the
 * city from a list, by typed name, by a downward fling or by the device's location. Each fetch
 * runs a WeatherTask that posts a what==1 message carrying a WeatherBean to handler. The handler
 * saves the city id, publishes the share info and calls setData to draw text, digit images and
 * icons. Locating goes through startLocation, GetGpsAddressTask, mLocationListener and then
 * markedLocation, which reverse-geocodes the fix and offers a switch. The isLocationNow flag links
 * the two paths: when it is set, the next good weather result starts one location attempt. initMap
 * must create mapManager before any location request or onDestroy runs.
 */
package com.weldaren.babyweather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.common.util.GpsUtil;
import com.common.util.NetWorkUtil;
import com.common.util.ToastUtil;
import com.common.weibo.sina.bean.AccessToken;
import com.common.weibo.sina.bean.Token;
import com.weldaren.babyweather.adapter.CityAdapter;
import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.constants.Constants;
import com.weldaren.babyweather.constants.MyPreference;
import com.weldaren.babyweather.constants.ScreenShot;
import com.weldaren.babyweather.dialog.CommonDialog;
import com.weldaren.babyweather.dialog.ShowProgressDialog;
import com.weldaren.babyweather.dialog.ThreeDayDialog;
import com.weldaren.babyweather.service.BabyWeatherService;
import com.weldaren.babyweather.task.WeatherTask;
import com.weldaren.babyweather.webservice.bean.WeatherBean;

/**
 * Also acts as the click listener for the top bar, the touch listener for the main layout and the
 * gesture listener behind the fling-to-refresh.
 */
public class BabyWeatherActivity extends MapActivity implements OnClickListener, OnTouchListener, OnGestureListener {
	
	protected Context context;
	
	/**
	 * Id of the city chosen most recently by search or geocoding; the empty string means no match,
	 * and both callers test against it.
	 */
	private String cityId = "";
	
	private TextView titleTxt;
	private Button leftBtn, rightBtn;
	private TextView threeDay;
	private Button searchBtn;
	private ImageButton locationBtn;
	
	private ImageView lowImage,tImage1,tImage2,weatherImg,clothesImg;
	private TextView cityTxt,txt_date,txt_week,weatherTxt,tDayTxt,tNightTxt,aboutClothesTxt;
	
	/**
	 * Last weather result received by handler, read by setData.
	 */
	private WeatherBean weatherBean;
	
	private PopupWindow pop;
	private ListView cityList;
	private CityAdapter adapter;
	private EditText searchTxt;
	/**
	 * array_city and array_cityId are parallel arrays: index i of one names the city whose id is
	 * at index i of the other, and search, geocoding and list clicks all rely on that pairing.
	 */
	private String[] array_city;
	private String[] array_cityId;
	
	private LinearLayout layout;
	private GestureDetector gestureDetector;
	
	MapView mMapView = null;
	MKSearch mSearch = null;
	
	private BMapManager mapManager = null;
	private MapController mapController;
	
	/**
	 * Coordinates of the latest location fix; 0 until one arrives.
	 */
	private double longitude = 0, latitude = 0;

	/**
	 * When true, the next successful weather result calls startLocation, which clears the flag
	 * again, so each request yields at most one location attempt.
	 */
	private boolean isLocationNow = false;
	
	//sina
	private Token token ;
	private AccessToken accessToken ;
	private String sinaUserNickStr ;
	
	/**
	 * Set to Constants.GPS_NOT_ON from the background task, or to 1 when a fix arrives.
	 */
	private int locationResult;

	private int offsetX;

	private int offsetY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before initData, because initData starts fetches whose results are
		// drawn into the views bound here.
		setContentView(R.layout.layout_weather);
		context = this;
		
		initView();
		initData();
		// The background service is started again on every creation of this activity.
		Intent intent=new Intent(this,BabyWeatherService.class);  
        startService(intent); 
	}
	
	public void initView() {
		initTopBar();

		lowImage = (ImageView) findViewById(R.id.img_low);
		tImage1 = (ImageView) findViewById(R.id.img_temperature_01);
		tImage2 = (ImageView) findViewById(R.id.img_temperature_02);
		weatherImg = (ImageView) findViewById(R.id.img_weather_icon);
		clothesImg = (ImageView) findViewById(R.id.img_clothes);
		cityTxt = (TextView) findViewById(R.id.txt_city);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_week = (TextView) findViewById(R.id.txt_week);
		weatherTxt = (TextView) findViewById(R.id.weather_text);
		tDayTxt = (TextView) findViewById(R.id.txt_temperature_day);
		tNightTxt = (TextView) findViewById(R.id.txt_temperature_night);
		aboutClothesTxt = (TextView) findViewById(R.id.txt_about_clothes);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setOnTouchListener(this);
		// The detector reports gestures back to this activity; it only sees events that onTouch
		// forwards from the layout.
		gestureDetector = new GestureDetector(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);

		// mSearch is bound to the map manager and given a listener only later, inside
		// markedLocation.
		mSearch = new MKSearch();
	}

	private void initTopBar() {
		leftBtn = (Button) findViewById(R.id.btn_left);
		rightBtn = (Button) findViewById(R.id.btn_right);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		threeDay = (TextView) findViewById(R.id.three_day);

		leftBtn.setText("分享");
		rightBtn.setText("更换");
		rightBtn.setVisibility(View.VISIBLE);
		titleTxt.setText("宝宝天气");
		
		threeDay.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		array_city = Constants.cityName;
		array_cityId = Constants.cityId;
		// initList runs on the main thread, and initDate runs on a new worker thread so that it
		// does not hold up startup.
		ThreeDayDialog.initList();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ThreeDayDialog.initDate();
				
			}
		}).start();
	
		// Set so that the first good weather result also starts locating the device.
		isLocationNow = true;
		// Uses the saved city if there is one, otherwise the first entry of Constants.cityId.
		cityId = MyPreference.getInstance(context).getCityChina();
		if (cityId != null && !cityId.equals("")) {
			new WeatherTask(context, handler, cityId).execute();
		} else {
			new WeatherTask(context, handler, array_cityId[0]).execute();
		}
		
		// Later refreshes call ShowProgressDialog.dialog.show() directly instead of show(this).
		ShowProgressDialog.show(this);
		
		// Creates mapManager; the first weather result arrives later through handler, so the
		// manager exists before startLocation's task uses it.
		initMap();
		
		if(!NetWorkUtil.netState(context))
			NetWorkUtil.showState(context);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Sharing needs the network: it opens SinaActivity and takes a screenshot saved under
			// BabyWeatherApplication.screenShotName.
			if(NetWorkUtil.netState(context)){
				toSinaShare();
				ScreenShot.shoot(this, BabyWeatherApplication.screenShotName);
			}else{
				NetWorkUtil.showState(context);
			}
			break;
		case R.id.btn_right:
			if(NetWorkUtil.netState(context)){
				showCitySelector();
			}else{
				NetWorkUtil.showState(context);
			}
			break;
		case R.id.three_day:
			ThreeDayDialog.show(this);
			break;
		default:
			break;
		}

	}
	
	private void toSinaShare() {
		Intent i = new Intent();
		i.setClass(this, SinaActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		this.startActivity(i);
	}
	
	/**
	 * 点击右侧更换按钮显示
	 */
	private void showCitySelector() {
		// The popup's views are inflated anew on each open, and the fields searchTxt, searchBtn,
		// locationBtn and cityList are rebound to the new instances.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_city_listview, null);
		searchTxt = (EditText) view.findViewById(R.id.city);
		searchBtn = (Button) view.findViewById(R.id.searchCity);
		locationBtn = (ImageButton) view.findViewById(R.id.Location);
		cityList = (ListView) view.findViewById(R.id.list_city);
		locationBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// startLocation clears isLocationNow again at once, so this only marks the intent
				// for the call.
				isLocationNow = true;
				startLocation();
				pop.dismiss();
			}
		});

		searchTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.showSoftInput(searchTxt, 0);
			}
		});

		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first city name found inside the typed text gives the id, so input such as a
				// city name followed by extra characters still matches; input shorter than two
				// characters gets a toast on the first pass and ends the loop.
				String cityStr = searchTxt.getText().toString().trim();
				for (int i = 0; i < array_city.length; i++) {
					if(cityStr.length()<2){
						ToastUtil.showMsg(context, "请输入正确的城市名");
						break;
					}
					if (cityStr.contains(array_city[i])) {
						cityId = array_cityId[i];
						break;
					}
				}
				// A non-empty id starts a fetch, closes the popup and shows the progress dialog
				// until handler receives the result.
				if (!cityId.equals("")) {
					new WeatherTask(BabyWeatherActivity.this, handler, cityId)
							.execute();
					pop.dismiss();
					ShowProgressDialog.dialog.show();
				} else {
					ToastUtil.showMsg(context, "搜索不存在");
				}
			}
		});

		adapter = new CityAdapter(this, array_city, array_cityId);
		cityList.setAdapter(adapter);
		cityList.setOnItemClickListener(itemClickListener);

		// Passing true makes the popup focusable so the EditText can take typing; with the empty
		// BitmapDrawable as background, a touch outside the popup or the back key dismisses it.
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		
		int[] pos = new int[2];
		rightBtn.getLocationOnScreen(pos);
		offsetY = pos[1] + rightBtn.getHeight();
		offsetX = 0;
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(rightBtn);
		pop.update();
	}
	
	@Override
     protected void onResume() {
		 // Forces portrait on every resume, before the superclass runs.
		 if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){   
                 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
         } 
         super.onResume();
         // The stored Sina token is read again on each resume, so it reflects whatever the
         // preferences hold at that point.
         token = MyPreference.getInstance(this).getSINAToken();
     }
	
	/**
	 * 监听listview的点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This local shadows the field, so picking from the list fetches that city without
			// changing the activity's cityId; the saved city updates only when the result reaches
			// handler.
			String cityId = array_cityId[position];
			new WeatherTask(BabyWeatherActivity.this, handler, cityId)
					.execute();
			pop.dismiss();
			ShowProgressDialog.dialog.show();
		}
	};
	
	/**
	 * 在handler中设置来自AsyncTask的数据
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what==1 is handled; any other message is ignored.
			if (msg.what == 1) {
				weatherBean = (WeatherBean) msg.obj;
				
				// A null city id means the response carried no usable weather, so the screen, the
				// saved city and the share text keep their old data and the user is told to check
				// the network.
				if (weatherBean.getCityid() != null) {
					// The stored id is what the fling refresh fetches and what markedLocation
					// compares a geocoded city against.
					MyPreference.getInstance(context).storeCityChina(weatherBean.getCityid());// 将该城市的id值写入xml文件中
					
					// Publishes the result's info on the application object so other screens, such
					// as sharing, can read it.
					BabyWeatherApplication.weatherBeanInfo = weatherBean.getWeatherBeanInfo();
					setData();
					if (isLocationNow) {
						startLocation();
					}
				} else {
					// On failure no location attempt follows, even if one was pending.
					isLocationNow = false;
					NetWorkUtil.showState(context);
				}
			}
		}
	};

	/**
	 * 将天气数据显示到界面上
	 */
	private void setData() {
		cityTxt.setText(weatherBean.getCity());
		txt_date.setText(weatherBean.getDate());
		txt_week.setText(weatherBean.getWeek());
		aboutClothesTxt.setText(weatherBean.getIndex_d());

		// temp1 is split at its last "~": for "25℃~18℃", lastIndexOf gives 3, the day part is
		// "25℃", and the night part is "~18℃", which is shown as "18℃".
		String temperature = weatherBean.getTemp1();
		String day_temperature = temperature.substring(0,
				temperature.lastIndexOf("~"));// 截取温度
		String night_temperature = temperature.substring(temperature
				.lastIndexOf("~"));

		// 设置最高和最低温度文字
		tDayTxt.setText(day_temperature);
		tNightTxt.setText(night_temperature.substring(1));

		// The digits before the last ℃ give num, "25" in the example; a leading "-" shows lowImage
		// and is stripped, so "-3℃" becomes "3".
		String num = day_temperature.substring(0, day_temperature
				.lastIndexOf("℃"));

		// 最高温度小于0
		if (num.substring(0, 1).contains("-")) {
			lowImage.setVisibility(View.VISIBLE);
			num = num.substring(1);
		} else {
			lowImage.setVisibility(View.GONE);
		}

		// Two digits show both images, tens then ones: "25" draws t_2 then t_5, and tImage1 is
		// made visible again because the one-digit case hides it.
		if (num.length() == 2) {
			// 两位数的温度
			tImage1.setVisibility(View.VISIBLE);
			// 十位数
			String firstNum = num.substring(0, 1);
			
			Log.i("firstNum", firstNum);
			// 个位数
			String secondNum = num.substring(1);
			
			Log.i("secondNum", secondNum);
			
			if (firstNum.contains("1")) {
				tImage1
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.t_1));
			} else if (firstNum.contains("2")) {
				tImage1
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.t_2));
			} else if (firstNum.contains("3")) {
				tImage1
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.t_3));
			} else if (firstNum.contains("4")) {
				tImage1
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.t_4));
			}

			if (secondNum.contains("0")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_0));
			} else if (secondNum.contains("1")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_1));
			} else if (secondNum.contains("2")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_2));
			} else if (secondNum.contains("3")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_3));
			} else if (secondNum.contains("4")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_4));
			} else if (secondNum.contains("5")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_5));
			} else if (secondNum.contains("6")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_6));
			} else if (secondNum.contains("7")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_7));
			} else if (secondNum.contains("8")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_8));
			} else if (secondNum.contains("9")) {
				tImage2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.t_9));
			}
		} else {
			// 一位数最高温度设置
			if (num.length() == 1) {
				// A single digit such as "3" (from "-3℃") hides the tens image and draws only t_3.
				tImage1.setVisibility(View.GONE);
				if (num.contains("0")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_0));
				} else if (num.contains("1")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_1));
				} else if (num.contains("2")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_2));
				} else if (num.contains("3")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_3));
				} else if (num.contains("4")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_4));
				} else if (num.contains("5")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_5));
				} else if (num.contains("6")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_6));
				} else if (num.contains("7")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_7));
				} else if (num.contains("8")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_8));
				} else if (num.contains("9")) {
					tImage2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.t_9));
				}
			}
		}
		
		Log.i("weather_info", weatherBean.toString());
		// 天气变换文字
		String weather1 = weatherBean.getWeather1();
		if (weather1.equals("晴")) {
			weatherTxt.setText("晴");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_01));
		} else if (weather1.equals("多云转晴")) {
			weatherTxt.setText("多云转晴");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_02));
		} else if (weather1.equals("晴转多云")) {
			weatherTxt.setText("晴转多云");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_03));
		} else if (weather1.equals("多云转阴")) {
			weatherTxt.setText("多云转阴");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_04));
		} else if (weather1.equals("阴转多云")) {
			weatherTxt.setText("阴转多云");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_04));
		} else if (weather1.equals("多云")) {
			weatherTxt.setText("多云");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_05));

		} else if (weather1.equals("阴")) {
			weatherTxt.setText("阴");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_06));

		} else if (weather1.contains("小雨")) {
			weatherTxt.setText("小雨");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_20));

		} else if (weather1.contains("中雨")) {

			weatherTxt.setText("中雨");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_21));

		} else if (weather1.contains("大雨")) {

			weatherTxt.setText("大雨");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_22));

		} else if (weather1.contains("大到暴雨")) {

			weatherTxt.setText("大到暴雨");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_24));

		} else if (weather1.contains("暴雨")) {

			weatherTxt.setText("暴雨");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_23));

		} else if (weather1.contains("大雪")) {

			weatherTxt.setText("大雪");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_10));

		} else if (weather1.contains("雪")) {

			weatherTxt.setText("雪");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_12));

		}

		else if (weather1.contains("雷")) {

			weatherTxt.setText("雷");
			weatherImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.w_17));

		}

		// 基于服装指数设置服装的图片。衣服图片设置
		String index = weatherBean.getIndex();
		if (index.contains("热")) {
			clothesImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.c_01));
		} else if (index.contains("凉")) {
			clothesImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.c_04));

		} else if (index.contains("冷")) {
			clothesImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.c_04));

		} else if (index.contains("暖")) {
			clothesImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.c_06));

		} else if (index.contains("舒适")) {
			clothesImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.c_06));
		}

	}

	/**
	 * 重写ontouch的方法
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result keeps the layout receiving the rest of a gesture once
		// onDown has accepted it.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 手势监听回调
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Must return true; otherwise the layout stops getting the move and up events that fling
		// detection needs.
		return true;
	}

	/**
	 * 向下滑动时刷新当前城市天气
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Counts as a downward fling when the finger moved more than 100 pixels down at over 200
		// pixels per second; a fling from y=300 to y=450 gives 150 and refreshes the saved city.
		float otherY = e2.getY() - e1.getY();
		if (otherY > 100 && Math.abs(velocityY) > 200) {
			cityId = MyPreference.getInstance(context).getCityChina();
			new WeatherTask(this, handler, cityId).execute();
			ShowProgressDialog.dialog.show();

		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 初始化地图
	 */
	public void initMap() {
		// The listener only shows toasts for network or key-permission errors; initMapActivity
		// then binds the manager to this MapActivity.
		mapManager = new BMapManager(getApplication());
		mapManager.init(Constants.BAIDU_MAP_KEY, new MKGeneralListener() {
			  @Override
			  public void onGetNetworkState(int arg0) {
				  ToastUtil.showMsg(context, R.string.network_error);
			  }
			    
			  @Override
			  public void onGetPermissionState(int arg0) {
				  ToastUtil.showMsg(context, R.string.map_permission_validate_error);
			  }
		});
		super.initMapActivity(mapManager);
	}

	private void startLocation(){
			
		// The flag is cleared when the task starts, not when a location arrives.
		new GetGpsAddressTask().execute();
		
		isLocationNow = false;
	}
	
	/**
	 * 打开GPS
	 */
	private void openGPSSettings() {

		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Opens the system location settings only when the GPS provider is off.
		if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
			return;
		}
	}
	
	/**
	 * Checks GPS off the main thread and then, on the main thread, either sends the user to
	 * settings or registers mLocationListener; doInBackground always returns null, and the outcome
	 * travels in gpsValid.
	 */
	private class GetGpsAddressTask extends AsyncTask<String, String, Double> {

		private boolean gpsValid = false;

		public GetGpsAddressTask() {
		}

		@Override
		protected Double doInBackground(String... params) {
			try {
				// If the check throws, gpsValid stays false and the user is sent to the GPS
				// settings.
				gpsValid = GpsUtil.gpsIsValid(BabyWeatherActivity.this);
				if(!gpsValid){
					locationResult = Constants.GPS_NOT_ON;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Double d) {
			super.onPostExecute(d);
			
			if(!gpsValid){
				openGPSSettings();
				ToastUtil.showMsg(BabyWeatherActivity.this, "请检查GPS是否打开！");
			}else{
                // The listener is registered while the manager is stopped, and the manager is then
                // started again.
                mapManager.stop();
                mapManager.getLocationManager().requestLocationUpdates(mLocationListener);
                mapManager.start();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * 根据经纬度反查地址并匹配城市
	 */
private void markedLocation(final double latitude, final double longitude) {

		// Reverse-geocodes a fix and matches the address against the city names; the match is
		// shown through a CommonDialog given handler and the city id, and only if it differs from
		// the saved city. An exception anywhere here finishes the activity.
		try {
			mapManager.start();
			// A new search listener is installed on every call, and only its address callback does
			// any work.
			mSearch.init(mapManager, new MKSearchListener() {

				@Override
				public void onGetAddrResult(MKAddrInfo res, int iError) {
					if (res != null) {
						String address = res.strAddr;
						cityId = "";
						for (int i = 0; i < array_city.length; i++) {
							if (address.contains(array_city[i])) {
								cityId = array_cityId[i];
								// The address is replaced by the matched city name so the dialog
								// text shows only the city.
								address =array_city[i];
								break;
							}
						}
						// cityId is cleared above, so a city chosen earlier does not stand in for
						// an address that matches no name.
						if (cityId.equals("")) {
							ToastUtil.showMsg(BabyWeatherActivity.this, "地名解析错误");
						}else {
							// A fix in the already saved city causes no dialog.
							if(!cityId.equals(MyPreference.getInstance(context).getCityChina()))
								new CommonDialog(context,handler,cityId).showDialog("定位成功", "定位到"+address+"，是否切换？");

						}
					}
				}

				@Override
				public void onGetBusDetailResult(MKBusLineResult arg0,
						int arg1) {
				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
						int arg1) {
				}

				@Override
				public void onGetPoiResult(MKPoiResult arg0, int arg1,
						int arg2) {
				}

				@Override
				public void onGetTransitRouteResult(
						MKTransitRouteResult arg0, int arg1) {
				}

				@Override
				public void onGetWalkingRouteResult(
						MKWalkingRouteResult arg0, int arg1) {
				}

			});
			// GeoPoint takes microdegrees, so a latitude of 39.9 becomes 39900000.
			mSearch.reverseGeocode(new GeoPoint((int) (latitude*1E6), (int) (longitude*1E6)));

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	
	}

	/**
	 * 位置监听
	 */
	LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// One fix answers the request, so later fixes do not geocode or ask again.
				mapManager.getLocationManager().removeUpdates(this);
				// Records that a fix was obtained, in place of the GPS_NOT_ON value set in the
				// task.
				locationResult = 1;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				markedLocation(latitude, longitude);
			} else {

				ToastUtil.showMsg(BabyWeatherActivity.this, "获取地理位置信息错误!");
			}
		}
	};

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; this screen never shows a route.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the location listener through the manager created in initMap before the
		// activity goes away.
		mapManager.getLocationManager().removeUpdates(mLocationListener);
		super.onDestroy();
	}


}
