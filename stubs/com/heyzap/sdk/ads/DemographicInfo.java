/*
 * Each setter stores its value by name in a sorted map, then logs the whole map under tag SDK.
 */
package com.heyzap.sdk.ads;

import android.util.Log;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the ads SDK's demographic info: keeps what is set and logs it all after each change. */
public class DemographicInfo {
	public enum EducationLevel { GRADE_SCHOOL, HIGH_SCHOOL, COLLEGE, POSTGRADUATE }

	public enum Gender { MALE, FEMALE, OTHER }

	public enum MaritalStatus { SINGLE, MARRIED, DIVORCED, WIDOWED }

	private final Map<String, Object> values = new TreeMap<>();

	public void setUserBirthDate(Date birthDate) {
		keep("birth date", birthDate);
	}

	public void setUserEducationLevel(EducationLevel level) {
		keep("education level", level);
	}

	public void setUserGender(Gender gender) {
		keep("gender", gender);
	}

	public void setUserHouseholdIncome(int annualIncome) {
		keep("household income", annualIncome);
	}

	public void setUserMaritalStatus(MaritalStatus status) {
		keep("marital status", status);
	}

	public void setUserPostalCode(String postalCode) {
		keep("postal code", postalCode);
	}

	private void keep(String name, Object value) {
		values.put(name, value);
		Log.i("SDK", "demographic info: " + values);
	}
}
