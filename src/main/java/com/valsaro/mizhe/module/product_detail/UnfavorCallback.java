/*
 * Handles the server's reply to removing this deal from the start reminders. On success it deletes
 * the local record, reschedules the alarm, sets collectStatus to 0 and refreshes the button.
 * Otherwise it shows the server's message. Completion and errors are handled the same way as in
 * FavorCallback.
 */
package com.valsaro.mizhe.module.product_detail;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

final class UnfavorCallback implements RequestListener {
    final TuanDetailActivity activity;

    UnfavorCallback(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {

        CommonData data = (CommonData) object;
        if (data.success) {
            // The earliest time is read before and after removal. Removing the deal that was
            // earliest moves it later, and updateAlarm receives both values.
            long oldValue = CollectionPrefs.getEarliestProductTime(this.activity);
            // The deal is removed by tuan.groupId, the same value FavorCallback stored as
            // productId.
            CollectionPrefs.removeProduct(this.activity, this.activity.tuan.groupId);
            long value = CollectionPrefs.getEarliestProductTime(this.activity);
            CollectionAlarms.updateAlarm(this.activity, oldValue, value, 0);

            // From now on, a buy-button tap with more than 300 left calls addCollection again.
            this.activity.collectStatus = 0;
            this.activity.updateRemindButton();

            ToastUtils.showToast("开抢提醒已关闭,你可能会错过哦~", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {

        // The dialog is hidden only when it is showing.
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.hide();
        }
    }

    @Override
    public final void onError(Exception e) {

        this.activity.handleException(e);
    }

}
