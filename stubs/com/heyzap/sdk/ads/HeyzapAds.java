/*
 * Each start() resets every ad format, the banner and the Chartboost fetcher, and counts as
 * started only for a non-empty publisher id; settings become SDK log lines, and Chartboost reports
 * initialized whenever a fetcher exists, started or not.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.heyzap.e.f.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ads SDK's entry point, in memory with no network. start() begins a fresh
 * session, started when it has a publisher id; settings with no callback are written to the log.
 */
public class HeyzapAds {
	public static String framework;

	static boolean started;

	private static NetworkCallbackListener networkCallbackListener;

	private static final DemographicInfo demographicInfo = new DemographicInfo();

	public static void start(String publisherId, Activity activity, int options) {
		started = publisherId != null && !publisherId.isEmpty();
		AdUnit.startSession();
		BannerAd.destroy();
		a.a().b = null;
		keep("started", started + " (publisher " + publisherId + ", options " + options + ", framework " + framework + ")");
	}

	public static boolean isNetworkInitialized(String network) {
		return started && "heyzap".equals(network) || "chartboost".equals(network) && a.a().b != null;
	}

	public static void slowClose(boolean on) {
		keep("slow close", on);
	}

	public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
		networkCallbackListener = listener;
	}

	public static void setThirdPartyVerboseLogging(boolean on) {
		keep("third party verbose logging", on);
	}

	public static void startTestActivity(Activity activity) {
		keep("network test screen", "shown over " + activity.getClass().getSimpleName());
	}

	/** The publisher's data, read from the system property ads.remoteData. */
	public static JSONObject getRemoteData() {
		try {
			return new JSONObject(System.getProperty("ads.remoteData", "{}"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean onBackPressed() {
		return AdUnit.closeOnScreen();
	}

	public static void pauseExpensiveWork() {
		AdUnit.paused = true;
	}

	public static void resumeExpensiveWork() {
		AdUnit.resume();
	}

	public static void setGdprConsentData(JSONObject consentData, Activity activity) {
		keep("GDPR consent data", consentData);
	}

	public static void setGdprConsent(boolean consent, Activity activity) {
		keep("GDPR consent", consent);
	}

	public static void clearGdprConsentData(Activity activity) {
		keep("GDPR consent data", "cleared");
	}

	public static DemographicInfo getDemographicInfo() {
		return demographicInfo;
	}

	public static void setLocation(Location location) {
		keep("location", location);
	}

	private static void keep(String setting, Object value) {
		Log.i("SDK", setting + ": " + value);
	}

	public interface OnStatusListener {
		void onShow(String tag);
		void onClick(String tag);
		void onHide(String tag);
		void onFailedToShow(String tag);
		void onAvailable(String tag);
		void onFailedToFetch(String tag);
		void onAudioStarted();
		void onAudioFinished();
	}

	public interface BannerListener {
		void onAdClicked(BannerAdView view);
		void onAdLoaded(BannerAdView view);
		void onAdError(BannerAdView view, BannerError error);
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);
		void onIncomplete(String tag);
	}

	public interface NetworkCallbackListener {
		void onNetworkCallback(String callback, String tag);
	}

	public static class BannerError {
	}
}
