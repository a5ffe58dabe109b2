/*
 * Update check result handler. Status 0 posts the UpdateResponse on the default EventBus, status 1
 * shows an up-to-date toast, and any other status is ignored.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class UpdateResponseListener implements UpdateListener {

    final UpgradeConfirmListener parent;

    UpdateResponseListener(UpgradeConfirmListener parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                // EventBus hands the response to whatever subscriber is registered for
                // UpdateResponse; no dialog is shown here.
                EventBus.getDefault().post(updateInfo);
                break;
            case 1:
                ToastUtils.showToast("当前是最新版本", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
