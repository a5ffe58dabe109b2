package com.valsaro.mizhe.utils;

import com.valsaro.android.nuwa.Hack;

/**
 * 数据收集器
 *
 * @param <T> 需要构造数据的数据类型
 */
public class ValueSink<T> {

	public ValueSink() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Both callbacks do nothing unless overridden. Failure also receives a value.
	 */
	public void onSuccess(T value) {
		// Inheriting classes to override
	}
	
	public void onFailure(T value) {
		// Inheriting classes to override
	}
}
