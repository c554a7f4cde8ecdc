/*
 * Forwards fetch and show to a shared AdUnit; a currency request pays out the shows counted since
 * the last request, uses the running total as transaction id, and gives the currency id as name.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ads SDK's offer wall (see AdUnit). A virtual currency request, once started,
 * credits one coin for each offer wall shown since the last request.
 */
public class OfferWall {
	static final AdUnit unit = new AdUnit(false);

	private static int transactions = 0;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		unit.listener = listener;
	}

	public static void fetch(String tag) {
		unit.fetch(tag);
	}

	public static boolean isAvailable(String tag) {
		return unit.isAvailable(tag);
	}

	public static void display(Activity activity, String tag, OfferWallOptions options) {
		Log.i("SDK", "offer wall closes on redirect: " + options.closeOnRedirect);
		unit.display(tag);
	}

	public static void requestVirtualCurrencyUpdate(VirtualCurrencyCallback callback, String currencyId) {
		if (!HeyzapAds.started) {
			callback.onError(new VirtualCurrencyErrorResponse("NOT_STARTED", "the SDK has not been started"));
			return;
		}
		int delta = unit.shows;
		unit.shows = 0;
		transactions += delta;
		callback.onSuccess(new VirtualCurrencyResponse(String.valueOf(transactions), currencyId, currencyId, delta));
	}

	public static class OfferWallOptions {
		public boolean closeOnRedirect;
	}

	public interface VirtualCurrencyCallback {
		void onSuccess(VirtualCurrencyResponse response);
		void onError(VirtualCurrencyErrorResponse error);
	}

	public static class VirtualCurrencyResponse {
		private final String latestTransactionId;
		private final String currencyId;
		private final String currencyName;
		private final double deltaOfCoins;

		VirtualCurrencyResponse(String latestTransactionId, String currencyId, String currencyName, double deltaOfCoins) {
			this.latestTransactionId = latestTransactionId;
			this.currencyId = currencyId;
			this.currencyName = currencyName;
			this.deltaOfCoins = deltaOfCoins;
		}

		public String getLatestTransactionId() {
			return latestTransactionId;
		}

		public String getCurrencyId() {
			return currencyId;
		}

		public String getCurrencyName() {
			return currencyName;
		}

		public double getDeltaOfCoins() {
			return deltaOfCoins;
		}
	}

	public static class VirtualCurrencyErrorResponse {
		private final String errorCode;
		private final String errorMessage;

		VirtualCurrencyErrorResponse(String errorCode, String errorMessage) {
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
		}

		public String getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
	}
}
