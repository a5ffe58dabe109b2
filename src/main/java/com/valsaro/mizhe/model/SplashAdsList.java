/*
 * Gson target holding a list of SplashAds under the ads key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SplashAdsList {
	
	@Expose
	public List<SplashAds> ads;

}
