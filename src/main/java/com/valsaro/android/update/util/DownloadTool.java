/*
 * Keeps track of the download service's running downloads. Each download is a Pair filed in a
 * SparseArray under its notification id, which buildNotificationID derives from the package path,
 * and clients maps each download item to the Messenger that receives replies. isInDownloadList
 * attaches a new requester to a running download of the same path, getNotification builds the
 * progress notification, and clearCache drops both entries and the notification once a download
 * ends.
 */
package com.valsaro.android.update.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.valsaro.android.update.HBDownloadAgent;
import com.valsaro.android.update.HBDownloadingService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Book-keeping of the download service: one Pair per running download (keyed by its
 * notification id), its notification, and the client waiting for it.
 */
public final class DownloadTool {

    private DownloadTool() {
    }

    public static final class Pair {
        public final HBDownloadAgent.DownloadItem item;
        public final int id;
        /** Bytes done, total bytes, retries; kept when a download pauses. */
        public final long[] backup = new long[3];
        /**
         * Mutable, unlike item and id, so the notification and thread can be replaced while the
         * download runs.
         */
        public NotificationCompat.Builder currentNotification;
        public HBDownloadingService.DownloadingThread thread;

        public Pair(HBDownloadAgent.DownloadItem item, int id) {
            this.item = item;
            this.id = id;
        }

        /**
         * Replaces any Pair already filed under the same id.
         */
        public void pushToCache(SparseArray<Pair> cache) {
            cache.put(id, this);
        }
    }

    /** Same package path, same id. */
    public static int buildNotificationID(HBDownloadAgent.DownloadItem item) {
        // The remainder is taken before abs, so the id lies in 1..100000: a hash of -123456 gives
        // -23456, then 23456, then 23457. A null path hashes as the empty string and gets id 1,
        // and different paths can share an id.
        return Math.abs((item.path == null ? "" : item.path).hashCode() % 100000) + 1;
    }

    /** Whether a download of the same package runs already; the new client then waits for it too. */
    public static boolean isInDownloadList(HBDownloadAgent.DownloadItem item,
                                           Map<HBDownloadAgent.DownloadItem, Messenger> clients, Messenger replyTo) {
        // Matches by path equality, so an item with a null path never matches. The matching
        // entry's messenger is replaced by replyTo, so only the latest requester is stored.
        for (Map.Entry<HBDownloadAgent.DownloadItem, Messenger> entry : clients.entrySet()) {
            String path = entry.getKey().path;
            if (path != null && path.equals(item.path)) {
                entry.setValue(replyTo);
                return true;
            }
        }
        return false;
    }

    public static NotificationCompat.Builder getNotification(Context context, HBDownloadAgent.DownloadItem item, int progress) {
        // Progress is a percentage out of 100, and setOngoing keeps the notification from being
        // swiped away.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(item.title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
    }

    /** Forgets a finished or failed download and removes its progress notification. */
    public static void clearCache(Context context, SparseArray<Pair> cache,
                                  Map<HBDownloadAgent.DownloadItem, Messenger> clients, int id) {
        Pair pair = cache.get(id);
        if (pair != null) {
            Iterator<HBDownloadAgent.DownloadItem> it = clients.keySet().iterator();
            while (it.hasNext()) {
                // Compares by identity, so only the exact item instance held by the Pair is
                // removed from clients.
                if (it.next() == pair.item) {
                    it.remove();
                }
            }
            cache.remove(id);
        }
        // The notification is cancelled even when no Pair was cached under this id.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package, the app's main process, counts; a
            // missing service or process list gives false.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
