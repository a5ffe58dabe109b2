/*
 * Handles the search icon in the ten-yuan shop top bar. It opens the category selection screen
 * through ActivityNavigator and then logs a click event.
 */
package com.valsaro.mizhe.module.tenshop.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

 final class CateSearchClickListener implements View.OnClickListener {

    final TenShopFrameFragment fragment;

    CateSearchClickListener(TenShopFrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public void onClick(View v) {
        Intent intent =
                new Intent(fragment.getActivity(), CateListSelectActivity.class);
        ActivityNavigator.startActivityHold(fragment.getActivity(), intent);

        Map<String, Object> item = new HashMap<>();
        // The event is sent with a null page argument and an empty map, so it carries only its
        // name.
        AnalyseTracker.getInstance().trackEvent(null, "十元店页面_分类搜索_点击", item);

    }
}
