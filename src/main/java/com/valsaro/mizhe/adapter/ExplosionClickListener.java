/*
 * Handles a tap on an ExplosionAdapter row. It reads the row's position from the tag that getView
 * writes, logs a "limit_item_return" analytics event with page name, item ids and position, then
 * opens product detail for that item.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.ExplosionBackFragment;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class ExplosionClickListener implements View.OnClickListener {
    final ExplosionAdapter adapter;

    ExplosionClickListener(ExplosionAdapter a) {
        adapter = a;
    }

    public final void onClick(View view) {
        // getView sets this tag before returning the view, so unboxing it here does not meet null
        // for rows it built.
        int pos = (Integer)view.getTag(R.id.item_explosion_adapter_position);
        TuanItem item = adapter.items.get(pos);

        // analyse
        AnalyticsManager.peekInstance().trackEventInstant("limit_item_return",
                new ParamsBuilder().put("page", ExplosionBackFragment.class.getSimpleName())
                        .put("event_id", item.mEId)
                        .put("id", item.mIId)
                        .put("position", pos)
                        .getParams());

        // go to product detail activity
        ProductInfo info = new ProductInfo();
        // Only these two ids are copied into the ProductInfo passed to the detail screen.
        info.mIId = item.mIId;
        info.mVid = item.mVId;
        ActivityNavigator.openProductDetailInfo(adapter.activity, info);
    }
}
