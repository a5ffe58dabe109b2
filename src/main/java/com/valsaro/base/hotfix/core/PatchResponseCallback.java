/*
 * Handles the server's patch-info reply. It parses the reply into PatchInfo, and when it names a
 * URL and a version above the stored one, it records that version and starts a fresh download.
 * Parse failures and network errors are dropped silently, so no download happens.
 */
package com.valsaro.base.hotfix.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.base.hotfix.PatchInfo;
import com.valsaro.base.hotfix.store.VersionStore;
import com.valsaro.base.hotfix.util.FileUtils;
import com.valsaro.base.hotfix.util.JsonUtils;
import com.valsaro.minebex.netlibrary.ResponseReceiver;
import com.squareup.okhttp.Response;

final class PatchResponseCallback implements ResponseReceiver {
    final Context context;

    PatchResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void deliverResponse(Response response, String body) {
        try {
            PatchInfo info = JsonUtils.fromJson(body, PatchInfo.class);
            // Example: with stored version 3, server version 4 downloads, while 3 or lower
            // returns. With no stored patch (-1), any version of 0 or more proceeds.
            if (info == null || TextUtils.isEmpty(info.url) || VersionStore.version >= info.version) {
                return;
            }
            HotFixDownloader.targetVersion = info.version;
            // Removes an old patch.jar so the new download can take the exact name that PatchTask
            // reads.
            FileUtils.deleteFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "patch.jar");
            HotFixDownloader.download(context, info.url);
        } catch (Exception e) {
        }
    }

    @Override
    public final void deliverError(Exception e) {
    }
}
