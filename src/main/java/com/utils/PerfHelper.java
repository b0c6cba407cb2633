/*
 * Static accessors over the application's private "perf" SharedPreferences file. Each setter
 * commits synchronously, and readers return an empty string or 0 for missing keys.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellavel.app.ShareApplication;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PerfHelper {
	/** Screen width in px, stored when the application starts. */
	public static final String P_PHONE_W = "p_phone_w";

	/**
	 * The file is looked up on every call, so ShareApplication.mApp must already be set.
	 */
	private static SharedPreferences prefs() {
		return ShareApplication.mApp.getSharedPreferences("perf", Context.MODE_PRIVATE);
	}

	public static void setInfo(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void setInfo(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void setInfo(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static String getStringData(String key) {
		return prefs().getString(key, "");
	}

	public static int getIntData(String key) {
		return prefs().getInt(key, 0);
	}
}
