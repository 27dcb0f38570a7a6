/*
 * Lets the user edit the weather summary and send it, with the screenshot, to Sina Weibo. On
 * creation it fills the editor from the application's static summary and loads the saved token.
 * With no token it starts the sign-in dialog at once, with this activity as the listener. A
 * successful sign-in stores the token in the preferences and keeps it in the field, so the send
 * button then starts a SinaWeiboTask. A refused or failed sign-in shows a message and closes the
 * activity.
 */
package com.weldaren.babyweather;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.ToastUtil;
import com.common.weibo.sina.bean.AccessToken;
import com.common.weibo.sina.bean.DialogError;
import com.common.weibo.sina.bean.Token;
import com.common.weibo.sina.bean.Weibo;
import com.common.weibo.sina.bean.WeiboDialogListener;
import com.common.weibo.sina.bean.WeiboException;
import com.common.weibo.task.SinaWeiboTask;
import com.weldaren.babyweather.app.BabyWeatherApplication;
import com.weldaren.babyweather.constants.MyPreference;

/**
 * 分享到新浪微博: the weather summary and the screenshot, after a sign-in when no token is saved.
 */
public class SinaActivity extends Activity implements OnClickListener, WeiboDialogListener {

	private static final int WEIBO_MAX_LENGTH = 140;

	private EditText shareEdit;
	private TextView countTxt;
	private Token token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_share);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		countTxt = (TextView) findViewById(R.id.count);
		shareEdit = (EditText) findViewById(R.id.share_edit);
		shareEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the characters left, 140 minus the length; past the limit it goes
				// negative, so 150 characters show -10.
				countTxt.setText(String.valueOf(WEIBO_MAX_LENGTH - s.length()));
			}
		});
		shareEdit.setText(BabyWeatherApplication.weatherBeanInfo);

		token = MyPreference.getInstance(this).getSINAToken();
		if (token == null) {
			Weibo.getInstance().authorize(this, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_right:
			// Without a token the send button starts the sign-in again rather than sending.
			if (token == null) {
				Weibo.getInstance().authorize(this, this);
			} else {
				new SinaWeiboTask(this, token, shareEdit.getText().toString(),
						BabyWeatherApplication.screenShotName, 1).execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// access_token comes from the redirect's fragment; it is stored before it is used, so
		// later visits find it and skip the sign-in.
		String accessToken = values.getString("access_token");
		MyPreference.getInstance(this).storeSINAToken(accessToken);
		token = new AccessToken(accessToken);
	}

	@Override
	public void onError(DialogError e) {
		ToastUtil.showMsg(this, "授权失败：" + e.getMessage());
		// Each sign-in failure closes the activity, so no send is tried without a token.
		finish();
	}

	@Override
	public void onCancel() {
		ToastUtil.showMsg(this, "已取消授权");
		finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.showMsg(this, "授权失败：" + e.getMessage());
		finish();
	}
}
