package com.common.weibo.sina.bean;

/**
 * The OAuth 2 access token that the sign-in gives.
 */
public class AccessToken extends Token {

	/**
	 * The secret stays empty. OAuth 2 calls send only the token.
	 */
	public AccessToken(String token) {
		super(token);
	}
}
