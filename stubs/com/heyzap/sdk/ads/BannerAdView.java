package com.heyzap.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** Stand-in for the ads SDK's banner view: a plain Android view, a solid grey bar in place of an ad. */
public class BannerAdView extends FrameLayout {
	public BannerAdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}
}
