/*
 * Reuses the martshow page for the next day's preview by setting category to "tomorrow" before
 * each page load, overriding any "cat" extra.
 */
package com.valsaro.mizhe.activity;

/**
 * OverseaMartshowTomorrowActivity.java 海外精选明日预告页面
 * 
 */
public class OverseaMartshowTomorrowActivity extends OverseaMartshowActivity {
	@Override
	protected final void loadFirstPage() {
		category = "tomorrow";
		super.loadFirstPage();
	}

	@Override
	protected final void loadNextPage() {
		category = "tomorrow";
		super.loadNextPage();
	}

}
