/*
 * Runs APK downloads for bound clients over a Messenger protocol: a client sends MSG_DOWNLOAD with
 * an item bundle, and IncomingHandler either answers with MSG_STATUS or sends MSG_START and has
 * startDownload launch a DownloadingThread for that item. The thread streams the file into a
 * ".apk.tmp" file and resumes from the file's current length with an HTTP Range request. It checks
 * the first 4 KB against sign4k and the whole file against sign, and retries or switches to the
 * item's sourcePath when something fails. Progress flows back through DownloadThreadListener,
 * which updates the notification builder held in the Pair that sPairCache stores under the item's
 * notification id. The static sClients map links each item to the Messenger that later receives
 * MSG_COMPLETE, and the main thread and the download threads both read and change these maps.
 */
package com.valsaro.android.update;

import com.valsaro.mizhe.R;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.DownloadTool;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HBDownloadingService extends Service {


    /**
     * Log tag shared by the service and its nested classes.
     */
    static final String TAG = HBDownloadingService.class.getSimpleName();
    /**
     * 外部缓存大小：100MB
     */
    private static final long EXTERNAL_CACHE_SIZE = 100 * 1024 * 1024L;
    /**
     * Values carried in arg1 of the status, start and completion replies; DOWNLOAD_IS_DOWNLOADING
     * is public so clients can compare against it.
     */
    public static final int DOWNLOAD_IS_DOWNLOADING = 2;
    private static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
    private static final int DOWNLOAD_COMPLETE_FAIL = 0;
    private static final int DOWNLOAD_NO_NETWORK = 4;
    /**
     * Also the minimum length a leftover partial file must have to be resumed, so readHead can
     * always fill the whole head from disk.
     */
    private static final int DATA_CHECK_SIZE = 4096;//使用文件头4k数据的Md5

    /**
     * Message.what codes: MSG_DOWNLOAD is the only one handled on input, while MSG_START,
     * MSG_STATUS and MSG_COMPLETE are sent back to the client's replyTo Messenger.
     */
    public static final int MSG_START = 0x001;
    public static final int MSG_STATUS = 0x002;
    public static final int MSG_COMPLETE = 0x003;
    public static final int MSG_DOWNLOAD = 0x004;
    /**
     * 3天
     */
    private static final long OVERDUE_TIME = 3 * 24 * 3600 * 1000l;
    /**
     * 当前下载的service 与 对应的client
     */
    final static Map<HBDownloadAgent.DownloadItem, Messenger> sClients = new HashMap<HBDownloadAgent.DownloadItem, Messenger>();
    /**
     * sparseArray<unique id,  pair = <下载内容, unique id, 进度值backup{last pos, total length}, Notification
     */
    static final SparseArray<DownloadTool.Pair> sPairCache = new SparseArray<DownloadTool.Pair>();
    /**
     * Maximum of the notification progress bar, so progress values are percentages.
     */
    private static final int DOWNLOAD_PROGRESS_COMPLETE = 100;
    private static final long WAIT_FOR_REPEAT = 8000;//8000ms timeout to repeat
    /**
     * An IOException raises repeatCount; counts 1 to 3 lead to a retry and the fourth ends the
     * download as failed, since retries never reset the count.
     */
    private static final int MAX_REPEAT_COUNT = 3;
    private static final long INTERNAL_CACHE_SIZE = 30 * 1024 * 1024;
    private static final String BUNDLE_KEY_FILE_NAME = "filename";
    /**
     * Created with the service on the main thread, so runnables posted here from a download thread
     * run on the main looper.
     */
    final Handler mHandler = new Handler();
    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler(this));
    Context mContext;
    /**
     * Static so DownloadingThread can post and cancel notifications; set in onCreate and again in
     * handleDownloadComplete.
     */
    static NotificationManager sNotificationManager;
    /**
     * One listener serves every DownloadingThread this service starts, and its callbacks run on
     * the calling download thread.
     */
    private DownloadThreadListener mDownloadThreadListener;

    /**
     * Holds the service only through a WeakReference so the Messenger's handler does not keep the
     * service reachable; messages arriving after it is gone are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<HBDownloadingService> service;

        public IncomingHandler(final HBDownloadingService service) {
            this.service = new WeakReference<HBDownloadingService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HBDownloadingService service = this.service.get();
            if (null == service) {
                return;
            }

            Context context = service.getApplicationContext();
            Log.d(TAG, "IncomingHandler(msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2 + " msg.replyTo:" + msg.replyTo);
            switch (msg.what) {
                // Three outcomes: an item already listed for this replyTo gets
                // DOWNLOAD_IS_DOWNLOADING, no network gets DOWNLOAD_NO_NETWORK, otherwise the
                // client is recorded and MSG_START is sent before the thread starts.
                case MSG_DOWNLOAD: {
                    //得到下载项
                    HBDownloadAgent.DownloadItem item = HBDownloadAgent.DownloadItem.fromBundle(msg.getData());
                    if (DownloadTool.isInDownloadList(item, sClients, msg.replyTo)) {
                        Toast.makeText(context, R.string.update_is_downloading, Toast.LENGTH_SHORT).show();
                        Message message = Message.obtain();
                        message.what = MSG_STATUS;
                        message.arg1 = DOWNLOAD_IS_DOWNLOADING;
                        message.arg2 = 0;
                        try {
                            msg.replyTo.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if (DeviceConfig.isOnline(service.getApplicationContext())) {
                        // Registering before startDownload means sClients already holds the
                        // replyTo when the thread later sends MSG_COMPLETE.
                        sClients.put(item, msg.replyTo);
                        Message message = Message.obtain();
                        message.what = MSG_START;
                        message.arg1 = DOWNLOAD_COMPLETE_SUCCESS;
                        message.arg2 = 0;
                        try {
                            msg.replyTo.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        service.startDownload(item);

                    } else {
                        Toast.makeText(context, R.string.update_bad_network_alert, Toast.LENGTH_SHORT).show();
                        Message message = Message.obtain();
                        message.what = MSG_STATUS;
                        message.arg1 = DOWNLOAD_NO_NETWORK;
                        message.arg2 = 0;
                        try {
                            msg.replyTo.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }


                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind ");
        // Clients must bind; the returned binder routes their messages to IncomingHandler.
        return mMessenger.getBinder();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart ");
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //get an NotificationManager instance;

        Log.d(TAG, "onCreate ");
        // Stored before any download starts, since the listener callbacks and DownloadingThread
        // use this static field.
        sNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mContext = this;
        mDownloadThreadListener = new DownloadThreadListener() {

            @Override
            public void onStart(final int mNotificationId) {
                // Shows the last known percentage of a resumed download: backup {512000, 2048000}
                // gives 512000 / 2048000 * 100 = 25. Values over 100 show as 99, and 0 is shown
                // while the total is unknown.
                int progress = 0;
                if (sPairCache.indexOfKey(mNotificationId) >= 0) {
                    DownloadTool.Pair pair = sPairCache.get(mNotificationId);
                    long[] backup = pair.backup;
                    if (backup[1] > 0) {
                        int p = (int) ((float) backup[0] / (float) backup[1] * 100);
                        progress = p > 100 ? 99 : p;
                    }

                    // The builder is kept in the Pair so onProgress, onEnd and onError update this
                    // same notification instead of building new ones.
                    NotificationCompat.Builder builder = DownloadTool.getNotification(HBDownloadingService.this, pair.item, progress);
                    pair.currentNotification = builder;
                    sNotificationManager.notify(mNotificationId, builder.build());
                }
            }

            @Override
            public void onProgress(int notificationId, int progress) {
                //更新notification
                //得到对应的notification
                if (sPairCache.indexOfKey(notificationId) >= 0) {
                    // Ids without a cache entry are ignored.
                    DownloadTool.Pair pair = sPairCache.get(notificationId);
                    HBDownloadAgent.DownloadItem item = pair.item;
                    NotificationCompat.Builder builderNotification = pair.currentNotification;
                    builderNotification.setProgress(DOWNLOAD_PROGRESS_COMPLETE, progress, false)
                            .setContentText(String.valueOf(progress) + "%");
                    sNotificationManager.notify(notificationId, builderNotification.build());

                    Log.d(TAG, String.format("%3$10s Notification: mNotificationId = %1$15s\t|\tprogress = %2$15s",
                            notificationId, progress, item.title));
                }

            }

            @Override
            public void onEnd(final int mNotificationId, final String filePath) {
                if (sPairCache.indexOfKey(mNotificationId) >= 0) {
                    //发送通知;完成下载，显示安装
                    final HBDownloadAgent.DownloadItem item;
                    DownloadTool.Pair pair = sPairCache.get(mNotificationId);
                    if (pair != null) {
                        item = pair.item;
                        NotificationCompat.Builder builderNotification = pair.currentNotification;
                        builderNotification.setProgress(DOWNLOAD_PROGRESS_COMPLETE, DOWNLOAD_PROGRESS_COMPLETE, false)
                                .setContentText(String.valueOf(DOWNLOAD_PROGRESS_COMPLETE) + "%");
                        sNotificationManager.notify(mNotificationId, builderNotification.build());
                        //发送完成消息
                        Bundle bundle = new Bundle();
                        bundle.putString(BUNDLE_KEY_FILE_NAME, filePath);
                        // The install step runs on the main thread through mHandler, while
                        // MSG_COMPLETE is sent at once from the download thread, so the client may
                        // see completion before the install notification appears.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleDownloadComplete(item, filePath, mNotificationId);
                            }
                        });
                        Message msgCompile = Message.obtain();
                        msgCompile.what = MSG_COMPLETE;
                        msgCompile.arg1 = DOWNLOAD_COMPLETE_SUCCESS;
                        // arg2 carries the notification id, and the bundle's "filename" entry
                        // holds the absolute path of the renamed APK.
                        msgCompile.arg2 = mNotificationId;
                        msgCompile.setData(bundle);
                        try {
                            if (null != sClients.get(item))
                                sClients.get(item).send(msgCompile);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } finally {
                            // clearCache is called in finally, so it runs even when sending to the
                            // client fails.
                            DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);
                        }
                    }
                }
            }

            @Override
            public void onError(int notificationId, Exception e) {
                if (sPairCache.indexOfKey(notificationId) >= 0) {
                    DownloadTool.Pair pair = sPairCache.get(notificationId);
                    HBDownloadAgent.DownloadItem item = pair.item;
                    NotificationCompat.Builder builderNotification = pair.currentNotification;
                    // setProgress(0, 0, false) hides the bar; the failure text is posted on id +
                    // 1, the slot handleDownloadComplete also uses, leaving the progress
                    // notification at the id itself.
                    builderNotification.setProgress(0, 0, false).setAutoCancel(true)
                            .setContentText(item.title +
                                    mContext.getString(R.string.update_download_failed));
                    sNotificationManager.notify(notificationId + 1, builderNotification.build());
                }
            }
        };
    }

    /**
     * Shows an auto-cancelling notification whose tap opens the saved file as a package archive;
     * if the app is in the foreground the notification is withdrawn and the installer activity is
     * started at once. Any exception only removes the notification and is logged.
     */
    final void handleDownloadComplete(HBDownloadAgent.DownloadItem item, String filePath, int mNotificationId) {
        try {
            Log.d(TAG, "Cancel old notification....");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK MIME type is what makes the system offer the package installer for this file
            // URI.
            intent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(item.title)
                    .setContentText(mContext.getString(R.string.update_download_finish))
                    .setTicker(mContext.getString(R.string.update_download_finish))
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            sNotificationManager = ((NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE));
            // Posted on id + 1 so it sits beside the progress notification at mNotificationId
            // instead of replacing it.
            sNotificationManager.notify(mNotificationId + 1, notification);
            Log.d(TAG, "Show new  notification....");

            if (DownloadTool.isAppOnForeground(mContext)) {
                sNotificationManager.cancel(mNotificationId + 1);
                mContext.startActivity(intent);
            }
            Log.i(TAG, String.format("%1$10s downloaded. Saved to: %2$s", item.title, filePath));
        } catch (Exception e) {
            Log.e(TAG, "can not install. " + e.getMessage());
            sNotificationManager.cancel(mNotificationId + 1);
        }
    }

    /**
     * The id from buildNotificationID keys the cache entry, the notification and the thread.
     * pushToCache runs before start() so the thread's onStart callback can find the Pair.
     */
    private void startDownload(final HBDownloadAgent.DownloadItem item) {
        Log.d(TAG, "startDownload([ title:" + item.title + " url:" + item.path + "])");
        int id = DownloadTool.buildNotificationID(item);
        final DownloadingThread runnable = new DownloadingThread(HBDownloadingService.this, item, id,
                mDownloadThreadListener);
        DownloadTool.Pair pair = new DownloadTool.Pair(item, id);
        pair.pushToCache(sPairCache);
        pair.thread = runnable;
        runnable.start();
    }

    /**
     * Callbacks from DownloadingThread, all invoked on that thread and keyed by notification id.
     */
    interface DownloadThreadListener {
        void onEnd(final int mNotificationId, final String filePath);

        void onError(int mNotificationId, Exception e);

        void onProgress(int mNotificationId, int progress);

        void onStart(int mNotificationId);
    }

    /**
     * Downloads one item on its own thread. accLen and totalLength hold the resume state, seeded
     * from a Pair already cached under the id, and safeDestroy, set from outside, stops the read
     * loop and chooses what happens after it.
     */
    public static class DownloadingThread extends Thread {

        private final WeakReference<HBDownloadingService> mService;
        private final Context mContext;
        private final HBDownloadAgent.DownloadItem mDownloadItem;
        private final DownloadThreadListener mListener;
        private final int mNotificationId;
        /**
         * False makes saveAPK try to make the file world readable and fall back to openFileOutput.
         */
        private final boolean isSdCard;
        private File file;
        private int repeatCount = 0;
        /**
         * Bytes of the file written so far; -1 until the first connection sets it, and run treats
         * a positive value as a resumable download.
         */
        private long accLen = -1;
        /**
         * Expected final size used for percentages; -1 while unknown.
         */
        private long totalLength = -1;
        /**
         * -1 keeps the read loop going; any FLAG_DESTROY_* value stops it before the next read.
         */
        private int safeDestroy = -1;
        /**
         * Set once the head has been compared with sign4k, so the check runs at most once per
         * source; changeSource clears it.
         */
        private boolean is4kChecked = false;
        private static final int FLAG_DESTROY_PAUSE = 1;
        private static final int FLAG_DESTROY_STOP = 2;
        private static final int FLAG_DESTROY_CHANGE_SOURCE = 3;

        public DownloadingThread(HBDownloadingService service, HBDownloadAgent.DownloadItem item, int id, DownloadThreadListener listener) {
            this.mService = new WeakReference<HBDownloadingService>(service);
            this.mContext = service.getApplicationContext();
            this.mDownloadItem = item;
            this.mNotificationId = id;
            this.repeatCount = 0;
            this.mListener = listener;
            // Takes over the last position and total from a Pair already cached under this id, so
            // a paused download continues its progress count.
            if (sPairCache.indexOfKey(mNotificationId) >= 0) {
                DownloadTool.Pair pair = sPairCache.get(mNotificationId);
                long[] backup = pair.backup;
                if (null != backup && backup.length > 1) {
                    accLen = backup[0];
                    totalLength = backup[1];
                }
            }
            // getDownloadDir reports through the one-element array whether the directory is on
            // external storage.
            boolean[] sd = new boolean[1];
            file = UpdateUtils.getDownloadDir(mContext, sd);
            isSdCard = sd[0];
            // The name comes from the sign or a hash of the path, so it stays the same for an
            // item, and a later request finds the same partial file and resumes from its length.
            String fileName = getFileName(this.mDownloadItem);
            file = new File(file, fileName);
        }

        @Override
        public void run() {
            try {
                repeatCount = 0;
                if (null != mListener)
                    mListener.onStart(mNotificationId);//可添加初始化进度
                // isBreakPoint is true only when a backup supplied a positive position; otherwise
                // the total is recomputed from the response.
                saveAPK(accLen > 0, false);
                // Once sClients holds no entries the service stops itself; a client still
                // registered keeps it running.
                if (sClients.size() <= 0) {
                    HBDownloadingService service = mService.get();
                    if (null != service)
                        service.stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only records the flag. After the loop stops, saveAPK saves position, total and repeat
         * count in the Pair backup for PAUSE, cancels the notification for STOP, or restarts from
         * sourcePath for CHANGE_SOURCE.
         */
        public void safeDestroy(int flag) {
            this.safeDestroy = flag;
        }

        @SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
        private void saveAPK(boolean isBreakPoint, boolean isBackupSource) {
            String fileName = file.getName();
            InputStream instream = null;
            FileOutputStream outstream = null;
            boolean repeat = false;
            try {
                long accumulateLength = 0;
                if (file.exists()) {
                    // A partial file shorter than the head is discarded, so any resumed file
                    // already holds the full 4 KB that readHead needs.
                    if (file.length() < DATA_CHECK_SIZE) {
                        file.delete();
                    } else {
                        accumulateLength = file.length();
                    }
                }
                outstream = new FileOutputStream(file, true);

                //设置权限为可读
                if (!isSdCard && !UpdateUtils.setFilePermissionsFromMode(file.getAbsolutePath(),
                        Context.MODE_WORLD_READABLE)) {
                    // When the internal-storage file cannot be made world readable, the stream is
                    // reopened through openFileOutput in world-readable append mode, and file is
                    // re-pointed so the later length, rename and MD5 steps use that path.
                    outstream.close();
                    outstream = mContext.openFileOutput(fileName,
                            Context.MODE_WORLD_READABLE + Context.MODE_APPEND);
                    //re position the file
                    file = mContext.getFileStreamPath(fileName);
                }

                Log.d(TAG, String.format("saveAPK: url = %1$15s\t|\tfilename = %2$15s", isBackupSource ?
                        mDownloadItem.sourcePath : mDownloadItem.path, file.getAbsolutePath()));
                // sourcePath is used only after the head check switched source; otherwise the
                // item's main path.
                HttpURLConnection urlConnection = initConnection(new URL(isBackupSource ?
                        mDownloadItem.sourcePath : mDownloadItem.path), accumulateLength);
                urlConnection.connect();
                // A 200 reply to a Range request means the server is sending the whole file, so
                // the partial file is truncated and counting restarts at zero rather than
                // appending a second copy.
                if (accumulateLength > 0 && urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    outstream.close();
                    outstream = new FileOutputStream(file, false);
                    accumulateLength = 0;
                    isBreakPoint = false;
                }
                //获得服务器返回的文件数据输入流
                instream = urlConnection.getInputStream();

                // For a fresh or restarted download the total is the bytes on disk plus this
                // response's length, or the item's size if the server gives none; e.g. 4096000 on
                // disk and Content-Length 6000000 give 10096000.
                if (!isBreakPoint) {
                    accLen = accumulateLength;
                    int contentLength = urlConnection.getContentLength();
                    totalLength = accLen + (contentLength <= 0 ? mDownloadItem.size : contentLength);
                    Log.d(TAG, String.format("getContentLength: %1$15s", totalLength));
                }
                byte[] data_4k = new byte[DATA_CHECK_SIZE];
                // When resuming past the head, the head bytes are read from disk because the
                // stream starts after them.
                if (!is4kChecked && accumulateLength >= DATA_CHECK_SIZE) {
                    readHead(data_4k);
                }
                byte[] buffer = new byte[4096];
                int length;
                int step = 0;
                boolean isFilesChecked = true;
                Log.d(TAG, mDownloadItem.title + "saveAPK getContentLength " + totalLength);
                while (safeDestroy < 0 && (length = instream.read(buffer)) > 0) {
                    // Copies into data_4k only the bytes still missing from the head; e.g. at
                    // accLen 1000 a 4096-byte read copies 3096 bytes at offset 1000.
                    if (accLen < DATA_CHECK_SIZE) {
                        System.arraycopy(buffer, 0, data_4k, (int) accLen,
                                Math.min(length, DATA_CHECK_SIZE - (int) accLen));
                    }
                    outstream.write(buffer, 0, length);
                    accLen += length;

                    // A null sign4k passes. On a mismatch from the main source the CHANGE_SOURCE
                    // flag stops the loop and leads to changeSource; from the backup source the
                    // file is deleted and the attempt fails.
                    if ((!is4kChecked) && accLen >= DATA_CHECK_SIZE) {
                        if (!check4kMd5(data_4k)) {
                            if (isBackupSource) {
                                file.delete();
                                isFilesChecked = false;
                                break;
                            }
                            safeDestroy(FLAG_DESTROY_CHANGE_SOURCE);
                        }
                        is4kChecked = true;
                    }

                    // Every 50th chunk (reads 0, 50, 100, ...) reports progress and checks
                    // connectivity; being offline ends the attempt as failed, with no retry.
                    // 5000000 of 10000000 gives 50, and values over 100 show as 99.
                    if (step++ % 50 == 0) {
                        if (DeviceConfig.isOnline(mContext)) {
                            int progress = (int) (accLen * 100.0f / totalLength);
                            progress = progress > 100 ? 99 : progress;
                            if (null != mListener) {
                                mListener.onProgress(mNotificationId, progress);
                            }
                        } else {
                            isFilesChecked = false;
                            break;
                        }
                    }
                }

                //关闭连接
                instream.close();
                outstream.close();
                // An outside flag takes priority over a failed check, and only an uninterrupted
                // stream with a passing head check reaches the rename and MD5 step.
                if (safeDestroy == FLAG_DESTROY_PAUSE) {
                    DownloadTool.Pair pair = sPairCache.get(mNotificationId);
                    pair.backup[0] = accLen;
                    pair.backup[1] = totalLength;
                    pair.backup[2] = repeatCount;
                } else if (safeDestroy == FLAG_DESTROY_STOP) {
                    sNotificationManager.cancel(mNotificationId);
                } else if (safeDestroy == FLAG_DESTROY_CHANGE_SOURCE) {
                    changeSource();
                } else if (!isFilesChecked) {
                    Log.e(TAG, "Download Fail repeat count=" + repeatCount);
                    sClients.get(mDownloadItem).send(Message.obtain(null,
                            MSG_COMPLETE, HBDownloadingService.DOWNLOAD_COMPLETE_FAIL, 0));
                    if (null != mListener) {
                        mListener.onError(mNotificationId, null);
                    }
                    DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);
                } else {
                    // Drops the temporary suffix, e.g. "x.apk.tmp" becomes "x.apk"; a null sign
                    // skips the full-file hash and counts as a match.
                    File newFile = new File(file.getParent(),
                            file.getName().replace(".tmp", ""));
                    file.renameTo(newFile);
                    String filePath = newFile.getAbsolutePath();
                    //check MD5
                    boolean signMatches = mDownloadItem.sign == null
                            || mDownloadItem.sign.equalsIgnoreCase(UpdateUtils.getFileMD5(newFile));
                    if (signMatches) {
                        if (null != mListener) {
                            mListener.onEnd(mNotificationId, filePath);
                        }
                    } else {
                        // checkMd5 reports the failure and shows the failed notification, and the
                        // file is then deleted so the next request starts from zero.
                        checkMd5(newFile);
                        newFile.delete();
                    }
                }
            } catch (IOException e) {
                // Covers connect, read and write errors; the retry itself is started only after
                // finally has closed this attempt's streams.
                Log.d(TAG, e.getMessage(), e);
                //Test network
                repeatCount++;
                if (repeatCount > MAX_REPEAT_COUNT) {
                    try {
                        Log.e(TAG, "Download Fail out of max repeat count");
                        sClients.get(mDownloadItem).send(Message.obtain(null,
                                MSG_COMPLETE, HBDownloadingService.DOWNLOAD_COMPLETE_FAIL, 0));
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    } finally {
                        errDownload(e);
                        DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);
                    }
                } else {
                    repeat = true;
                }
            } catch (RemoteException e) {
                // A failed send to the client ends the download without a retry.
                DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);
                e.printStackTrace();
            } finally {
                // Closes whichever streams were opened; close errors are only logged.
                if (null != instream) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != outstream) {
                            try {
                                outstream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                } else if (null != outstream) {
                    try {
                        outstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs outside the try so this attempt's streams are closed first; each retry is a
            // nested call.
            if (repeat) {
                repeatConnect(isBackupSource);
            }
        }

        /**
         * Discards the bytes from the main source and downloads again from zero on sourcePath.
         * safeDestroy is reset so the new loop runs, and is4kChecked is cleared so the head is
         * checked again.
         */
        private void changeSource() {
            file.delete();
            is4kChecked = false;
            safeDestroy = -1;
            saveAPK(false, true);
        }

        /**
         * Waits 8 s, then resumes with a Range request when a total is known, or starts over and
         * reads the length again when it is not, staying on the same source. An interruption
         * during the wait ends the download as an error.
         */
        private void repeatConnect(boolean isBackupSource) {
            Log.d(TAG, "wait for repeating Test network repeat count=" + repeatCount);
            try {
                Thread.sleep(WAIT_FOR_REPEAT);//wait for repeating
                if (totalLength < 1) {
                    saveAPK(false, isBackupSource);
                } else {
                    saveAPK(true, isBackupSource);
                }
            } catch (InterruptedException e) {
                errDownload(e);
                DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);
            }
        }

        /**
         * A GET with identity encoding, so Content-Length matches the bytes written to disk.
         * Timeouts of 5 s to connect and 10 s per read surface as IOException and go through the
         * retry path. A positive offset sends e.g. "bytes=8192-" for everything from byte 8192 on.
         */
        private HttpURLConnection initConnection(URL url, long accumulateLength) throws IOException {

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.addRequestProperty("Connection", "keep-alive");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10000);
            if (accumulateLength > 0) {
                // 断点续传
                urlConnection.setRequestProperty("Range", "bytes=" + accumulateLength + "-");
            }
            return urlConnection;
        }

        private String getFileName(HBDownloadAgent.DownloadItem item) {
            // Uses the sign when present, otherwise the MD5 of the URL, always with the ".apk.tmp"
            // suffix that is removed after download.
            return item.sign != null ? item.sign + ".apk.tmp" : UpdateUtils.getMD5(item.path) + ".apk.tmp";
        }

        private boolean check4kMd5(byte[] data) throws RemoteException {
            // A null sign4k accepts any head; the hash comparison ignores case.
            return mDownloadItem.sign4k == null
                    || mDownloadItem.sign4k.equalsIgnoreCase(UpdateUtils.getMD5(data));
        }

        /**
         * Loops because one read may return fewer bytes than asked; stops when the array is full
         * or the file ends.
         */
        private void readHead(byte[] data) throws IOException {
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
        }

        /**
         * Hashes the file again and, only when a non-null sign differs, sends the failure to the
         * client, clears the cache and replaces the progress notification at this id with an
         * auto-cancelling failure notice.
         */
        private void checkMd5(File file) throws RemoteException {
            if (mDownloadItem.sign != null && !mDownloadItem.sign.equalsIgnoreCase(UpdateUtils.getFileMD5(file))) {
                sClients.get(mDownloadItem).send(Message.obtain(null,
                        MSG_COMPLETE, HBDownloadingService.DOWNLOAD_COMPLETE_FAIL, 0));
                DownloadTool.clearCache(mContext, sPairCache, sClients, mNotificationId);

                Notification notification = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setTicker(mContext.getString(R.string.update_download_failed))
                        .setContentTitle(mContext.getString(R.string.update_download_failed))
                        .setWhen(System.currentTimeMillis())
                        .build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                HBDownloadingService.sNotificationManager.notify(mNotificationId, notification);
            }
        }

        /**
         * Logs the cause and passes it to the listener's onError, which posts the failure
         * notification.
         */
        private void errDownload(Exception e) {
            Log.e(TAG, "can not install. " + e.getMessage());
            if (null != mListener) {
                mListener.onError(mNotificationId, e);
            }
        }
    }

}
