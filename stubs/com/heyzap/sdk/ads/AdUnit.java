package com.heyzap.sdk.ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ads SDK (internal): one full-screen ad format in memory. A fetch makes its tag
 * available once the SDK is started (while expensive work is paused it waits for the resume); a
 * show uses the tag up and keeps the ad on screen until the back button closes it.
 */
class AdUnit {
	private static final List<AdUnit> units = new ArrayList<>();
	private static final List<Runnable> waitingFetches = new ArrayList<>();
	private static AdUnit onScreen;
	static boolean paused;

	HeyzapAds.OnStatusListener listener;
	HeyzapAds.OnIncentiveResultListener incentiveListener;
	int shows;
	private final boolean audio;
	private final Set<String> available = new HashSet<>();
	private String shownTag;

	AdUnit(boolean audio) {
		this.audio = audio;
		units.add(this);
	}

	static void startSession() {
		paused = false;
		waitingFetches.clear();
		onScreen = null;
		for (AdUnit unit : units) {
			unit.available.clear();
			unit.shows = 0;
		}
	}

	static void resume() {
		paused = false;
		waitingFetches.forEach(Runnable::run);
		waitingFetches.clear();
	}

	static boolean closeOnScreen() {
		AdUnit unit = onScreen;
		if (unit == null) {
			return false;
		}
		onScreen = null;
		if (unit.incentiveListener != null) {
			unit.incentiveListener.onComplete(unit.shownTag);
		}
		if (unit.audio) {
			unit.listener.onAudioFinished();
		}
		unit.listener.onHide(unit.shownTag);
		return true;
	}

	void fetch(String tag) {
		if (paused) {
			waitingFetches.add(() -> fetch(tag));
		} else if (HeyzapAds.started) {
			available.add(tag);
			listener.onAvailable(tag);
		} else {
			listener.onFailedToFetch(tag);
		}
	}

	boolean isAvailable(String tag) {
		return available.contains(tag);
	}

	void display(String tag) {
		if (!available.remove(tag)) {
			listener.onFailedToShow(tag);
			return;
		}
		shows++;
		shownTag = tag;
		onScreen = this;
		listener.onShow(tag);
		if (audio) {
			listener.onAudioStarted();
		}
	}
}
