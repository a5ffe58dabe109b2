/*
 * Reacts to download-complete broadcasts and acts only on the one whose id matches the patch
 * download that HotFixDownloader recorded. It queries DownloadManager for that download's status,
 * and only a successful status hands off to HotFixDownloader.applyUpdate, which decrypts and loads
 * the patch. Other statuses only log, and any exception while querying is printed and swallowed.
 */
package com.valsaro.base.hotfix;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.valsaro.base.hotfix.core.HotFixDownloader;

public class DownLoadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra yields 0, which equals downloadId until download() has
        // enqueued a patch.
        if (HotFixDownloader.downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)) {
            try {
                DownloadManager df = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(HotFixDownloader.downloadId);
                Cursor c = df.query(query);
                try {
                // An empty cursor, for example when the download entry was removed, does nothing.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            Log.v("down", "STATUS_PAUSED");
                        case DownloadManager.STATUS_PENDING:
                            Log.v("down", "STATUS_PENDING");
                        case DownloadManager.STATUS_RUNNING:
                            Log.v("down", "STATUS_RUNNING");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Log.v("down", "下载完成");
                            // This is the only path that leads to decrypting and loading the
                            // patch, and that work runs on its own thread.
                            HotFixDownloader.applyUpdate(context);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Log.v("down", "STATUS_FAILED");
                            break;
                    }
                }
                } finally {
                    // Closing in finally releases the cursor even if reading the column or
                    // applyUpdate throws.
                    c.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
