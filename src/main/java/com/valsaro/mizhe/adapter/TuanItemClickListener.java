/*
 * Opens the detail page for a group-buy item when its row is clicked, after tracking the click
 * with the item id, the position and, when the owner's fragment is an AnalyseFragment, its tab.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

final class TuanItemClickListener implements View.OnClickListener {
    final GroupBuyAdapter owner;
    final int position;

    TuanItemClickListener(GroupBuyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Reads the owner's list at click time using the position captured at bind; the element
        // must be a TuanItem.
        TuanItem item = (TuanItem) owner.getItems().get(this.position);
        ProductInfo info = new ProductInfo();
        info.mIId = item.mIId;
        info.mVid = item.mVId;
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", info.mIId);
        params.put("position", position);
        if (owner.fragment instanceof AnalyseFragment) {
            params.put("tab", ((AnalyseFragment) owner.fragment).getTab());
        }
        AnalyseTracker.getInstance()
                .trackEvent(null, "9.9包邮_分类tab_商品点击", params);
        // Countdown mode needs elapsedSince above 0 and stock left; otherwise rushRate is 0.
        boolean downTime = TimeUtils.elapsedSince(item.mBeginTime) > 0 && item.mSurplusStock > 0;
        int rushRate;
        if (downTime){
            // The percent sold is rounded up and clamped to 1..99: 3 of 200 gives 2, 200 of 200
            // gives 99, 0 sold gives 1. When mSum is 0 the double division yields infinity
            // (becomes 99) or NaN (casts to 0, becomes 1).
            rushRate = (int)Math.ceil(item.mSaleNumber * 100.0 / item.mSum);
            if (rushRate >= 100){
                rushRate = 99;
            }else if (rushRate <= 0){
                rushRate = 1;
            }
        } else {
            rushRate = 0;
        }
        ActivityNavigator.openProductDetailForResult(owner.fragment.getActivity(), info,
                downTime, item.mSaleNumber, rushRate);
    }
}
