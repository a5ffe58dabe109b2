/*
 * Process-wide entry point that asks an update endpoint whether a newer version exists and turns
 * the answer into a status code for an optional listener and, for status 0, an update dialog.
 * update and forceUpdate set the global force flag and then call updateInternal. That call returns
 * status 4 while a download is running, and otherwise sends a request built from DeviceConfig. The
 * asynchronous callback goes to handleSuccess on success, or reports status 3 on failure.
 * handleSuccess picks 1 (no update), 0 (show) or 10 (suppressed). The dialog later calls back
 * through getInstance into startDownload, startInstall or ignoreUpdate, so init must run first.
 */
package com.valsaro.android.update;

import com.valsaro.mizhe.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiException;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.neptune.api.io.JsonDeserializer;
import com.valsaro.android.update.model.UpdateRequest;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.network.UpdateService;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.UIUtils;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.File;

/**
 * 升级对外API
 */
public class HBUpdateAgent {

    private static final String TAG = "HBUpdateAgent";

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
     */
    private static final long DEFAULT_TTL = 7L * 24L * 60L * 60L * 1000L;

    /**
     * 5 × 60 × 1000 = 300,000 ms, five minutes.
     */
    private static final long DEFAULT_SOFT_TTL = 5L * 60L * 1000L;

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static HBUpdateAgent sUpdateAgent;

    private final UpdateService mUpdateService;

    private final Context mContext;

    /**
     * Replaced on each startDownload; updateInternal checks only the most recent agent.
     */
    private HBDownloadAgent agent;

    private UpdateListener mUpdateListener = null;

    private HBUpdateAgent(Context context) {
        mContext = context;
        final ApiNeptune apiNeptune = new ApiNeptune.Builder().setBaseUri("https://update-api.example")
                .setDeserializer(JsonDeserializer.class)
                .build();
        mUpdateService = apiNeptune.getApi(UpdateService.class);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Each call builds a new instance, dropping any earlier listener and download agent.
        sUpdateAgent = new HBUpdateAgent(context);
    }

    public static HBUpdateAgent getInstance() {
        return sUpdateAgent;
    }

    public void forceUpdate() {
        // The force flag lives in HBUpdateConfig and is read later by handleSuccess and
        // showUpdateDialog.
        HBUpdateConfig.setUpdateForce(true);
        updateInternal();
    }

    public void update() {
        HBUpdateConfig.setUpdateForce(false);
        updateInternal();
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    /**
     * 对自定义的UpdateListener进行回调
     */
    final void onUpdateReturn(int updateStatus, UpdateResponse updateInfo) {
        // Status 0 stores the current time for this version before the dialog opens, so the next
        // non-forced check compares against it in handleSuccess.
        if (updateStatus == 0) {
            try {
                HBUpdateConfig.saveShowTime(mContext, updateInfo.version_code, System.currentTimeMillis());
                // The dialog is told whether a verified APK for this md5 is already on disk, which
                // decides install versus download.
                showUpdateDialog(updateInfo, downloadedFile(updateInfo) != null);
            } catch (Throwable e) {
                Log.e(TAG, "Fail to create update dialog box.", e);
            }
        }

        // The listener is called for every status, after the dialog launch when the status is 0.
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateReturned(updateStatus, updateInfo);
        }
    }

    /**
     * 内部更新
     */
    private void updateInternal() {
        try {
            // While the latest agent reports downloading, the method returns status 4 and a toast
            // without any network call.
            if (agent != null && agent.isDownloading()) {
                onUpdateReturn(4, null);
                Log.i(TAG, "Is updating now.");
                Toast.makeText(mContext, R.string.update_is_downloading, Toast.LENGTH_SHORT).show();
                return;
            }

            UpdateRequest request = buildUpdateRequest();
            if (DeviceConfig.isDebug()) {
                Log.d(TAG, "request: " + request.toString());
            }
            mUpdateService.update(request, new ApiCallBack<UpdateResponse>() {
                @Override
                public void onSuccess(Object o, UpdateResponse response) {
                    if (DeviceConfig.isDebug()) {
                        Log.d(TAG, "Update success: " + response);
                    }
                    handleSuccess(response);
                }

                @Override
                public void onFailure(Object o, ApiException e) {
                    if (DeviceConfig.isDebug() && e != null) {
                        Log.d(TAG, "Update failed: " + e.toString());
                    }
                    // Any failure is reported as status 3 with no response.
                    onUpdateReturn(3, null);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged; the
            // listener is not called.
            Log.e(TAG, "Exception occurred in HBUpdateAgent.update(). ", e);
        }
    }

    final void handleSuccess(final UpdateResponse response) {
        int result;
        // Either no response or an update field other than 1 means status 1.
        if (response == null || response.update != 1) {
            result = 1;
        } else {
            // A forced update, whether from the server or the caller, is persisted as forced and
            // always shown.
            if (response.force == 1 || HBUpdateConfig.isUpdateForce()) {
                HBUpdateConfig.setUpdateForce(true);
                result = 0;
            } else {
                long showTime = HBUpdateConfig.getShowTime(mContext, response.version_code);
                // Trace: showTime 0 (never shown) gives 0; Long.MAX_VALUE (set by the dialog's
                // checkbox) gives 10; any other time gives 0 only when UIUtils.isOneDay returns
                // false for it, otherwise 10.
                if (showTime == 0 || (showTime != Long.MAX_VALUE && !UIUtils.isOneDay(showTime))) {
                    result = 0;
                } else {
                    result = 10;
                }
            }
        }
        onUpdateReturn(result, response);
    }

    private void showUpdateDialog(UpdateResponse response, boolean isDownloaded) {
        Intent intent = new Intent(mContext, UpdateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", response);
        bundle.putBoolean("isDownloaded", isDownloaded);
        bundle.putBoolean("force", HBUpdateConfig.isUpdateForce());
        intent.putExtras(bundle);
        // mContext need not be an Activity, so NEW_TASK is added to allow starting an activity
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    private File downloadedFile(UpdateResponse info) {
        // The file is named after the md5, and is accepted only if it exists and its computed MD5
        // matches case-insensitively; otherwise the method returns null.
        String fileName = info.md5 + ".apk";
        boolean[] isSDCard = {false};
        File downloadDir = UpdateUtils.getDownloadDir(mContext, isSDCard);
        File filePath = new File(downloadDir, fileName);
        if (filePath.exists() && info.md5.equalsIgnoreCase(UpdateUtils.getFileMD5(filePath))) {
            return filePath;
        }
        return null;
    }

    public void startDownload(final UpdateResponse resp) {
        // A new agent replaces any previous one and uses the application label as the download
        // title.
        agent = new HBDownloadAgent(mContext, DeviceConfig.getApplicationLabel(mContext), resp);
        agent.start();
    }

    public void startInstall(final UpdateResponse resp) {
        String fileName = resp.md5 + ".apk";

        boolean[] isSDCard = {false};
        File downloadDir = UpdateUtils.getDownloadDir(mContext, isSDCard);
        File file = new File(downloadDir, fileName);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public void ignoreUpdate(final UpdateResponse resp) {
        // Records the md5 of the declined build through HBUpdateConfig.
        HBUpdateConfig.saveIgnoreMd5(mContext, resp.md5);
    }

    private UpdateRequest buildUpdateRequest() {
        // Every field comes from DeviceConfig, describing this app build and device.
        UpdateRequest request = new UpdateRequest();
        request.version_code = DeviceConfig.getAppVersionCode(mContext);
        request.package_name = DeviceConfig.getPackageName(mContext);
        request.channel = DeviceConfig.getChannel(mContext);
        request.imei = DeviceConfig.getDeviceId(mContext);
        request.udid = DeviceConfig.getUdid();
        request.model = DeviceConfig.getModel(mContext);
        request.model_version = DeviceConfig.getOS(mContext);
        request.network = DeviceConfig.getNetType(mContext);
        return request;
    }
}
