/*
 * Handles the server's reply to a delete request from CollectionRequester and mirrors the add
 * listener. On success it removes the owner's itemId from CollectionPrefs and moves or cancels the
 * type-1 alarm when the earliest stored time changes, then shows the cancel message or a default.
 * A failure shows the server's message. Every reply is posted on the EventBus, and onComplete
 * closes the owner's progress dialog.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class DeleteResponseListener implements RequestListener {
    final CollectionRequester owner;

    DeleteResponseListener(CollectionRequester owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object responseData) {
        CommonData commonData = (CommonData) responseData;
        if (commonData.success) {

            // Read before and after the removal; deleting the only stored item gives, for example,
            // old 900 and new -1, which makes updateAlarm cancel the alarm.
            long oldEarliestTime = CollectionPrefs.getEarliestMibeiProductTime(owner.context);
            CollectionPrefs.removeMibeiProduct(owner.context, owner.itemId);
            long newEarliestTime = CollectionPrefs.getEarliestMibeiProductTime(owner.context);
            CollectionAlarms.updateAlarm(owner.context, oldEarliestTime, newEarliestTime, 1);

            if (TextUtils.isEmpty(owner.cancelMessage)) {
                ToastUtils.showToast("已取消", Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(owner.cancelMessage, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
        }

        // Position 2 marks a delete reply, where the add listener uses 1.
        CommonDataHolder holder = new CommonDataHolder();
        holder.position = 2;
        holder.commonData = commonData;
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
