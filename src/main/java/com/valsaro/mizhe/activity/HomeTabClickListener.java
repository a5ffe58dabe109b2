/*
 * Click handler on the rating-share success page that opens the home tab through
 * ActivityNavigator.openHomeTab.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class HomeTabClickListener implements View.OnClickListener {
    /**
     * 评分分享成功页面
     */
    final RatingShareSuccessActivity activity;

    HomeTabClickListener(RatingShareSuccessActivity activity) {
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		// Unlike SearchFavorHomeClickListener, this handler does not call finish() on the success
		// page.
		ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
	}
}
