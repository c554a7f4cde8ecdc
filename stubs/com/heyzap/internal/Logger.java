package com.heyzap.internal;

import android.util.Log;

/** Stand-in for the ads SDK's logger: format() writes only while debug logging is on. */
public class Logger {
	private static boolean debugLogging = false;

	public static void setDebugLogging(boolean on) {
		debugLogging = on;
		Log.i("SDK", "debug logging: " + on);
	}

	public static void format(String format, Object... args) {
		if (debugLogging) {
			Log.d("SDK", String.format(format, args));
		}
	}

	public static void error(String message, Throwable error) {
		Log.e("SDK", message, error);
	}
}
