/*
 * Handles the cancel button of the update dialog. It records an analytics event and clears the
 * auto-update service's updating flag when the service instance exists. When the checkbox is
 * ticked it stores a no-ask flag for this version, and it shows an update notification unless the
 * dialog was opened from a notification.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

final class UpdateDialogCancelListener implements DialogInterface.OnClickListener {

    final UpdateDialogActivity activity;
    final CheckBox checkBox;

    UpdateDialogCancelListener(UpdateDialogActivity updateDialogActivity, CheckBox cb) {
        this.activity = updateDialogActivity;
        checkBox = cb;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "kUpdateCancel");
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().setUpdating(false);
        }

        if (checkBox.isChecked()) {
            // The key ends with the version code from ChannelUtils, so the flag is read back only
            // under that same version code.
            PreferenceUtils.putBoolean(
                    activity,
                    "update_dialog_noask"
                            + ChannelUtils.getVersionCode(activity), true);
        }

        if (!activity.fromNotification) {
            UpdateDialogActivity.showUpdateNotification(activity);
        }

    }

}
