package com.heyzap.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the ads SDK's utilities: c() reads consent text, a JSON object, into GDPR consent data. */
public class Utils {
	public static JSONObject c(String consentText) {
		try {
			return new JSONObject(consentText);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
