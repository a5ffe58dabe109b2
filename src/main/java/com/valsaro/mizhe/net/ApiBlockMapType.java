/*
 * Gson type token for a map of ApiBlock values keyed by string, keeping a request.
 */
package com.valsaro.mizhe.net;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class ApiBlockMapType extends TypeToken<Map<String, ApiBlock>> {
	final BaseApiRequest request;

	ApiBlockMapType(BaseApiRequest request) {
		this.request = request;
	}
}
