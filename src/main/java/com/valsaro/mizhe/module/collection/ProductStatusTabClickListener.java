/*
 * Handles taps on the product fragment's status tabs. Each tap hides the type layout. Only a tap
 * on a different tab recolours the old and new tabs, stores the new id, refreshes the tabs and
 * logs an analytics event with a status label, so tapping the current tab again logs nothing.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;

final class ProductStatusTabClickListener implements View.OnClickListener {

    final CollectionMBProductFragment fragment;

    ProductStatusTabClickListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideTypeLayout();
        if (view.getId() != fragment.currentTabId) {
            // Looked up by the previous id so the old tab goes back to the plain text colour.
            TextView selectedTab = (TextView) fragment.findViewById(fragment.currentTabId);
            selectedTab.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.text_main_66));

            TextView select = ((TextView) view);
            select.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_main_color));

            fragment.currentTabId = view.getId();
            fragment.refreshTabs();

            // The default label covers the all tab and any unlisted id; tv_ing, tv_ready and
            // tv_finish each replace it with their own label.
            String event = "全部";
            switch (view.getId()) {
                case R.id.tv_ing:
                    event = "正在热卖";
                    break;
                case R.id.tv_ready:
                    event = "未开抢";
                    break;
                case R.id.tv_finish:
                    event = "已结束";
                    break;
            }
            AnalyticsManager
                    .peekInstance()
                    .trackEventInstant("my_favor_status_product",
                            new ParamsBuilder().put("status", event)
                                    .put("page", CollectionMBProductFragment.class.getSimpleName())
                                    .getParams());
        }
    }
}
