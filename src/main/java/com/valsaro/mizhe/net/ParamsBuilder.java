/*
 * Collects string parameters and turns them into either a URL-encoded query string or a sorted
 * key-value concatenation.
 */
package com.valsaro.mizhe.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ParamsBuilder {
	private Map<String, String> params;

	public ParamsBuilder() {
		params = new ConcurrentHashMap<String, String>();
	}

	public final void put(String key, String value) {
		// ConcurrentHashMap rejects null keys and values, so a pair with a null is skipped without
		// error.
		if (key != null && value != null)
			params.put(key, value);
	}

	private String buildQuery() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		// Pairs come out in the map's iteration order, not the order they were put in.
		for (String key : params.keySet()) {
			String keyEncode = URLEncoder.encode(key, "UTF-8");
			String valEncode = URLEncoder.encode(params.get(key), "UTF-8");
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(keyEncode);
			query.append("=");
			query.append(valEncode);
		}
		return query.toString();
	}

	public final String build(boolean isPostParams) {
		String queryStr = "";
		// Keys are sorted and each key is followed directly by its value, with no separator or
		// encoding: {b=2, a=1} becomes "a1b2".
		if (isPostParams) {
			StringBuilder query = new StringBuilder();
			Object[] keys = params.keySet().toArray();
			Arrays.sort(keys);
			for (Object key : keys) {
				query.append(key);
				query.append(params.get(key));
			}
			queryStr = query.toString();
		} else {
			// On an encoding failure the empty string is returned.
			try {
				queryStr = buildQuery();
			} catch (UnsupportedEncodingException e) {
			}
		}
		return queryStr;
	}
}
