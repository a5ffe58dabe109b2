/*
 * Static wrappers over one SharedPreferences file named "PreferenceUtils", opened in mode 0
 * (private) on every call. Each put writes one key with apply; each get reads it with the caller's
 * default. The set, get2, get3 and remove variants further down only forward to these methods, so
 * they share the same file and keys. The email methods keep a list of login accounts in a single
 * string value.
 */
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
		// Android returns the same preferences object for a given name, so fetching it anew on
		// each call reads and writes one shared store.
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// apply updates memory at once and writes to disk later, so a get right after sees the new
		// value even before the file is written.
		editor.apply();
	}

	/**
	 * Returns a preference as string
	 */
	public static String getString(final Context context, final String key,
			final String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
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
		// A missing key reads as 0 here.
		return getInt(context, key, 0);
	}

	/**
	 * Returns a preference as integer
	 */
	public static int getInt(final Context context, final String key,
			final Integer defValue) {
		// defValue is an Integer unboxed for the call, so passing null throws a
		// NullPointerException before the lookup.
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUtils", 0);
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
		shared.edit().remove(key).apply();
	}
	/**
	 * These methods only forward to the ones above, so a value written with setInt can be read
	 * back with getInt, getInt2 or getInt3.
	 */
	public static void setString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getString2(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static int getInt2(Context context, String key, int defValue) {
		return getInt(context, key, defValue);
	}

	/**
	 * Same as getInt(context, key): a missing key gives 0.
	 */
	public static int getInt3(Context context, String key) {
		return getInt(context, key);
	}

	public static void setLong(Context context, String key, long value) {
		putLong(context, key, value);
	}

	public static long getLong2(Context context, String key, long defValue) {
		return getLong(context, key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static boolean getBoolean2(Context context, String key, boolean defValue) {
		return getBoolean(context, key, defValue);
	}

	public static void remove2(Context context, String key) {
		remove(context, key);
	}

	/**
	 * removeData, removeKey and remove2 all behave the same as remove.
	 */
	public static void removeData(Context context, String key) {
		remove(context, key);
	}

	public static void removeKey(Context context, String key) {
		remove(context, key);
	}

	/**
	 * Saved login accounts, newest first, kept under one key as a comma separated list.
	 */
	public static String[] getEmails(Context context) {
		String saved = getString(context, "login_emails", "");
		// A missing or empty value gives null rather than an empty array, so callers must check
		// for null; an account containing a comma would come back as two entries.
		return saved.length() == 0 ? null : saved.split(",");
	}

	/**
	 * Puts the new account first and keeps older ones after it without repeats: with "b,a" stored,
	 * adding "a" saves "a,b". The list has no size limit.
	 */
	public static void addEmail(Context context, String email) {
		// Null or empty input leaves the stored list unchanged.
		if (email == null || email.length() == 0) {
			return;
		}
		StringBuilder saved = new StringBuilder(email);
		String[] emails = getEmails(context);
		if (emails != null) {
			for (String old : emails) {
				if (!old.equals(email)) {
					saved.append(',').append(old);
				}
			}
		}
		putString(context, "login_emails", saved.toString());
	}
	/**
	 * A missing key gives null.
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * A missing key gives false.
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}
	/**
	 * A missing key gives 0.
	 */
	public static long getLong(Context context, String key) {
		return getLong(context, key, 0L);
	}
}
