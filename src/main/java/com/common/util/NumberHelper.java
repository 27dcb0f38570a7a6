/*
 * Formats an int with at least two digits: 5 gives "05", 123 stays "123", and -5 gives "-05".
 */
package com.common.util;

import java.text.DecimalFormat;

public class NumberHelper {

	public static String LeftPad_Tow_Zero(int value) {
		String reststr = "";
		DecimalFormat decimalFormat = new DecimalFormat("00");
		reststr = decimalFormat.format(value);
		return reststr;
	}
}
