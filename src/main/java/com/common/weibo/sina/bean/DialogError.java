package com.common.weibo.sina.bean;

/**
 * A page of the sign-in dialog that failed to load.
 */
public class DialogError extends Throwable {

	private int mErrorCode;
	private String mFailingUrl;

	/**
	 * errorCode and failingUrl are the WebView's values for the page that failed to load.
	 */
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}
