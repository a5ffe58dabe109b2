/*
 * Toggles the reminder for one flash-sale item when its action button is tapped. The row index
 * comes from the button's plain tag written in getView. An item already in CollectionPrefs is
 * deleted through the adapter's CollectionRequester using its pId and mIId; otherwise it is added
 * with mIId and its begin time.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;

final class RemindClickListener implements View.OnClickListener {
    final LimitBrandTuanAdapter adapter;

    RemindClickListener(LimitBrandTuanAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        TuanItem data = this.adapter.items.get(position);
        int mIId = data.mIId;
        if (CollectionPrefs.containsMibeiProduct(MizheApplication.getApp(), mIId)) {
            this.adapter.remindManager.deleteCollection(String.valueOf(data.pId), data.mIId);
        } else {
            this.adapter.remindManager.addCollection(data.mIId, data.mBeginTime);
        }

    }
}
