package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preferences工具类
 */
public final class PreferenceUtils {
	/**
	 * Stores a preference as string
	 */
	public static void putString(final Context context, final String key,
			final String value) {
		// Every method uses the same private file named PreferenceUtils (mode 0 is MODE_PRIVATE),
		// so keys share one namespace across all callers.
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// this sees the new value.
		editor.apply();
	}

	/**
	 * Returns a preference as string
	 */
	public static String getString(final Context context, final String key,
			final String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		// A key stored under another type throws ClassCastException instead of returning the
		// default.
		return preferences.getString(key, defValue);
	}

	/**
	 * Stores a preference as integer
	 */
	public static void putInt(final Context context, final String key,
			final int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * Returns a preference as integer
	 */
	public static int getInt(final Context context, final String key) {
		// Missing keys read as 0.
		return getInt(context, key, 0);
	}

	/**
	 * Returns a preference as integer
	 */
	public static int getInt(final Context context, final String key,
			final Integer defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		// defValue is unboxed, so passing null throws NullPointerException.
		return preferences.getInt(key, defValue);
	}

	/**
	 * Stores a preference as long
	 */
	public static void putLong(final Context context, final String key,
			final long value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * Returns a preference as long
	 */
	public static long getLong(final Context context, final String key,
			final long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		return preferences.getLong(key, defValue);
	}

	/**
	 * Stores a preference as boolean
	 */
	public static void putBoolean(final Context context, final String key,
			final boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Returns a preference as boolean
	 */
	public static boolean getBoolean(final Context context, final String key,
			final boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * Remove existing preference key and its value
	 */
	public static void remove(final Context context, final String key) {
		SharedPreferences shared = context.getSharedPreferences(
				"PreferenceUtils", 0);
		// Removing a key that is not there has no effect.
		shared.edit().remove(key).apply();
	}
}
