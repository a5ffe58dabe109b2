/*
 * Handles the confirm button of the update dialog. After logging the click and, if the checkbox is
 * ticked, saving the per-version no-ask flag, it takes the package file name from the end of the
 * download URL. If that file already exists in Consts.apkDir, it widens the file's permissions and
 * opens it with the system package installer. Otherwise it starts AutoUpdateService with the
 * UpdateInfo.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class UpdateDialogConfirmListener implements DialogInterface.OnClickListener {

    final UpdateDialogActivity activity;
    final CheckBox checkBox;
    final UpdateInfo updateInfo;

    UpdateDialogConfirmListener(UpdateDialogActivity updateDialogActivity, CheckBox cb,
            UpdateInfo info) {
        this.activity = updateDialogActivity;
        checkBox = cb;
        updateInfo = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "kUpdateClick");
        if (checkBox.isChecked()) {
            PreferenceUtils.putBoolean(
                    activity,
                    "update_dialog_noask"
                            + ChannelUtils.getVersionCode(activity), true);
        }
        // The substring starts at the last slash and keeps it: a URL ending in ".../pkg/app-2.apk"
        // gives "/app-2.apk".
        String fileName = updateInfo.downloadUrl.substring(
                updateInfo.downloadUrl.lastIndexOf("/"), updateInfo.downloadUrl.length());
        if (FileUtils.fileExists(Consts.apkDir, fileName)) {
            File file = new File(Consts.apkDir + File.separator + fileName);
            try {
                // chmod 705 on the directory and 604 on the file give other users read access,
                // plus traverse access on the directory. Each process is awaited before the next
                // one starts, and a failure only prints a stack trace, so the install intent is
                // still sent.
                String[] command = {"chmod", "705", file.getParent()};
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(command);
                process.waitFor();
                process.destroy();
                command = new String[] {"chmod", "604", file.getAbsolutePath()};
                process = runtime.exec(command);
                process.waitFor();
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task; the MIME type is the
            // standard one for Android package files.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, AutoUpdateService.class);
            intent.putExtra("info", updateInfo);
            activity.startService(intent);
        }
    }
}
