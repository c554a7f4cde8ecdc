package com.heyzap.e.f;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ads SDK's Chartboost location helper, under the names its callers use: a() is
 * the helper, a(location) fetches a location and so brings up the fetcher b and its network;
 * b.b(location) tells whether the location is loaded and b.c(location) shows it.
 */
public class a {
	private static final a helper = new a();

	public a_2 b;

	public static a a() {
		return helper;
	}

	public void a(String location) {
		if (b == null) {
			b = new a_2();
		}
		b.loaded.add(location);
		Log.i("SDK", "Chartboost location fetched: " + location);
	}

	public static class a_2 {
		private final Set<String> loaded = new HashSet<>();

		public boolean b(String location) {
			return loaded.contains(location);
		}

		public void c(String location) {
			Log.i("SDK", (loaded.remove(location) ? "Chartboost location shown: " : "Chartboost location not loaded: ") + location);
		}
	}
}
