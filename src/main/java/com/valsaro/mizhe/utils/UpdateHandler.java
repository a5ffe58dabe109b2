/*
 * Applies UpdateDownloader's outcome on the handler's thread. Message 0 offers an
 * already-downloaded package through UpdateDialogActivity, at most once per 24 hours. Message 1
 * makes the file readable, opens the installer when asked and turns the notification into an
 * install link. Message 2 shows a failure notification, and message 3 shows a timeout toast. After
 * every message, including unknown ones, AutoUpdateService's updating flag is cleared. The handler
 * reads and writes the downloader's package-visible fields directly.
 */
package com.valsaro.mizhe.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.UpdateDialogActivity;
import com.valsaro.mizhe.service.AutoUpdateService;

final class UpdateHandler extends Handler {

    final UpdateDownloader downloader;

    UpdateHandler(UpdateDownloader downloader) {
        super();
        this.downloader = downloader;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // 安装包已存在，每天最多提示一次更新
            case 0:

                // The preference keys include the version code, so the show count and the
                // do-not-ask choice start fresh for each version.
                int times = PreferenceUtils.getInt3(downloader.context, "update_dialog_times" + ChannelUtils.getVersionCode(downloader.context));
                boolean noAsk = PreferenceUtils.getBoolean2(downloader.context, "update_dialog_noask" + ChannelUtils.getVersionCode(downloader.context), false);

                // 86400000 ms is 24 hours. The dialog is skipped if it was shown within the last
                // day or the user opted out. The timestamp key has no version suffix, so this
                // limit applies across versions.
                if (System.currentTimeMillis() - PreferenceUtils.getLong2(
                        MizheApplication.getApp(), "update_notified_time", 0L) <= 86400000L
                        || noAsk) {
                    break;
                }
                // The count and timestamp are saved before the activity starts, so a failed start
                // still uses up the day's prompt.
                PreferenceUtils.putInt(downloader.context, "update_dialog_times" + ChannelUtils.getVersionCode(downloader.context), ++times);
                PreferenceUtils.putLong(
                        MizheApplication.getApp(),
                        "update_notified_time", System
                                .currentTimeMillis());
                Intent intent = new Intent(downloader.context,
                        UpdateDialogActivity.class);
                // NEW_TASK is needed because the context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("update_info", downloader.updateInfo);
                downloader.context.startActivity(intent);
                break;

            // 下载成功
            case 1:
                if (!downloader.chmodDone) {
                    try {
                        // Mode 705 lets other users read and enter the directory, and 604 lets
                        // them read the file, so processes running as another user can open the
                        // package. Failures are only logged.
                        String[] PROP = {"chmod", "705", downloader.apkFile.getParent()};
                        Process propProcess = Runtime.getRuntime().exec(PROP);
                        propProcess.waitFor();
                        propProcess.destroy();
                        String[] COMMAND = {"chmod", "604", downloader.apkFile.getAbsolutePath()};
                        Process commandProcess = Runtime.getRuntime().exec(COMMAND);
                        commandProcess.waitFor();
                        commandProcess.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A file URI with the package-archive MIME type is resolved to the system
                // installer.
                Uri uri = Uri.fromFile(downloader.apkFile);
                Intent intentApk = new Intent(Intent.ACTION_VIEW);
                intentApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentApk.setDataAndType(uri, "application/vnd.android.package-archive");

                downloader.contentIntent = PendingIntent.getActivity(downloader.context, 0, intentApk, 0);
                // The installer opens at once when showToast is set or for silent downloads, which
                // set label. Otherwise the user taps the notification.
                if (downloader.updateInfo.showToast || !TextUtils.isEmpty(downloader.label)) {
                    downloader.context.startActivity(intentApk);
                }
                String downloadComplete = "点击安装";
                // When the title contains the marker text, both the title and the body are
                // replaced with an update prompt.
                if (downloader.title.contains("示例")) {
                    downloader.title = "有版本更新，请升级！";
                    downloadComplete = "最新版本已下载完成，点击立即更新>";
                }
                // Auto-cancel and not ongoing, so a tap or swipe removes the notification. The
                // zero-progress call clears the bar.
                downloader.notificationBuilder.setAutoCancel(true)
                        .setOngoing(false)
                        .setProgress(0, 0, false)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(downloader.contentIntent)
                        .setContentTitle(downloader.title)
                        .setContentText(downloadComplete)
                        .setSmallIcon(downloader.iconResId);
                downloader.notificationManager.notify(downloader.notificationId, downloader.notificationBuilder.build());
                break;

            // 下载失败
            case 2:
                // Updates the notification only when one was shown during the download, matching
                // the condition in download().
                if (downloader.silent || downloader.updateInfo.showToast) {
                    downloader.notificationBuilder
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setProgress(0, 0, false)
                            .setContentText(downloader.context.getString(R.string.download_error));
                    downloader.notificationManager.notify(downloader.notificationId, downloader.notificationBuilder.build());
                }
                break;

            // 服务器未返回200
            case 3:
                // run() sends message 2 after this one, so the timeout toast is followed by the
                // failure handling.
                ToastUtils.showToast(R.string.error_timeout);
                break;

            default:
                break;
        }

        // Runs for every message, so the service is marked idle whatever the outcome, including
        // when the dialog is skipped.
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().setUpdating(false);
        }
    }
}
