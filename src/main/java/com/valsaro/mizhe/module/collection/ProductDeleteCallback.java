/*
 * Handles the server's answer to deleting the selected favourite products. When the success flag
 * is set, it leaves edit mode, removes the selected rows, recounts the status tabs and refreshes
 * the menu. It then drops the deleted ids from the stored reminders, moves the alarm, shows the
 * empty view if nothing remains and logs the deleted ids. When the flag is clear, the server
 * message is shown; onComplete dismisses the loading dialog.
 */
package com.valsaro.mizhe.module.collection;

import android.widget.Toast;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.minebex.common.analyse.AnalyticsManager;

final class ProductDeleteCallback implements RequestListener {

    final CollectionMBProductFragment fragment;

    ProductDeleteCallback(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        // The request itself already succeeded to reach here; this flag is the server's verdict on
        // the delete.
        if (data.success) {
            fragment.exitEdit();
            ToastUtils.showToast(R.string.msg_delete_success);
            // Runs after exitEdit and reads selectedPositions and iids from the fragment, so those
            // must still hold the deleted selection at this point.
            CollectionMBProductFragment.removeSelectedItems(fragment, fragment.selectedPositions);
            CollectionMBProductFragment.updateTabs(fragment, fragment.items);
            ((CollectionMiBeiActivity) fragment.getActivity()).invalidateOptionsMenu();
            // 提醒服务逻辑
            long oldTime = CollectionPrefs.getEarliestMibeiProductTime(fragment.getActivity());
            // The earliest product time is read before and after removing the deleted iids so
            // updateAlarm sees the change; product reminders pass 1.
            CollectionPrefs.removeMibeiProducts(fragment.getActivity(), fragment.iids);
            long newTime = CollectionPrefs.getEarliestMibeiProductTime(fragment.getActivity());
            CollectionAlarms.updateAlarm(fragment.getActivity(), oldTime, newTime, 1);
            // 如果列表已经没有数据，显示为空页面
            if (fragment.adapter.getItems().size() == 0) {
                // For example, deleting all 3 remaining items leaves the adapter at size 0 and
                // switches to the empty view with a go-home action.
                fragment.emptyView.showEmpty(R.mipmap.img_favorite_none, R.string.collection_mibei_product_empty, -1,
                        R.string.go_to_home, fragment.goHomeListener);
            }
            AnalyticsManager
                    .peekInstance()
                    .trackEventInstant("my_favor_product_delete",
                            new ParamsBuilder().put("page", CollectionMBProductFragment.class.getSimpleName())
                                    .put("ids", fragment.iids).getParams());
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // The dialog is dismissed only if it is still showing.
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
    }
}
