/*
 * Refreshes stock from the SKU response. If the item detail or its SKU is not loaded yet, the
 * whole item detail is requested again instead. Otherwise only mRawStock is copied onto the
 * existing SKU, and its other fields are left unchanged. A null response is ignored.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class FightDetailSkuListener extends SimpleListener {
    final FightDetailActivity activity;

    FightDetailSkuListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        SKU sku = (SKU) obj;
        if (sku != null) {
            if (activity.itemDetail == null || activity.itemDetail.mSKU == null) {
                activity.loadItemDetail(activity.fightDetail.mIid);
            } else {
                activity.itemDetail.mSKU.mRawStock = sku.mRawStock;
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        // Errors are only reported; the stock value already held is kept.
        activity.handleException(e);
    }
}
