package com.common.weibo.sina.bean;

/**
 * A failed Weibo call; statusCode keeps the error code of the last one.
 */
public class WeiboException extends Exception {

	/** The error code of the last failed call, Weibo's error_code or else the HTTP status. */
	public static int statusCode = 0;

	public WeiboException(String message, int code) {
		super(message);
		// statusCode is static, so every new exception overwrites it, even across threads. Read it
		// right after catching.
		statusCode = code;
	}

	/** A call that failed before the server answered; it has no error code. */
	public WeiboException(Exception cause) {
		super(cause);
		// 0 marks a failure with no server answer.
		statusCode = 0;
	}

	/**
	 * A message for the error codes that a share can meet, null for any other code.
	 */
	public static String statusCause(int code) {
		// Matches Weibo's error_code values. HTTP statuses fall through to null.
		switch (code) {
		case 20008:
			return "分享内容不能为空";
		case 20012:
			return "分享内容超过140字";
		case 20016:
			return "发送过于频繁，请稍后再试";
		case 20019:
			return "不要重复发送相同的内容";
		case 21327:
			return "授权已过期，请重新授权";
		case 21332:
			return "授权无效，请重新授权";
		default:
			return null;
		}
	}
}
