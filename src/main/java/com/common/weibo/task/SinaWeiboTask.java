/*
 * Runs one Sina Weibo operation off the main thread, chosen by opeType: 0 posts a text status, 1
 * calls Weibo.share2weibo and then uploads the status with a picture, and 2 looks up the user's
 * uid and then their screen name. doInBackground leaves its outcome in fields (result, exception,
 * sinaScreenName). onPostExecute reads those fields on the main thread to toast, finish the
 * Activity or send the name to the handler. A progress dialog shows for types 0 and 1. Each
 * request sends the token's string as access_token through the shared Weibo instance.
 */
package com.common.weibo.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.util.StringUtil;
import com.common.util.ToastUtil;
import com.common.weibo.sina.bean.AsyncWeiboRunner;
import com.common.weibo.sina.bean.Token;
import com.common.weibo.sina.bean.Weibo;
import com.common.weibo.sina.bean.WeiboException;
import com.common.weibo.sina.bean.WeiboParameters;
import com.weldaren.babyweather.R;
import com.weldaren.babyweather.constants.WeiboConstans;

import org.json.JSONObject;

public class SinaWeiboTask extends AsyncTask<String, String, Double> {

	public static final String _ERROR = "error";
	public static final String _SUCCESS = "success";
	
	private Context context;
	private ProgressDialog proDlg;
	private int opeType = 0;
	private Weibo mWeibo;
	/**
	 * Stays empty until shareNomalStatus or upload runs, so only types 0 and 1 set it before
	 * onPostExecute compares it.
	 */
	private String result = "";
	
	/**
	 * Set only when an exception escapes doInBackground; onPostExecute then shows the generic
	 * exception toast and skips the per-type handling.
	 */
	public boolean exception = false;
	private String sinaScreenName = "";
	private long sinauid;
	private String lon = "";
	private String lat = "";
	private Token token;
	/**
	 * Only the third constructor sets this, so opeType 2, which posts to it, must be built through
	 * that constructor.
	 */
	private Handler handler;

	private String status;
	public String imageUrl;

	public SinaWeiboTask(Context context, Token token, String status,
			String imageUrl,int opeType) {
		this.context = context;
		this.token = token;
		this.status = status;
		this.imageUrl = imageUrl;
		this.opeType = opeType;
		proDlg = new ProgressDialog(context);
		proDlg.setProgress(10000);
	}
	
	public SinaWeiboTask(Context context, Token token, String status,int opeType) {
		this.context = context;
		this.token = token;
		this.status = status;
		this.opeType = opeType;
		proDlg = new ProgressDialog(context);
		proDlg.setProgress(10000);
	}
	
	public SinaWeiboTask(Context context,Token token,Handler handler,int opeType){
		this.context = context;
		this.token = token;
		this.handler = handler;
		this.opeType = opeType;
		proDlg = new ProgressDialog(context);
		proDlg.setProgress(10000);
		proDlg.setCancelable(true);
	}
	@Override
	protected Double doInBackground(String... arg0) {
		try {
			if(this.opeType == 2){
				getSinaUID();
			}
			if (this.opeType == 0) {
				shareNomalStatus();
			
			} else if (this.opeType == 1) { 
				share2weibo();
				
			} 
		} catch (Exception e) {
			exception = true;
			e.printStackTrace();
		}
		return null;
	}

	
	
	/**
	 * Fetches the uid from account/get_uid.json, reads its uid field and chains into the profile
	 * lookup. A missing field or bad JSON throws JSONException up to doInBackground.
	 */
	public void getSinaUID() throws Exception {
		Weibo weibo = Weibo.getInstance();
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", "YOUR_WEIBO_APP_KEY");
		bundle.add("access_token", token.getToken());
		String url = Weibo.SERVER + "account/get_uid.json";
		String UID = weibo.request(context, url, bundle, "GET", weibo.getAccessToken());
		JSONObject uidJson = new JSONObject(UID);
		sinauid = uidJson.getLong("uid");
		getSinaWeiboUser(sinauid);
	}
	
	public void getSinaWeiboUser(long sinauid) throws Exception {
		Weibo weibo = Weibo.getInstance();
		String uid = String.valueOf(sinauid);
		
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", token.getToken());
		bundle.add("uid", uid);
		String url = Weibo.SERVER + "users/show.json";
		String UserInfo = weibo.request(context, url, bundle, "GET", weibo.getAccessToken());
		JSONObject userJson = new JSONObject(UserInfo);
		sinaScreenName = userJson.getString("screen_name");
	}
	
	/**
	 * Posts status as text to statuses/update.json and discards the returned body, so success only
	 * means no WeiboException was thrown.
	 */
	private String shareNomalStatus(){
		try {
			WeiboParameters bundle = new WeiboParameters();
			Weibo weibo = Weibo.getInstance();
			bundle.add("source", "YOUR_WEIBO_APP_KEY");
			bundle.add("access_token", token.getToken());
			bundle.add("status", status);
			String url = Weibo.SERVER + "statuses/update.json";
			weibo.request(context, url, bundle, "POST", weibo.getAccessToken());
		} catch (WeiboException e) {
			e.printStackTrace();
			result = _ERROR;
			return result;
		}
		result = _SUCCESS;
		return result;
	}

	private String showUrlPicStatus() {
		try {
			WeiboParameters bundle = new WeiboParameters();
			Weibo weibo = Weibo.getInstance();
			bundle.add("source", "YOUR_WEIBO_APP_KEY");
			
			bundle.add("access_token", token.getToken());
			bundle.add("status", status);
			bundle.add("url", imageUrl);
			String url = Weibo.SERVER + "statuses/upload.json";
			weibo.request(context, url, bundle, "POST", weibo.getAccessToken());
		} catch (WeiboException e) {
			e.printStackTrace();
			result = _ERROR;
			return result;
		}
		result = _SUCCESS;
		return result;
	}


	/**
	 * A WeiboException from share2weibo is swallowed, so upload always runs and its outcome alone
	 * decides result. The cast requires context to be an Activity.
	 */
	private void share2weibo() {
		if(mWeibo == null){
			mWeibo = Weibo.getInstance();
		}
		
		try {
			mWeibo.share2weibo((Activity) context, token.getToken(), token.getSecret(), status, imageUrl);
		} catch (WeiboException e) {
		}
		upload();
	}
	
	/**
	 * Sends imageUrl as pic with status to statuses/upload.json; lon and lat are added only when
	 * non-empty. Any Exception, not just WeiboException, is caught and becomes _ERROR.
	 */
	private String upload(){
		try {
			WeiboParameters bundle = new WeiboParameters();
			Weibo weibo = Weibo.getInstance();
			bundle.add("source","YOUR_WEIBO_APP_KEY");
			bundle.add("access_token",token.getToken());
			bundle.add("pic", imageUrl);
			bundle.add("status",status);
			if(!TextUtils.isEmpty(lon)){
				bundle.add("lon",lon);
			}
			if(!TextUtils.isEmpty(lat)){
				bundle.add("lat",lat);
			}
			String url = Weibo.SERVER + "statuses/upload.json";
			AsyncWeiboRunner mAsyncWeiboRunner = new AsyncWeiboRunner(weibo);
			weibo.request(context, url, bundle, "POST",mWeibo.getAccessToken());
		} catch (Exception e) {
			e.printStackTrace();
			result = _ERROR;
			return result;
		}
		result = _SUCCESS;
		return result;
	}
	
	

	@Override
	protected void onPostExecute(Double rlt) {
		super.onPostExecute(rlt);
		if (exception) {
			ToastUtil.showMsg(context, R.string.exception);
		} else {
			if (opeType == 2) {
				// When StringUtil.isNotNull rejects the name, the handler gets no message at all
				// for this lookup.
				if (StringUtil.isNotNull(sinaScreenName)) {
					Message message = new Message();
					message.what = 1;
					message.obj = sinaScreenName;
					handler.sendMessage(message);
				}
				
			} else if (opeType == 0) {
				if (result.equals(_SUCCESS)) {
					WeiboConstans.alreadySend = 1;
					ToastUtil.showMsg(context, R.string.share_success);
					((Activity) context).finish();
				} else {
					if(WeiboException.statusCause(WeiboException.statusCode) != null){
						WeiboConstans.alreadySend = 1;
						ToastUtil.showMsg(context, WeiboException.statusCause(WeiboException.statusCode));
						((Activity) context).finish();
					}else{
						WeiboConstans.alreadySend = 1;
						ToastUtil.showMsg(context, R.string.share_fail);
						((Activity) context).finish();
					}
					
				}
			}else if (opeType == 1) {
				if (result.equals(_SUCCESS)) {
					WeiboConstans.alreadySend = 1;
					ToastUtil.showMsg(context, R.string.share_success);
					((Activity) context).finish();
				} else {
					if(WeiboException.statusCause(WeiboException.statusCode) != null){
						WeiboConstans.alreadySend = 1;
						ToastUtil.showMsg(context, WeiboException.statusCause(WeiboException.statusCode));
						((Activity) context).finish();
					}else{
						WeiboConstans.alreadySend = 1;
						ToastUtil.showMsg(context, R.string.share_fail);
						((Activity) context).finish();
					}
				}
			} 	
		}
		if (proDlg != null) {
			proDlg.cancel();
		}
	}
	

	@Override
	protected void onPreExecute() {
		// Type 2 runs without the dialog; the other types show the please_wait dialog before the
		// background work starts.
		if(opeType != 2){
			proDlg.setMessage(context.getResources().getString(R.string.please_wait));
			proDlg.show();
		}
		super.onPreExecute();
		
	}

}
