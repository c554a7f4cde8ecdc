package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

import com.heyzap.internal.Constants;

/** Stand-in for the ads SDK's incentivized ads (see AdUnit): closing one reports it complete. */
public class IncentivizedAd {
	static final AdUnit unit = new AdUnit(false);

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		unit.listener = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		unit.incentiveListener = listener;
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

	/** Shows the default tag's ad with custom info for the publisher's server. */
	public static void display(String customInfo, Activity activity) {
		display(activity, Constants.DEFAULT_TAG, customInfo);
	}

	public static void display(Activity activity, String tag, String customInfo) {
		Log.i("SDK", "incentivized custom info: " + customInfo);
		unit.display(tag);
	}
}
