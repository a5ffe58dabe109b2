/*
 * Background task that fetches unread counts from the server, copies each count into preferences,
 * and vibrates briefly when new items exist. Any failure, including a null response, is caught and
 * printed, and the previously stored counts are left in place.
 */
package com.valsaro.mizhe.push;

import android.content.Context;
import android.os.Vibrator;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.PushBadge;
import com.valsaro.mizhe.model.net.request.PushBadgeGetRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;

public final class PushBadgeFetcher implements Runnable {

	@Override
	public final void run() {
		try {
			PushBadge result = new PushBadgeGetRequest().execute();
			PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_taobao_order", result.tbOrders);
			PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_mall_order", result.mallOrders);
			PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_pays", result.pays);
			PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_notices", result.msgs);
			PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_counts", result.count);
			// The total count is stored but not tested here, so vibration depends only on the four
			// category counts. A 100 ms buzz fires if any of them is positive.
			if (result.tbOrders > 0 || result.mallOrders > 0 || result.pays > 0 || result.msgs > 0) {
				Vibrator vibrator = (Vibrator) MizheApplication.getApp().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
