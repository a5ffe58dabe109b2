/*
 * Gson type token that records ArrayList<String> so the search history JSON is read back as a list
 * of strings.
 */
package com.valsaro.mizhe.utils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

final class SearchHistoryTypeToken extends TypeToken<ArrayList<String>> {

	SearchHistoryTypeToken() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
