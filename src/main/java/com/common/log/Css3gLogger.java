package com.common.log;

import android.util.Log;

/**
 * Shared logger of the common library; writes through android.util.Log under one tag.
 */
public class Css3gLogger {

	private static final String TAG = "Css3gLogger";

	private static Css3gLogger logger;

	/**
	 * Created lazily without a lock. Two threads may each make one, and either works because
	 * instances hold no state.
	 */
	public static Css3gLogger getLogger() {
		if (logger == null) {
			logger = new Css3gLogger();
		}
		return logger;
	}

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	/**
	 * e must not be null. A null message is logged as "null".
	 */
	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
