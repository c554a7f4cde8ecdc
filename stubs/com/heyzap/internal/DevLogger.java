package com.heyzap.internal;

import android.util.Log;

/** Stand-in for the ads SDK's warnings to the game's developer. */
public class DevLogger {
	public static void warn(String message) {
		Log.w("SDK", message);
	}
}
