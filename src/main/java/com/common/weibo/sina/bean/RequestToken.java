/*
 * A Token built from one token string, adding nothing to the base class.
 */
package com.common.weibo.sina.bean;

public class RequestToken  extends Token{

	public RequestToken(String token) {
		super(token);
	}
}
