/*
 * Forwards every call to its one shared AdUnit.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

/** Stand-in for the ads SDK's interstitial ads (see AdUnit). */
public class InterstitialAd {
	static final AdUnit unit = new AdUnit(false);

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
