/*
 * Stores the item detail returned for the group's item on the activity and then requests its SKU.
 * A null result is ignored, and an error shows the empty/retry view.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;

final class FightDetailItemDetailListener implements RequestListener {
    final FightDetailActivity activity;

    FightDetailItemDetailListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ItemDetail itemDetail = (ItemDetail) obj;
        if (itemDetail != null) {
            activity.itemDetail = itemDetail;
            // The SKU is requested only after itemDetail is set. FightDetailSkuListener writes the
            // stock into itemDetail.mSKU, or reloads the item detail when either is missing.
            activity.requestItemSku();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        activity.showEmptyRetry();
        activity.handleException(e);
    }
}
