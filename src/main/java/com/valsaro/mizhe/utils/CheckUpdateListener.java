package com.valsaro.mizhe.utils;

import android.app.Activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.valsaro.mizhe.R;

import de.greenrobot.event.EventBus;

/**
 * Answer of an update check started from the settings (showToast) or at start: closes the
 * "checking" dialog, hands a new version on as a sticky event, or says there is none.
 */
final class CheckUpdateListener implements UmengUpdateListener {
    final boolean showToast;
    final Activity activity;

    CheckUpdateListener(boolean showToast, Activity activity) {
        this.showToast = showToast;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (showToast && Utils.progressDialog != null) {
            Utils.progressDialog.dismiss();
            Utils.progressDialog = null;
        }
        if (updateStatus == UpdateStatus.Yes) {
            EventBus.getDefault().postSticky(updateInfo);
        } else if (updateStatus == UpdateStatus.No && showToast) {
            ToastUtils.showToast(R.string.newest);
        }
    }
}
