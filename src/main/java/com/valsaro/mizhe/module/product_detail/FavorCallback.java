/*
 * Handles the server's reply to adding this deal to the start reminders. On success it saves the
 * deal locally, reschedules the reminder alarm, sets collectStatus to 1 and refreshes the button.
 * An "out_of_limit" reply offers to open the reminder list, and any other failure shows the
 * server's message. Completion hides the loading dialog, and errors are passed to the activity's
 * handleException.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CollectionProduct;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class FavorCallback implements RequestListener {
    final TuanDetailActivity activity;

    FavorCallback(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {

        CommonData data = (CommonData) object;
        if (data.success) {
            // The stored product is built from activity.tuan, so the deal must already be loaded
            // when this reply arrives.
            CollectionProduct product = new CollectionProduct();
            product.beginTime = this.activity.tuan.startTime;
            product.productId = this.activity.tuan.groupId;
            product.iid = this.activity.tuan.numIid;
            product.type = this.activity.tuan.type;

            // The earliest stored time is read before and after the add, so updateAlarm gets both
            // values. For example, a deal earlier than every stored one moves the earliest time
            // forward.
            long oldValue = CollectionPrefs.getEarliestProductTime(this.activity);
            CollectionPrefs.addProduct(this.activity, product);
            long value = CollectionPrefs.getEarliestProductTime(this.activity);
            CollectionAlarms.updateAlarm(this.activity, oldValue, value, 0);

            // From now on, a buy-button tap with more than 300 left calls deleteCollection instead
            // of addCollection.
            this.activity.collectStatus = 1;
            this.activity.updateRemindButton();

            MobclickAgent.onEvent(this.activity, "kFavorClick");
            ToastUtils.showToast("开抢提醒已添加", Toast.LENGTH_SHORT);
        } else if (TextUtils.equals("out_of_limit", data.data)) {
            new AlertDialog.Builder(this.activity).setTitle(R.string.dialog_title_notice).setMessage(data.message)
                    .setPositiveButton("去开抢提醒看看", new OpenCollectionDialogListener(this))
                    .setNegativeButton("取消", null).show();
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
