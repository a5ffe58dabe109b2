/*
 * Handles the reply to an unfollow-brand request. On success it removes the brand from the stored
 * events, updates the alarm, shows a toast and sets the activity to not collected; otherwise it
 * shows the server message. The loading dialog is closed on completion if it is showing.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 取消关注品牌
 */
final class MiBeiBrandUnfavoriteCallback implements RequestListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandUnfavoriteCallback(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData commonData = (CommonData) obj;
        // A null reply is ignored without any toast.
        if (commonData == null) {
            return;
        }
        if (commonData.success) {
            // The earliest event time is read before and after removing this brand, so updateAlarm
            // receives both the old and the new earliest time.
            long l = CollectionPrefs.getEarliestMibeiEventTime(activity);
            CollectionPrefs.removeMibeiEvent(activity, activity.mBrandId);
            long l2 = CollectionPrefs.getEarliestMibeiEventTime(activity);
            CollectionAlarms.updateAlarm(activity, l, l2, 2);
            ToastUtils.showToast("已取消", Toast.LENGTH_SHORT);
            activity.isCollected = 0;
            activity.handleCollection();
        } else {
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public final void onComplete() {
        if (activity.mLoadingFavDialog.isShowing()) {
            activity.mLoadingFavDialog.dismiss();
        }
    }
}
