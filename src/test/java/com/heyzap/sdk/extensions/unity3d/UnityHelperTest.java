/*
 * Drives UnityHelper's static entry points under Robolectric and checks two log streams: messages
 * sent to Unity objects, which UnityPlayer logs under tag Unity, and the ad SDK's lines under tag
 * SDK. Each test starts from a new activity and a started session, calls the helper, then reads
 * the logs through logs(). logs() first runs the main looper, so callbacks that BannerAd posts
 * there have been delivered. Expected Unity lines take the form object.method: status,tag.
 */
package com.heyzap.sdk.extensions.unity3d;

import static com.heyzap.sdk.extensions.unity3d.UnityHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.heyzap.sdk.ads.BannerAd;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Calls UnityHelper as a game's scripts do, after start, and reads what Unity and the SDK were told. */
@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest {
	@Before
	public void startWithAnActivity() {
		// The activity is set before start because the helper reads it from UnityPlayer; a later
		// test shows showBanner throws NullPointerException without one.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// A non-empty publisher id leaves the SDK started, so fetches and banners succeed unless a
		// test restarts it.
		start("pub-1", 0);
	}

	/** Runs the main looper, then gives the lines logged so far under the tag. */
	private static List<String> logs(String tag) {
		// Without this, banner loaded and error messages posted by BannerAd would be missing from
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<>();
		ShadowLog.getLogsForTag(tag).forEach(item -> lines.add(item.msg));
		return lines;
	}

	private static List<String> unity() {
		return logs("Unity");
	}

	private static String sdk() {
		// Joining with newlines lets one contains() call check several consecutive lines.
		return String.join("\n", logs("SDK"));
	}

	@Test
	public void startRegistersEachFormatsListener() {
		fetchInterstitial("a");
		fetchVideo("b");
		fetchIncentivized("c");
		fetchOfferWall("d");
		showBanner("e", "top");
		// Each format reports to its own Unity object under SetCallback, so one fetch per format
		// shows every listener is in place after start; the banner line is there only because
		// unity() idles the looper first.
		assertEquals(List.of("HZInterstitialAd.SetCallback: available,a", "HZVideoAd.SetCallback: available,b",
				"HZIncentivizedAd.SetCallback: available,c", "HZOfferWallAd.SetCallback: available,d",
				"HZBannerAd.SetCallback: loaded,e"), unity());
		assertTrue(sdk().contains("started: true (publisher pub-1, options 0, framework unity3d)"));
	}

	@Test
	public void listenersSendStatusAndTagWithANullTagEmptyButForNetworkCallbacks() {
		new UnityOnStatusListener("Obj", "Do").onClick("home");
		new UnityOnStatusListener("Obj", "Do").onIncomplete(null);
		new UnityNetworkCallbackListener("Net", "Cb").onNetworkCallback("clicked", "home");
		new UnityNetworkCallbackListener("Net", "Cb").onNetworkCallback("shown", null);
		assertEquals(List.of("Obj.Do: click,home", "Obj.Do: incentivized_result_incomplete,", "Net.Cb: clicked,home",
				"Net.Cb: shown,null"), unity());
	}

	@Test
	public void debugLogsTurnTheSdksFormattedLinesOnAndOff() {
		showDebugLogs();
		fetchInterstitial("default");
		assertTrue(sdk().contains("(UNITY) Sending message to HZInterstitialAd: available,default"));
		hideDebugLogs();
		// Clearing drops the lines logged while debug logging was on; without it the earlier
		// (UNITY) line would still match.
		ShadowLog.clear();
		fetchInterstitial("default");
		assertFalse(sdk().contains("(UNITY)"));
	}

	@Test
	public void showNetworkActivityOpensTheTestScreen() {
		showNetworkActivity();
		assertTrue(sdk().contains("network test screen: shown over Activity"));
	}

	@Test
	public void onlyStartedNetworksAreInitialized() {
		// heyzap counts because start had a publisher id; chartboost needs a fetcher, which start
		// removes and only a Chartboost location fetch creates.
		assertTrue(isNetworkInitialized("heyzap"));
		assertFalse(isNetworkInitialized("chartboost"));
	}

	@Test
	public void bannerShowsHidesAndDestroys() {
		assertEquals("", getBannerDimensions());
		showBanner("home", "bottom");
		assertEquals(List.of("HZBannerAd.SetCallback: loaded,home"), unity());
		// Top and bottom give the same 320 by 50 size and differ only in y: 364 at the bottom
		// here, 0 at the top in the next test.
		assertEquals("0 364 320 50", getBannerDimensions());
		hideBanner();
		assertEquals(View.GONE, BannerAd.getCurrentBannerAdView().getVisibility());
		destroyBanner();
		assertEquals("", getBannerDimensions());
	}

	@Test
	public void bannerGoesUpOnlyForTopInAnyCaseAndANullTagIsTheDefault() {
		showBanner(null, "TOP");
		assertEquals(List.of("HZBannerAd.SetCallback: loaded,default"), unity());
		assertEquals("0 0 320 50", getBannerDimensions());
		// A null position falls back to the bottom and replaces the top banner; unity() is called
		// here only to run the looper before the dimensions are read.
		showBanner(null, null);
		unity();
		assertEquals("0 364 320 50", getBannerDimensions());
	}

	@Test
	public void bannerTagStaysThroughHideAndAFailedShowUntilDestroy() {
		UnityOnStatusListener listener = new UnityOnStatusListener("HZBannerAd", "SetCallback");
		showBanner("home", "top");
		unity();
		hideBanner();
		// The listener sends the helper's banner tag, which survives hide and the failed show
		// below and is emptied only by destroy: hence click,home twice, then click, with an empty
		// tag.
		listener.onAdClicked(null);
		UnityPlayer.currentActivity = null;
		// With no activity, showBanner logs Exception in showBanner and still throws.
		assertThrows(NullPointerException.class, () -> showBanner("other", "top"));
		listener.onAdClicked(null);
		destroyBanner();
		listener.onAdClicked(null);
		assertEquals(List.of("HZBannerAd.SetCallback: loaded,home", "HZBannerAd.SetCallback: click,home",
				"HZBannerAd.SetCallback: click,home", "HZBannerAd.SetCallback: click,"), unity());
		assertTrue(sdk().contains("Exception in showBanner"));
	}

	@Test
	public void interstitialIsFetchedShownOnceAndClosed() {
		fetchInterstitial("default");
		assertTrue(isInterstitialAvailable("default"));
		showInterstitial("default");
		assertFalse(isInterstitialAvailable("default"));
		// Back returns true because the shown interstitial was still on screen; closing it sends
		// hide.
		assertTrue(onBackPressed());
		assertEquals(List.of("HZInterstitialAd.SetCallback: available,default", "HZInterstitialAd.SetCallback: show,default",
				"HZInterstitialAd.SetCallback: hide,default"), unity());
	}

	@Test
	public void videoIsFetchedShownWithAudioAndClosed() {
		fetchVideo("default");
		assertTrue(isVideoAvailable("default"));
		showVideo("default");
		onBackPressed();
		// The audio lines have an empty tag because those callbacks carry none.
		assertEquals(List.of("HZVideoAd.SetCallback: available,default", "HZVideoAd.SetCallback: show,default",
				"HZVideoAd.SetCallback: audio_starting,", "HZVideoAd.SetCallback: audio_finished,",
				"HZVideoAd.SetCallback: hide,default"), unity());
	}

	@Test
	public void incentivizedIsShownEachWayAndReportsItsResult() {
		fetchIncentivized("a");
		assertTrue(isIncentivizedAvailable("a"));
		showIncentivized("a");
		onBackPressed();
		fetchIncentivized("default");
		showIncentivizedWithCustomInfo("info");
		fetchIncentivized("b");
		// Only the first show is closed, so only it reports incentivized_result_complete, ahead of
		// its hide; the custom-info show uses the default tag.
		showIncentivized("b", "info");
		String to = "HZIncentivizedAd.SetCallback: ";
		assertEquals(List.of(to + "available,a", to + "show,a", to + "incentivized_result_complete,a", to + "hide,a",
				to + "available,default", to + "show,default", to + "available,b", to + "show,b"), unity());
	}

	@Test
	public void offerWallIsFetchedAndShownWithItsOptions() {
		fetchOfferWall("default");
		assertTrue(isOfferWallAvailable("default"));
		showOfferWall("default", true);
		assertEquals(List.of("HZOfferWallAd.SetCallback: available,default", "HZOfferWallAd.SetCallback: show,default"),
				unity());
		assertTrue(sdk().contains("offer wall closes on redirect: true"));
	}

	@Test
	public void virtualCurrencyRequestAnswersJson() throws Exception {
		fetchOfferWall("default");
		showOfferWall("default", false);
		virtualCurrencyRequest("default");
		List<String> messages = unity();
		// The currency answer is the last Unity line: one offer wall shown since start gives
		// DeltaOfCurrency 1, and the currency id is used as the name too.
		String response = messages.get(messages.size() - 1);
		assertTrue(response.startsWith("HZOfferWallAd.VCSResponse: {"));
		JSONObject json = new JSONObject(response.substring(response.indexOf('{')));
		assertTrue(json.has("LatestTransactionID"));
		assertEquals("default", json.getString("CurrencyID"));
		assertEquals("default", json.getString("CurrencyName"));
		assertEquals(1, json.getInt("DeltaOfCurrency"));
	}

	@Test
	public void beforeTheSdkStartsFetchesBannersAndCurrencyFail() {
		start("", 0);
		fetchVideo("default");
		showBanner("home", "top");
		virtualCurrencyRequest("default");
		assertFalse(isNetworkInitialized("heyzap"));
		// The banner error comes last although showBanner ran before the currency request, because
		// it is posted to the main looper and delivered only when unity() idles it.
		assertEquals(List.of("HZVideoAd.SetCallback: fetch_failed,default",
				"HZOfferWallAd.VCSError: NOT_STARTED - the SDK has not been started", "HZBannerAd.SetCallback: error,home"),
				unity());
	}

	@Test
	public void customPublisherDataIsTheRemoteJson() {
		System.setProperty("ads.remoteData", "{\"level\":3}");
		try {
			assertEquals("{\"level\":3}", getCustomPublisherData());
		} finally {
			// Cleared in finally, so later tests read the default empty object.
			System.clearProperty("ads.remoteData");
		}
	}

	@Test
	public void pausedFetchesWaitForTheResumeAndBackClosesNothingWhenNothingShows() {
		// Nothing is on screen yet, so back reports the press as not handled.
		assertFalse(onBackPressed());
		pauseExpensiveWork();
		// Fetched while paused, this fetch waits in a queue until resumeExpensiveWork runs it.
		fetchInterstitial("default");
		assertFalse(isInterstitialAvailable("default"));
		resumeExpensiveWork();
		assertTrue(isInterstitialAvailable("default"));
	}

	@Test
	public void chartboostLocationIsFetchedAndShown() {
		chartboostLocationFetch("level");
		assertTrue(isNetworkInitialized("chartboost"));
		assertTrue(chartboostLocationIsAvailable("level"));
		chartboostLocationShow("level");
		assertFalse(chartboostLocationIsAvailable("level"));
		assertTrue(sdk().contains("Chartboost location shown: level"));
	}

	@Test
	public void chartboostWithoutAFetcherAnswersFalseAndShowsNothing() {
		// No location has been fetched since start, so there is no fetcher: availability answers
		// false and show logs nothing.
		assertFalse(chartboostLocationIsAvailable("level"));
		chartboostLocationShow("level");
		assertFalse(sdk().contains("Chartboost"));
	}

	@Test
	public void gdprConsentReachesTheSdk() {
		setGdprConsentData("{\"consent\":\"yes\"}");
		setGdprConsent(true);
		clearGdprConsentData();
		assertTrue(sdk().contains("GDPR consent data: {\"consent\":\"yes\"}\nGDPR consent: true\nGDPR consent data: cleared"));
	}

	@Test
	public void demographicsReachTheSdk() {
		setUserBirthDate("1990/05/17");
		setUserEducationLevel("COLLEGE");
		setUserGender("FEMALE");
		setUserHouseholdIncome(50000);
		setUserMaritalStatus("SINGLE");
		setUserPostalCode("12345");
		setUserLocation(1, 2, 3, 4, 5, 6);
		String sdk = sdk();
		// Only part of Date.toString is checked, skipping weekday, zone and year;
		// DemographicInfo's sorted map puts the fields in name order, so postal code closes the
		// map.
		assertTrue(sdk.contains("May 17 00:00:00"));
		assertTrue(sdk.contains("education level=COLLEGE, gender=FEMALE, household income=50000, marital status=SINGLE, postal code=12345}"));
		// The third argument appears as hAcc and the fifth as alt.
		assertTrue(sdk.contains("location: Location[manual 1.000000,2.000000 hAcc=3.0"));
		assertTrue(sdk.contains("alt=5.0"));
	}

	@Test
	public void badDemographicsWarnAndKeepTheEarlierValueButANullNameThrows() {
		// Month 13 rolls over: 2000/13/01 is read as Jan 01 2001, as the last checks expect.
		setUserBirthDate("2000/13/01");
		setUserGender("MALE");
		setUserBirthDate("someday");
		// Lowercase male is not a Gender name, so it only warns and MALE stays.
		setUserGender("male");
		assertThrows(NullPointerException.class, () -> setUserMaritalStatus(null));
		String sdk = sdk();
		assertTrue(sdk.contains("Birthday could not be parsed: someday\nGender could not be parsed: male"));
		// Only the last demographic info line holds the values kept at the end.
		String kept = sdk.substring(sdk.lastIndexOf("demographic info: "));
		assertTrue(kept.contains("Jan 01 00:00:00") && kept.contains("2001"));
		assertTrue(kept.contains("gender=MALE"));
	}
}
