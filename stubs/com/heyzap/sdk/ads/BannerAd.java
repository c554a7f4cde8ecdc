package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banners: once started, one BannerAdView 50dp high sits in the
 * activity at the gravity asked. Its result reaches the listener later, on the main looper.
 */
public class BannerAd {
	public static boolean usePopupView;

	private static BannerAdView current;

	private static HeyzapAds.BannerListener listener;

	public static void setBannerListener(HeyzapAds.BannerListener bannerListener) {
		listener = bannerListener;
	}

	public static void display(Activity activity, int gravity, String tag) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!HeyzapAds.started) {
			main.post(() -> listener.onAdError(null, new HeyzapAds.BannerError()));
			return;
		}
		destroy();
		BannerAdView view = new BannerAdView(activity);
		int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
		activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
		current = view;
		main.post(() -> listener.onAdLoaded(view));
	}

	public static void hide() {
		if (current != null) {
			current.setVisibility(View.GONE);
		}
	}

	public static void destroy() {
		if (current != null && current.getParent() != null) {
			((ViewGroup) current.getParent()).removeView(current);
		}
		current = null;
	}

	public static BannerAdView getCurrentBannerAdView() {
		return current;
	}
}
