/*
 * Handles the result of clearing browsing history and reaches the activity through the confirm
 * listener that created it. On success it empties the adapter, shows the empty state with a
 * go-home action, hides the list, marks that no records remain and rebuilds the menu. On failure
 * it only shows a toast.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.BrowsedRecords.ClearCallback;
import com.valsaro.mizhe.utils.ToastUtils;

final class BrowsedMiBeiClearCallback implements ClearCallback {
    final BrowsedMiBeiClearConfirmListener clearDialogListener;

    BrowsedMiBeiClearCallback(BrowsedMiBeiClearConfirmListener clearDialogListener) {
        this.clearDialogListener = clearDialogListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess() {
        ToastUtils.showToast("已清空浏览记录", Toast.LENGTH_SHORT);
        this.clearDialogListener.browsedMiBeiActivity.adapter.clear();
        // Clearing the adapter does not redraw the list by itself, so notifyDataSetChanged makes
        // the list view refresh.
        this.clearDialogListener.browsedMiBeiActivity.adapter.notifyDataSetChanged();
        this.clearDialogListener.browsedMiBeiActivity.emptyView.showEmpty(R.mipmap.icon_nobrowse, R.string.tip_no_browse, -1, R.string.go_to_home, this.clearDialogListener.browsedMiBeiActivity.goHomeClickListener);
        // The empty view is shown and the list hidden together, so only one of them is visible at
        // a time.
        this.clearDialogListener.browsedMiBeiActivity.emptyView.setVisibility(View.VISIBLE);
        this.clearDialogListener.browsedMiBeiActivity.listView.setVisibility(View.GONE);
        this.clearDialogListener.browsedMiBeiActivity.hasRecords = false;
        // hasRecords is set to false first, and then the menu is rebuilt, so any menu logic that
        // reads the flag sees that no records remain.
        this.clearDialogListener.browsedMiBeiActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onFailure() {
        // On failure the adapter, both views and hasRecords are left as they were.
        ToastUtils.showToast("请求服务器失败", Toast.LENGTH_SHORT);
    }
}
