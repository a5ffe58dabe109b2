/*
 * Handles the server's reply to an add request started by CollectionRequester, and reads the item
 * id, begin time, context and success message back from that shared owner. On success it stores
 * the item in CollectionPrefs and moves the type-1 reminder alarm if the earliest stored time
 * changed. An "out_of_limit" reply opens a dialog whose positive button goes through
 * GoToCollectionListener, and other failures show the server's message. Every reply is then posted
 * on the EventBus, and onComplete closes the owner's progress dialog.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

final class AddResponseListener implements RequestListener {
    final CollectionRequester owner;

    AddResponseListener(CollectionRequester owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object responseData) {
        // The cast assumes the request delivers a CollComData; any other type throws
        // ClassCastException here.
        CollComData collComData = (CollComData) responseData;
        if (collComData.success) {
            MobclickAgent.onEvent(owner.context, "kSelfFavorClick", "product");
            MobclickAgent.onEvent(owner.context, "kProductAddFavorClick");
            CollectionMibeiProduct temp = new CollectionMibeiProduct();
            temp.beginTime = owner.beginTime;
            temp.iid = owner.itemId;

            // The earliest time is read before and after the add so that updateAlarm can tell
            // whether the new item changed it; for example, old 1000 and new 900 moves the alarm
            // to 900, while old 900 and new 900 leaves it alone.
            long oldEarliestTime = CollectionPrefs.getEarliestMibeiProductTime(owner.context);
            CollectionPrefs.addMibeiProduct(owner.context, temp);
            long newEarliestTime = CollectionPrefs.getEarliestMibeiProductTime(owner.context);
            CollectionAlarms.updateAlarm(owner.context, oldEarliestTime, newEarliestTime, 1);
            // A null or empty custom message falls back to the default text.
            if (TextUtils.isEmpty(owner.successMessage)) {
                ToastUtils.showToast("已收藏", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(owner.successMessage, Toast.LENGTH_SHORT);
            }
        } else if (TextUtils.equals("out_of_limit", collComData.data)) {
            new AlertDialog.Builder(owner.context)
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(collComData.message)
                    .setPositiveButton(R.string.dialog_btn_go_to_collection, new GoToCollectionListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            ToastUtils.showToast(collComData.message, Toast.LENGTH_SHORT);
        }

        // Posted for success and failure alike; position 1 marks an add reply, where the delete
        // listener uses 2.
        CommonDataHolder holder = new CommonDataHolder();
        holder.position = 1;
        holder.commonData = collComData;
        EventBus.getDefault().post(holder);
    }

    @Override
    public final void onComplete() {
        owner.dismissProgress();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }


}
