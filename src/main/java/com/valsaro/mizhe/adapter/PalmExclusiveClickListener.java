/*
 * Handles a click on a deal row or its buy button. It logs an event, sends an analytics record
 * with the page name, event id, item id and position, then opens the product detail page with the
 * item and vendor ids.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.PalmExclusiveFragment;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class PalmExclusiveClickListener implements View.OnClickListener {
    final PalmExclusiveAdapter adapter;

    PalmExclusiveClickListener(PalmExclusiveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(MizheApplication.getApp(), "kItemHotProductClick");
        ProductInfo info = new ProductInfo();
        TuanItem tuanItem;
        // PalmExclusiveAdapter.getView writes this tag on both clickable views; unboxing throws if
        // it is missing.
        int position = (Integer) v.getTag(R.id.item_palm_exclusive_adapter_position);
        // The item is looked up at click time, so it reflects the list's current contents at that
        // position.
        tuanItem = adapter.items.get(position);

        AnalyticsManager.peekInstance().trackEventInstant(
                "limit_item_enjoy",
                new ParamsBuilder().put("page", PalmExclusiveFragment.class.getSimpleName()).put
                        ("event_id", tuanItem.mEId).put("id", tuanItem.mIId).put("position",
                        position).getParams());

        info.mIId = tuanItem.mIId;
        info.mVid = tuanItem.mVId;
        ActivityNavigator.openProductDetailInfo(adapter.activity, info);
    }
}
