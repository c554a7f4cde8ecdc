package com.heyzap.sdk.ads;

import android.app.Activity;

/** Stand-in for the ads SDK's video ads, whose sound starts and stops with the show (see AdUnit). */
public class VideoAd {
	static final AdUnit unit = new AdUnit(true);

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		unit.listener = listener;
	}

	public static void fetch(String tag) {
		unit.fetch(tag);
	}

	public static boolean isAvailable(String tag) {
		return unit.isAvailable(tag);
	}

	public static void display(Activity activity, String tag) {
		unit.display(tag);
	}
}
