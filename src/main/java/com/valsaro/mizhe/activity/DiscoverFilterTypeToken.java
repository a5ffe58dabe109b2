/*
 * Gson TypeToken that captures the generic type ArrayList<Integer>, so JSON can be deserialized
 * into a list of integers despite type erasure.
 */
package com.valsaro.mizhe.activity;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

final class DiscoverFilterTypeToken extends TypeToken<ArrayList<Integer>> {
	final DiscoverFilterActivity activity;

	DiscoverFilterTypeToken(DiscoverFilterActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
