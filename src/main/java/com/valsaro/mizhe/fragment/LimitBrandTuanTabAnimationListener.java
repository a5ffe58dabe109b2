/*
 * Drives the hide animation of the category tab area in LimitBrandTuanFragment. When the animation
 * starts, it fades out typeLayout and pauses load-more. When it ends, it hides topView and
 * typeLayout and turns load-more back on. For a chosen tab other than 0, it also logs analytics
 * and opens ExposeCategoryActivity with that tab passed as "pos".
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.ExposeCategoryActivity;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

final class LimitBrandTuanTabAnimationListener implements Animation.AnimationListener {
    final LimitBrandTuanFragment fragment;
    final int selectedTab;

    LimitBrandTuanTabAnimationListener(LimitBrandTuanFragment limitbrandtuanfragment) {
        super();
        selectedTab = -1;
        fragment = limitbrandtuanfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.typeLayout.startAnimation(fragment.fadeOutAnim);
        // Load-more stays off for the whole animation and is turned back on in onAnimationEnd.
        fragment.loadMoreEnabled = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.topView.setVisibility(View.GONE);
        fragment.typeLayout.setVisibility(View.GONE);
        fragment.loadMoreEnabled = true;
        if (selectedTab != -1 && selectedTab != 0) {
            // selectedTab counts from one against tabs: a value of 3 reads tabs[2], and 0 is
            // excluded by the check above.
            MobclickAgent.onEvent(fragment.getActivity(), "kLimitTuanCats", fragment.tabs[selectedTab - 1].desc);
            AnalyticsManager.peekInstance().trackEventInstant("cate_btn_click", (new ParamsBuilder()).put("page", LimitBrandTuanFragment.class.getSimpleName()).put("tab", fragment.tabs[selectedTab - 1].desc).getParams());
            Intent intent = new Intent(fragment.getActivity(), ExposeCategoryActivity.class);
            intent.putExtra("pos", selectedTab);
            fragment.startActivity(intent);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
