/*
 * Handles taps on the brand fragment's status tabs. Each tap hides the filter. When the tapped tab
 * differs from the selected one, the old and new tabs are recoloured, the new id is stored and the
 * list is updated. Every tap, including one on the current tab, is logged with a status label.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;

final class BrandStatusTabClickListener implements View.OnClickListener {

    final CollectionMBBrandFragment fragment;

    BrandStatusTabClickListener(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideFilter();
        // Tapping the already selected tab skips the recolour and the list update.
        if (view.getId() != fragment.selectedTabId) {
            // Looked up by the previous id so the old tab goes back to the plain text colour.
            TextView selectedTab = (TextView) fragment.findViewById(fragment.selectedTabId);
            selectedTab.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.text_main_66));
            TextView select = ((TextView) view);
            select.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_main_color));
            fragment.selectedTabId = view.getId();
            fragment.updateList();
        }
        // The default label covers the all tab and any unlisted id; tv_ing and tv_ready replace it
        // with their own labels.
        String event = "全部";
        switch (view.getId()) {
            case R.id.tv_ing:
                event = "正在热卖";
                break;
            case R.id.tv_ready:
                event = "未开抢";
                break;
        }
        AnalyticsManager
                .peekInstance()
                .trackEventInstant("my_favor_status_brand",
                        new ParamsBuilder().put("status", event)
                                .put("page", CollectionMBBrandFragment.class.getSimpleName())
                                .getParams());
    }
}
