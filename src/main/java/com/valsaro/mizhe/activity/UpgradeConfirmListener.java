/*
 * Upgrade button handler of the splash upgrade dialog. It shows a checking toast, registers an
 * UpdateResponseListener on the shared HBUpdateAgent and forces an update check.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.mizhe.utils.ToastUtils;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {

    final SplashAdsUpgradeTask parent;

    UpgradeConfirmListener(SplashAdsUpgradeTask parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtils.showToast("正在检查更新...", Toast.LENGTH_SHORT);
        // The listener is set before forceUpdate, so the result of this check reaches
        // UpdateResponseListener.
        HBUpdateAgent.getInstance().setUpdateListener(new UpdateResponseListener(this));
        HBUpdateAgent.getInstance().forceUpdate();
    }
}
