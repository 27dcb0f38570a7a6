package com.common.util;

public class StringUtil {

	/**
	 * True for null and for text that is empty once trimmed.
	 */
	public static boolean isNull(String str) {
		// trim drops only characters up to a space, so a full-width space still counts as text.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	public static String nullToString(String str) {
		return str == null ? "" : str;
	}
}
