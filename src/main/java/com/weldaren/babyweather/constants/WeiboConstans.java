package com.weldaren.babyweather.constants;

/**
 * The flag lives in a static, so it is lost when the process restarts.
 */
public class WeiboConstans {

	/** Set to 1 once a share has been answered. */
	public static int alreadySend = 0;
}
