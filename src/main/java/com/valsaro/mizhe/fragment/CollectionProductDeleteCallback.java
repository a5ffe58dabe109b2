/*
 * Applies the result of deleting the selected collected products in CollectionProductFragment. On
 * success it leaves edit mode, removes the selected rows from the adapter and the selected group
 * ids from CollectionPrefs, then gives CollectionAlarms the earliest stored start time from before
 * and after the removal. On failure it shows the server's message. onComplete closes the loading
 * dialog only if it is still showing.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

final class CollectionProductDeleteCallback implements RequestListener {

    final CollectionProductFragment fragment;

    CollectionProductDeleteCallback(CollectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData)result;
        if (data.success) {
            fragment.exitEditMode();
            ToastUtils.showToast(R.string.msg_delete_success);
            fragment.adapter.removeItems(fragment.selectedPositions);
            fragment.adapter.notifyDataSetChanged();
            ((CollectionActivity)fragment.getActivity()).invalidateOptionsMenu();
            // The earliest time must be read before removeProducts and read again after it, so
            // that updateAlarm receives the stored earliest start time from both before and after
            // the deletion.
            long earliestTimeBefore = CollectionPrefs.getEarliestProductTime(fragment.getActivity());
            CollectionPrefs.removeProducts(fragment.getActivity(), fragment.selectedGroupIds);
            long earliestTimeAfter = CollectionPrefs.getEarliestProductTime(fragment.getActivity());
            CollectionAlarms.updateAlarm(fragment.getActivity(), earliestTimeBefore, earliestTimeAfter, 0);
            // Once the last item is gone the list switches to its empty view, with
            // deleteClickListener on the empty view's button.
            if (fragment.adapter.getItems().size() == 0) {
                fragment.emptyView.showEmpty(R.mipmap.bg_sale1, R.string.collection_empty, -1, R.string.go_to_tomorrow, fragment.deleteClickListener);
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity)fragment.getActivity()).handleException(e);
    }
}
