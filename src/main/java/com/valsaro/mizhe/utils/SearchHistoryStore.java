/*
 * Keeps the search keyword history as one JSON array string under a single preference key, read
 * back as an ArrayList of strings through a Gson type token.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品功能 本地化历史记录
 */
public final class SearchHistoryStore {

	private static final String SEARCH_HISTORY_KEYWORD = "mizhe_pref_his_keys";
	
	public static ArrayList<String> getSearchHistory(final Context context) {
		String searchHistoryKeysStr = PreferenceUtils.getString(context, SEARCH_HISTORY_KEYWORD, "");
		// No saved history gives null, not an empty list.
		if (!TextUtils.isEmpty(searchHistoryKeysStr)) 
			return JsonUtils.fromJson(searchHistoryKeysStr, new SearchHistoryTypeToken().getType());
		return null;
	}
	
	public static void saveSearchHistory(final Context context, final List<String> keys) {
		// Each save replaces the whole stored list with the one passed in.
		PreferenceUtils.putString(context, SEARCH_HISTORY_KEYWORD, JsonUtils.toJson(keys));
	}
}
