package com.heyzap.internal;

/** Stand-in for the ads SDK's constants. */
public class Constants {
	public static final String DEFAULT_TAG = "default";
}
