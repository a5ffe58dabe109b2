/*
 * Collects request parameters into a HashMap through chained put calls. getParams returns that
 * same map rather than a copy, and putting a key again replaces its value.
 */
package com.valsaro.mizhe.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数构造者，链式调用
 *
 */
public final class ParamsBuilder {

	private Map<String, Object> params = new HashMap<String, Object>();

	public final ParamsBuilder put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public final Map<String, Object> getParams() {
		return params;
	}
}
