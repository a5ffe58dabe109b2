/*
 * Handles the server reply to a brand delete for CollectionMBBrandFragment by reading and changing
 * that fragment's fields directly. A successful reply leaves edit mode, drops the deleted brands,
 * re-sorts the remaining brands by status, rebuilds the action-bar menu and reschedules the
 * reminder alarm. A failed reply shows the server's message instead. onComplete closes the loading
 * dialog, and errors go to the hosting BaseActivity.
 */
package com.valsaro.mizhe.module.collection;

import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

// 删除品牌的回调
final class BrandDeleteListener implements RequestListener {
    final CollectionMBBrandFragment fragment;

    BrandDeleteListener(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The reply object is cast without a check, so this listener only fits requests whose
        // result is a CommonData.
        CommonData data = (CommonData) obj;
        if (data.success) {
            // 成功了还原UI
            fragment.finishEdit();
            ToastUtils.showToast(R.string.msg_delete_success);

            fragment.removeDeletedShows();
            fragment.splitShowsByStatus(fragment.allShows);
            ((CollectionMiBeiActivity) fragment.getActivity()).invalidateOptionsMenu();

            // 删除成功，更新提醒
            long earliestTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
            // The earliest reminder time is read once before and once after the selected brands'
            // events are removed, so updateAlarm gets both the old and the new earliest time to
            // compare.
            CollectionPrefs.removeMibeiEvents(fragment.getActivity(), fragment.selectedBrandIds);
            long newEarliestTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
            CollectionAlarms.updateAlarm(fragment.getActivity(), earliestTime, newEarliestTime, 2);
            // The adapter has already been refilled by splitShowsByStatus, so an empty adapter
            // here means nothing is left to show in the current view.
            if (fragment.adapter.getItems().size() == 0) {
                fragment.emptyView.showWithDefaults(
                        R.mipmap.img_favorite_none,
                        R.string.collection_mibei_empty,
                        -1,
                        R.string.go_mizhe_martshow,
                        fragment.emptyClickListener);
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // The dialog is dismissed only if it is still showing.
        if (fragment.loadingDialog.isShowing())
            fragment.loadingDialog.dismiss();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
    }
}
