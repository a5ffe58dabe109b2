/*
 * A Runnable base class that carries a string-keyed map of arguments for run to read.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持参数的runnable
 */
public abstract class ParamsRunnable implements Runnable {
	/**
	 * Public and mutable, so callers fill it before the runnable is run.
	 */
	public Map<String, Object> params = new HashMap<String,Object>();

	public ParamsRunnable() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
