package com.common.weibo.sina.bean;

/**
 * A Weibo token and its secret (empty for an OAuth 2 access token).
 */
public class Token {

	private String mToken;
	/**
	 * Starts empty, not null, so getSecret gives null only after setSecret(null).
	 */
	private String mSecret = "";

	public Token(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}

	public void setSecret(String secret) {
		mSecret = secret;
	}
}
