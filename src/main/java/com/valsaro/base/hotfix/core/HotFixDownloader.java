/*
 * Drives the hot-fix cycle. init installs the config, initialises Nuwa and loads the stored patch
 * version. checkUpdate loads any patch already applied, then asks the server for newer patch info;
 * PatchResponseCallback sets targetVersion and calls download, which enqueues the file and records
 * downloadId. DownLoadReceiver compares that id and calls applyUpdate, which runs PatchTask.
 * downloadId and targetVersion are static state shared by these steps, so download must run before
 * the broadcast arrives, and targetVersion must be set before PatchTask saves it.
 */
package com.valsaro.base.hotfix.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.valsaro.android.nuwa.Nuwa;
import com.valsaro.android.nuwa.NuwaException;
import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.store.VersionStore;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HotFixDownloader {

    /**
     * Id of the last enqueued patch download, 0 before any. DownLoadReceiver compares broadcasts
     * against it.
     */
    public static long downloadId = 0;

    /**
     * 目标版本
     */
    public static int targetVersion = -1;

    /**
     * Order matters: config first, then Nuwa, then the stored version. An exception skips the
     * remaining steps and is only printed.
     */
    public static void init(Context context, HotFixConfig.Builder builder) {
        try {
            HotFixConfig.install(builder);
            Nuwa.initial(context);
            VersionStore.load(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void checkUpdate(Context context) throws NuwaException {

        // A stored version other than -1 means a patch was applied on an earlier run, so it is
        // loaded before asking for a newer one.
        if (VersionStore.isLoaded()) {
            loadPatch(context);
        }

        NetRequest request = new NetRequest();
        // Example: a template ending in app_version=%s with version name 2.1 becomes
        // app_version=2.1.
        request.url(HotFixConfig.getInstance().url.replace("%s", VersionStore.versionName(context)));
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.type(NetRequest.RequestType.GET);
        request.addCallback(new PatchResponseCallback(context));
        NetClient.enqueue2(request);
    }

    public static void loadPatch(Context context) {
        try {
            // Reads the internal hot_fix/patch.jar that PatchTask writes. Nuwa failures are
            // printed, not rethrown.
            Nuwa.loadPatch(context, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"));
        } catch (NuwaException e) {
            e.printStackTrace();
        }
    }

    public static void download(Context context, String url) {
        DownloadManager service = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(true);
        // The patch is saved as patch.jar in the app's external Downloads directory, the path
        // PatchTask reads and PatchResponseCallback clears beforehand.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "patch.jar");
        request.setTitle("示例HotFix");
        // Kept so that DownLoadReceiver can tell this download's completion broadcast from others.
        downloadId = service.enqueue(request);
    }

    public static void applyUpdate(Context context){
        // A one-off single-thread executor keeps decryption off the receiver's thread. shutdown
        // lets the queued task finish and then frees the thread.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new PatchTask(context));
        service.shutdown();
    }

}
