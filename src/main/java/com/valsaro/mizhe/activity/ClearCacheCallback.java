/*
 * Completion callback for BrowsedRecords that starts the settings page's ClearCacheTask through
 * MizheUtils.executeAsyncTask.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.utils.MizheUtils;

final class ClearCacheCallback implements BrowsedRecords.AddCallback {
	final ClearCacheClickListener listener;

	ClearCacheCallback(ClearCacheClickListener listener) {
		super();
		this.listener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess() {
		MizheUtils.executeAsyncTask(listener.activity.new ClearCacheTask());
	}

	/**
	 * Failure runs the same task as success, so the outcome of the browsed-records work does not
	 * decide whether ClearCacheTask starts.
	 */
	@Override
	public final void onFailure() {
		MizheUtils.executeAsyncTask(listener.activity.new ClearCacheTask());
	}
}
