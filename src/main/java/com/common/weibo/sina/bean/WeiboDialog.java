/*
 * Shows Weibo's OAuth 2 sign-in page in a full-screen WebView and watches for a navigation to the
 * redirect address. When one comes, its query and fragment parameters are merged into a Bundle and
 * sent to the listener as a success, a cancel or a WeiboException. A page that fails to load
 * closes the dialog and reports a DialogError, and cancelling the dialog reports onCancel. The
 * redirect is checked in both shouldOverrideUrlLoading and onPageStarted, so it is caught
 * whichever of the two the WebView calls.
 */
package com.common.weibo.sina.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Weibo's sign-in page in a WebView. When the page goes to the redirect address, the values
 * in it reach the listener: the token on success, an error, or a cancel when the user refused.
 */
public class WeiboDialog extends Dialog {

	private String mUrl;
	private String mRedirectUrl;
	private WeiboDialogListener mListener;

	public WeiboDialog(Context context, String url, String redirectUrl,
			WeiboDialogListener listener) {
		super(context, android.R.style.Theme_NoTitleBar);
		mUrl = url;
		mRedirectUrl = redirectUrl;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WeiboWebViewClient());
		webView.loadUrl(mUrl);
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mListener.onCancel();
			}
		});
	}

	private class WeiboWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(mRedirectUrl)) {
				handleRedirectUrl(url);
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Stops the redirect page from loading so it is never shown; all the values are read
			// from the URL itself.
			if (url.startsWith(mRedirectUrl)) {
				view.stopLoading();
				handleRedirectUrl(url);
				return;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			dismiss();
			mListener.onError(new DialogError(description, errorCode, failingUrl));
		}
	}

	private void handleRedirectUrl(String url) {
		Uri uri = Uri.parse(url);
		Bundle values = new Bundle();
		// The query is read first and the fragment second, so on a duplicate key the fragment's
		// value wins; with response_type=token the token comes after the '#'.
		decode(uri.getEncodedQuery(), values);
		decode(uri.getEncodedFragment(), values);
		// The dialog closes before any listener call, whatever the outcome.
		dismiss();
		String error = values.getString("error");
		if (error == null) {
			mListener.onComplete(values);
		} else if (error.equals("access_denied")) {
			mListener.onCancel();
		} else {
			// A missing error_code becomes 0, the same code an exception carries when no server
			// answered.
			String code = values.getString("error_code");
			mListener.onWeiboException(new WeiboException(error,
					code == null ? 0 : Integer.parseInt(code)));
		}
	}

	private static void decode(String text, Bundle values) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 drops pairs with no '=' and pairs with an empty name; "a=" keeps "a" with an
			// empty value, and percent escapes are decoded in both parts.
			if (eq > 0) {
				values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
	}
}
