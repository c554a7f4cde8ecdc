/*
 * Bridges a Unity game to the Heyzap ads SDK through static methods that the Unity side calls by
 * name. start marks the framework as unity3d, starts the SDK against UnityPlayer.currentActivity,
 * and registers listeners that turn SDK events into "status,tag" strings sent to fixed Unity
 * GameObjects through UnitySendMessage. Banner, interstitial, video, incentivized and offer wall
 * calls forward to the SDK with the current activity, and most of them log a RuntimeException
 * before rethrowing it to the caller. The static bannerTag is written by showBanner, cleared by
 * destroyBanner and read by banner callbacks as their tag. Demographic setters parse strings into
 * dates or enum values and log a warning when parsing fails.
 */
package com.heyzap.sdk.extensions.unity3d;

import android.location.Location;
import android.view.Gravity;

import com.heyzap.e.f.a;
import com.heyzap.internal.Constants;
import com.heyzap.internal.DevLogger;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;
import com.heyzap.sdk.ads.BannerAd;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.DemographicInfo;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.OfferWall;
import com.heyzap.sdk.ads.VideoAd;
import com.unity3d.player.UnityPlayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static entry points and nested listener types, so Unity can call everything without
 * holding a Java instance.
 */
public class UnityHelper {
	
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private UnityHelper(){
	
	}
	
	/**
	 * One type implements the status, banner and incentive-result listener interfaces. start
	 * registers a separate instance for each ad type, each naming its own GameObject, so the same
	 * event names reach different Unity objects.
	 */
	public static class UnityOnStatusListener implements HeyzapAds.OnStatusListener, HeyzapAds.BannerListener, HeyzapAds.OnIncentiveResultListener {
		private String gameObject = null;
		private String method = null;

		public UnityOnStatusListener(String gameObject, String method) {
			this.gameObject = gameObject;
			this.method = method;
		}
		
		/**
		 * A null tag becomes empty, so onAvailable("home") sends "available,home" and
		 * onAvailable(null) sends "available,". The Unity side can then always split on the first
		 * comma.
		 */
		private void sendMessage(String status, String tag){
			String message = String.format("%s,%s", status, (tag == null ? "" : tag) );
			Logger.format("(UNITY) Sending message to %s: %s", gameObject, message);
			UnityPlayer.UnitySendMessage(gameObject, method, message);
		}
		
		@Override
		public void onFailedToFetch(String tag) {
			sendMessage("fetch_failed", tag);
		}

		@Override
		public void onAvailable(String tag) {
			sendMessage("available", tag);
		}

		@Override
		public void onFailedToShow(String tag) {
			sendMessage("failed", tag);
		}
		
		@Override
		public void onClick(String tag) {
			sendMessage("click", tag);
		}

		@Override
		public void onHide(String tag) {
			sendMessage("hide", tag);
		}
		
		@Override
		public void onShow(String tag) {
			sendMessage("show", tag);
		}

		@Override
		public void onAudioStarted() {
			// Audio events have no tag, so the message ends with a bare comma, as in
			// "audio_starting,".
			sendMessage("audio_starting", "");
		}

		@Override
		public void onAudioFinished() {
			sendMessage("audio_finished", "");
		}

		/**
		 * Banner events ignore the view and error arguments. They report the outer bannerTag
		 * instead, which is null after destroyBanner and then goes out as "error,".
		 */
		@Override
		public void onAdError(BannerAdView view, HeyzapAds.BannerError error) {
			sendMessage("error", bannerTag);
		}

		@Override
		public void onAdClicked(BannerAdView view) {
			sendMessage("click", bannerTag);
		}

		@Override
		public void onAdLoaded(BannerAdView view) {
			sendMessage("loaded", bannerTag);
		}

		@Override
		public void onIncomplete(String tag) {
			sendMessage("incentivized_result_incomplete", tag);
		}

		@Override
		public void onComplete(String tag) {
			sendMessage("incentivized_result_complete", tag);
		}

	}
	
	/**
	 * Forwards SDK network callbacks to a single Unity object, in the same "callback,tag" shape as
	 * the status listener.
	 */
	public static class UnityNetworkCallbackListener implements HeyzapAds.NetworkCallbackListener{
		private String gameObject = null;
		private String method = null;

		public UnityNetworkCallbackListener(String gameObject, String method) {
			this.gameObject = gameObject;
			this.method = method;
		}
		@Override
		public void onNetworkCallback(String callback, String tag) {
			// Unlike UnityOnStatusListener, the tag is not null-checked here, so String.format
			// writes a null tag as the text "null".
			String message = String.format("%s,%s", callback, tag);
			Logger.format("(UNITY) Sending network callback message to %s: %s", gameObject, message);
			UnityPlayer.UnitySendMessage(gameObject, method, message);
		}
		
	}

	/**********  STATUS  **********/
	
	public static boolean isNetworkInitialized(String adapterName){
		// This call and most wrappers below share one pattern: log the RuntimeException with the
		// method name, then rethrow it so the caller still sees the failure.
		try{
			return HeyzapAds.isNetworkInitialized(adapterName);
		}catch(RuntimeException e){
			Logger.error("Exception in isNetworkInitialized", e);
			throw e;
		}
	}
	
	public static void start(String publisherId, int options) {
		try {
			// The framework name is assigned before HeyzapAds.start runs, so the value is already
			// set while the SDK starts.
			HeyzapAds.framework = "unity3d";
			HeyzapAds.start(publisherId, UnityPlayer.currentActivity, options);
			
			HeyzapAds.slowClose(true);
			
			// Each ad type sends to its own GameObject, and all of them use the Unity method
			// SetCallback.
			InterstitialAd.setOnStatusListener(new UnityOnStatusListener("HZInterstitialAd", "SetCallback"));
			VideoAd.setOnStatusListener(new UnityOnStatusListener("HZVideoAd", "SetCallback"));
			IncentivizedAd.setOnStatusListener(new UnityOnStatusListener("HZIncentivizedAd", "SetCallback"));
			// The incentive-result listener uses the same object and method as the incentivized
			// status listener. Unity tells the two apart by the "incentivized_result_" prefix.
			IncentivizedAd.setOnIncentiveResultListener(new UnityOnStatusListener("HZIncentivizedAd", "SetCallback"));
			BannerAd.setBannerListener(new UnityOnStatusListener("HZBannerAd", "SetCallback"));
			OfferWall.setOnStatusListener(new UnityOnStatusListener("HZOfferWallAd", "SetCallback"));
			// Network callbacks go to the HeyzapAds object's SetNetworkCallbackMessage method, not
			// to SetCallback.
			HeyzapAds.setNetworkCallbackListener(new UnityNetworkCallbackListener("HeyzapAds", "SetNetworkCallbackMessage"));

		} catch(RuntimeException e) {
			Logger.error("Exception in start", e);
			throw e;
		}
	}
	
	public static void showDebugLogs() {
		try {
			// Turns on the SDK's own debug logging and the third-party verbose logging together.
			// hideDebugLogs turns both off again.
			Logger.setDebugLogging(true);
			HeyzapAds.setThirdPartyVerboseLogging(true);
		} catch(RuntimeException e) {
			Logger.error("Exception in showDebugLogs", e);
			throw e;
		}
	}

	public static void hideDebugLogs() {
		try {
			Logger.setDebugLogging(false);
			HeyzapAds.setThirdPartyVerboseLogging(false);
		} catch(RuntimeException e) {
			Logger.error("Exception in hideDebugLogs", e);
			throw e;
		}
	}

	public static void showNetworkActivity() {
		try {
			// Opens the SDK test activity on top of the current Unity activity.
			HeyzapAds.startTestActivity(UnityPlayer.currentActivity);
		} catch (RuntimeException e) {
			Logger.error("Exception in showNetworkActivity", e);
			throw e;
		}

	}
	
	/**********  BANNER  **********/

	
	// Tag of the banner currently displayed, reported in banner callbacks
	private static String bannerTag = null;
	
	/**
	 * A null tag falls back to Constants.DEFAULT_TAG. Any position other than "top", including
	 * null, places the banner at the bottom.
	 */
	public static void showBanner(String tag, String position) {
		try {
			BannerAd.usePopupView = true;
			if (tag == null) {
				tag = Constants.DEFAULT_TAG;
			}
			
			int gravity = Gravity.BOTTOM;
			// Locale.US keeps the lowercase step from depending on the device language, so "TOP"
			// matches in any locale.
			if (position != null && position.toLowerCase(Locale.US).equals("top")) {
				gravity = Gravity.TOP;
			}
			BannerAd.display(UnityPlayer.currentActivity, gravity, tag);
			// The tag is stored only after display returns without throwing. Later banner
			// callbacks report this tag.
			bannerTag = tag;
		} catch(RuntimeException e) {
			Logger.error("Exception in showBanner", e);
			throw e;
		}
	}

	public static void destroyBanner() {
		try {
			BannerAd.destroy();
			// Clearing the tag means any banner callback that arrives afterwards reports an empty
			// tag.
			bannerTag = null;
		} catch(RuntimeException e) {
			Logger.error("Exception in destroyBanner", e);
			throw e;
		}
	}

	public static void hideBanner() {
		try {
			// Hiding leaves bannerTag unchanged, so callbacks keep reporting the last shown tag.
			BannerAd.hide();
		} catch(RuntimeException e) {
			Logger.error("Exception in hideBanner", e);
			throw e;
		}
	}

	public static String getBannerDimensions() {
		try {
			BannerAdView bannerView = BannerAd.getCurrentBannerAdView();
			String value = "";
			// Returns the four values joined by spaces, as in "0 1180 720 100" for left, top,
			// width and height. It returns "" when there is no banner view or the view has no
			// parent.
			if(bannerView != null && bannerView.getParent() != null){
				value += bannerView.getLeft() + " " + bannerView.getTop() + " " + bannerView.getWidth() + " " + bannerView.getHeight();
			}
			return value;
		} catch(RuntimeException e) {
			Logger.error("Exception in getBannerDimensions", e);
			throw e;
		}
	}
	
	/**********  INTERSTITIAL  **********/
	
	public static boolean isInterstitialAvailable(String tag) {
		try {
			// Availability, fetch and display for interstitials are plain SDK calls keyed by tag.
			// Display uses the current Unity activity.
			return InterstitialAd.isAvailable(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in isInterstitialAvailable", e);
			throw e;
		}
	}
	
	public static void fetchInterstitial(String tag) {
		try {
			InterstitialAd.fetch(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in fetchInterstitial", e);
			throw e;
		}
	}

	public static void showInterstitial(String tag) {
		try {
			InterstitialAd.display(UnityPlayer.currentActivity, tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in showInterstitial", e);
			throw e;
		}
	}
	
	/**********  VIDEO  **********/
	
	public static boolean isVideoAvailable(String tag) {
		try {
			// Same pattern as the interstitial methods, applied to video ads.
			return VideoAd.isAvailable(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in isVideoAvailable", e);
			throw e;
		}
	}
	
	public static void fetchVideo(String tag) {
		try {
			VideoAd.fetch(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in fetchVideo", e);
			throw e;
		}
	}

	public static void showVideo(String tag) {
		try {
			VideoAd.display(UnityPlayer.currentActivity, tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in showVideo", e);
			throw e;
		}
	}
	
	/**********  INCENTIVIZED  **********/
	
	public static boolean isIncentivizedAvailable(String tag) {
		try {
			// Same pattern as the interstitial methods, applied to incentivized ads. Results
			// arrive through the listener registered in start.
			return IncentivizedAd.isAvailable(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in isIncentivizedAvailable", e);
			throw e;
		}
	}

	public static void fetchIncentivized(String tag) {
		try {
			IncentivizedAd.fetch(tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in fetchIncentivized", e);
			throw e;
		}
	}

	public static void showIncentivized(String tag) {
		try {
			IncentivizedAd.display(UnityPlayer.currentActivity, tag);
		} catch(RuntimeException e) {
			Logger.error("Exception in showIncentivized", e);
			throw e;
		}
		
	}
	
	public static void showIncentivizedWithCustomInfo(String customInfo) {
		try {
			// This overload takes the custom info first and the activity second, and passes no
			// tag.
			IncentivizedAd.display(customInfo, UnityPlayer.currentActivity);
		} catch(RuntimeException e) {
			Logger.error("Exception in showIncentivizedWithCustomInfo", e);
			throw e;
		}
	}

	public static void showIncentivized(String tag, String customInfo) {
		try {
			// Passes both a tag and custom info, using the activity-first overload.
			IncentivizedAd.display(UnityPlayer.currentActivity, tag, customInfo);
		} catch(RuntimeException e) {
			Logger.error("Exception in showIncentivized", e);
			throw e;
		}
		
	}
	/**********  OFFER WALL **********/
	public static void fetchOfferWall(String tag) {
		// The offer wall methods have no try/catch, so an exception here propagates without the
		// log line that other wrappers write.
		OfferWall.fetch(tag);
	}
	
	public static void showOfferWall(String tag, boolean closeOnRedirect) {
		// Only closeOnRedirect is set on a fresh options object; every other option keeps its
		// default.
		OfferWall.OfferWallOptions options = new OfferWall.OfferWallOptions();
		options.closeOnRedirect = closeOnRedirect;
		OfferWall.display(UnityPlayer.currentActivity, tag, options);
	}

	public static boolean isOfferWallAvailable(String tag) {
		return OfferWall.isAvailable(tag);
	}

	/**********  COINS   *****************/

	public static void virtualCurrencyRequest(String tag) {
		// The Unity object that receives the callback results
		final String objectName = "HZOfferWallAd";

		// The result arrives asynchronously on the HZOfferWallAd object. Failures go to VCSError
		// and successes go to VCSResponse.
		OfferWall.requestVirtualCurrencyUpdate(new OfferWall.VirtualCurrencyCallback() {

			private void sendError(String message) {
				UnityPlayer.UnitySendMessage(objectName, "VCSError", message);
			}

			@Override
			public final void onError(final OfferWall.VirtualCurrencyErrorResponse err) {
				// The error is sent as "code - message", joining the two fields with " - ".
				sendError(err.getErrorCode() + " - " + err.getErrorMessage());
			}

			@Override
			public final void onSuccess(final OfferWall.VirtualCurrencyResponse vc) {
				// The response is serialized as a JSON object with the keys LatestTransactionID,
				// CurrencyID, CurrencyName and DeltaOfCurrency.
				JSONObject responseObj = new JSONObject();

				// Convert the data contained in VirtualCurrencyResponse (vc) to a JSONObject
				try {
					responseObj.put("LatestTransactionID", vc.getLatestTransactionId());
					responseObj.put("CurrencyID", vc.getCurrencyId());
					responseObj.put("CurrencyName", vc.getCurrencyName());
					responseObj.put("DeltaOfCurrency", vc.getDeltaOfCoins());

					// Return the serialized data back to Unity
					UnityPlayer.UnitySendMessage(objectName, "VCSResponse", responseObj.toString());
				} catch (JSONException e) {
					// If building the JSON fails, Unity still gets a reply on VCSError, prefixed
					// "JSONException - ", so no request goes unanswered.
					sendError("JSONException - " + e.getMessage());

				}
			}

		}, tag);

	}

	public static String getCustomPublisherData() {
		try {
			// Returns the SDK's remote data as its string form for Unity to parse.
			return HeyzapAds.getRemoteData().toString();
		} catch(RuntimeException e) {
			Logger.error("Exception in getCustomPublisherData", e);
			throw e;
		}

	}

	/**********  LIFECYCLE  **********/
	
	public static boolean onBackPressed(){
		try{
			// Returns the SDK's answer, which tells the Unity caller whether the SDK handled the
			// back press.
			return HeyzapAds.onBackPressed();
		} catch(RuntimeException e) {
			Logger.error("Exception in onBackPressed", e);
			throw e;
		}
	}
	
	public static void pauseExpensiveWork(){
		try{
			// pauseExpensiveWork and resumeExpensiveWork forward straight to the SDK with the same
			// log-and-rethrow wrapping.
			HeyzapAds.pauseExpensiveWork();
		} catch(RuntimeException e) {
			Logger.error("Exception in pauseExpensiveWork", e);
			throw e;
		}
	}
	
	public static void resumeExpensiveWork(){
		try{
			HeyzapAds.resumeExpensiveWork();
		} catch(RuntimeException e) {
			Logger.error("Exception in resumeExpensiveWork", e);
			throw e;
		}
	}
	
	/**********  EXPOSED **********/

	public static void chartboostLocationFetch(String location) {
		try {
			Logger.format("UnityHelper - chartboostLocationFetch - location: %s", location);
			// Logs the location first, then forwards it to the object returned by a.a().
			a.a().a(location);
		} catch(RuntimeException e) {
			Logger.error("Exception in chartboostLocationFetch", e);
			throw e;
		}
	}

	public static boolean chartboostLocationIsAvailable(String location) {
		try {
			boolean loaded = false;
			// The fetcher is read from field b on each call, and the result stays false when b is
			// null.
			a.a_2 fetcher = a.a().b;
			Logger.format("ChartboostHack - fetch - isAvailable: %s, fetcher: %s", location, fetcher);
			if(fetcher != null){
				loaded = fetcher.b(location);
			}
			Logger.format("UnityHelper - chartboostLocationIsAvailable - location: %s, available: %s", location, loaded);
			return loaded;
		} catch(RuntimeException e) {
			Logger.error("Exception in chartboostLocationIsAvailable", e);
			throw e;
		}
	}

	public static void chartboostLocationShow(String location) {
		try {
			Logger.format("UnityHelper - chartboostLocationShow - location: %s", location);
			a.a_2 fetcher = a.a().b;
			Logger.format("ChartboostHack - show - location: %s, fetcher: %s", location, fetcher);
			// The show call is skipped when b is null, and nothing is reported to the caller in
			// that case.
			if(fetcher != null){
				fetcher.c(location);
			}
		} catch(RuntimeException e) {
			Logger.error("Exception in chartboostLocationShow", e);
			throw e;
		}
	}
	
	//GDPR
	/**
	 * Passes GDPR consent data to Heyzap.
	 * @param consentData data about the gdpr consent.
	 * @see #setGdprConsent(boolean)
	 * @see #clearGdprConsentData()
	 */
	public static void setGdprConsentData(String consentData) {
		try {
			// The consent string goes through Utils.c before reaching the SDK together with the
			// current activity.
			HeyzapAds.setGdprConsentData(Utils.c(consentData), UnityPlayer.currentActivity);
		} catch (RuntimeException e) {
			Logger.error("Exception in setGdprConsentData", e);
			throw e;
		}

	}

	/**
	 * Set whether your user gave GDPR consent.
	 * @see #setGdprConsentData(String)
	 */
	public static void setGdprConsent(boolean consent) {
		try {
			// Sends the boolean consent to the SDK along with the current activity.
			HeyzapAds.setGdprConsent(consent, UnityPlayer.currentActivity);
		} catch (RuntimeException e) {
			Logger.error("Exception in setGdprConsent", e);
			throw e;
		}

	}

	/**
	 * Clear the GDPR consent data.
	 */
	public static void clearGdprConsentData() {
		try {
			// Clears the consent data through the SDK using the current activity.
			HeyzapAds.clearGdprConsentData(UnityPlayer.currentActivity);
		} catch (RuntimeException e) {
			Logger.error("Exception in clearGdprConsent", e);
			throw e;
		}
	}
	
	//Demographic Info

	public static DateFormat birthdateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	/**
	 * Take as input the user's birthdate in the format: "yyyy/MM/dd"
	 * @param birthdateString
	 */
	public static void setUserBirthDate(String birthdateString){
		try{
			// With SimpleDateFormat's default lenient parsing, "1990/04/23" parses as expected,
			// while an out-of-range value such as "1990/13/01" rolls over to January 1991. Text
			// that cannot be parsed only logs a warning and leaves the stored birth date
			// unchanged.
			Date date = birthdateFormat.parse(birthdateString);
			HeyzapAds.getDemographicInfo().setUserBirthDate(date);
		}catch(ParseException e){
			DevLogger.warn("Birthday could not be parsed: "+birthdateString);
		}
	}
	
	public static void setUserEducationLevel(String educationLevelName){
		try{
			// valueOf needs the exact, case-sensitive constant name. A mismatch throws
			// IllegalArgumentException, which is caught and logged, and the level stays unset.
			DemographicInfo.EducationLevel level = DemographicInfo.EducationLevel.valueOf(educationLevelName);
			HeyzapAds.getDemographicInfo().setUserEducationLevel(level);
		}catch(IllegalArgumentException e){
			DevLogger.warn("Education Level could not be parsed: "+educationLevelName);
		}
	}
	
	/**
	 * 
	 * @param genderName name of a DemographicInfo.Gender value
	 */
	public static void setUserGender(String genderName){
		try{
			// As with education level, the name must match a Gender constant exactly. Otherwise
			// only a warning is logged.
			DemographicInfo.Gender gender = DemographicInfo.Gender.valueOf(genderName);
			HeyzapAds.getDemographicInfo().setUserGender(gender);
		}catch(IllegalArgumentException e){
			DevLogger.warn("Gender could not be parsed: "+genderName);
		}
	}
	
	public static void setUserHouseholdIncome(int annualIncome){
		// The income goes through unchanged, with no parsing or range check.
		HeyzapAds.getDemographicInfo().setUserHouseholdIncome(annualIncome);
	}
	
	/**
	 * 
	 * @param latitude
	 * @param longitude
	 * @param accuracy
	 * @param bearing Insignificant for SDK
	 * @param altitude
	 * @param speed Insignificant for SDK
	 */
	public static void setUserLocation(float latitude, float longitude, float accuracy, float bearing, float altitude, double speed){
		// Builds a Location with provider "manual" from latitude, longitude, accuracy and
		// altitude. The float arguments widen to double for the setters, and bearing and speed are
		// not copied.
		Location location = new Location("manual");
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setAccuracy(accuracy);
		location.setAltitude(altitude);
		
		HeyzapAds.setLocation(location);
	}
	
	public static void setUserMaritalStatus(String statusName){
		try{
			// Unmatched names are logged and leave the marital status unchanged, the same as the
			// other enum setters.
			DemographicInfo.MaritalStatus status = DemographicInfo.MaritalStatus.valueOf(statusName);
			HeyzapAds.getDemographicInfo().setUserMaritalStatus(status);
		}catch(IllegalArgumentException e){
			DevLogger.warn("MaritalStatus could not be parsed: "+statusName);
		}
	}
	
	public static void setUserPostalCode(String postalCode){
		// The postal code is stored as given, with no validation.
		HeyzapAds.getDemographicInfo().setUserPostalCode(postalCode);
	}
}
