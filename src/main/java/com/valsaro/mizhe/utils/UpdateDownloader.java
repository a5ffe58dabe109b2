/*
 * Downloads an update package on a background thread and reports the outcome to UpdateHandler. If
 * the final file already exists in Consts.apkDir, run() skips the download and sends message 0.
 * Otherwise download() streams the URL into a temp file named loading_ plus the file name, and
 * run() renames it into Consts.apkDir (message 1) or reports failure (message 2). A non-200
 * response also sends message 3. One constructor takes an UpdateInfo and marks AutoUpdateService
 * as updating; the silent one takes a URL and a fallback name. Fields are package-visible because
 * UpdateHandler reads and updates them.
 */
package com.valsaro.mizhe.utils;

import static com.valsaro.mizhe.utils.FileUtils.closeQuietly;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateDownloader implements Runnable {

    /**
     * 下载更新的文件名
     */
    private String fileName;

    /**
     * 正在下载的文件名
     */
    private String tempFileName;

    /**
     * 下载更新的文件位置
     */
    private String downloadUrl;

    /**
     * 下载完的文件
     */
    public File apkFile;

    /**
     * 更新信息
     */
    UpdateInfo updateInfo = new UpdateInfo();

    /**
     * 上下文
     */
    Context context;

    /**
     * Created in the field initializer, so it binds to the Looper of the constructing thread,
     * which must have one. Messages are then handled on that thread, not on the download thread.
     */
    public Handler handler = new UpdateHandler(this);

    NotificationCompat.Builder notificationBuilder;

    boolean silent;

    NotificationManager notificationManager = null;
    private Intent emptyIntent = null;
    PendingIntent contentIntent = null;
    int notificationId;
    String title;
    String label;
    int iconResId;

    /**
     * 下载的文件已经chmod
     */
    boolean chmodDone;

    /**
     * 根据所需更新的信息实例化downloader
     */
    public UpdateDownloader(UpdateInfo updateInfo, Context context) {
        this.updateInfo = updateInfo;
        this.downloadUrl = updateInfo.downloadUrl;
        try {
            // The file name is everything after the last slash, so a URL ending in /app.apk gives
            // app.apk and one ending in a slash gives an empty name. A null URL throws, and the
            // fixed fallback names are used.
            this.fileName = this.downloadUrl.substring(this.downloadUrl.lastIndexOf("/") + 1, (this.downloadUrl.length()));
            tempFileName = "loading_" + fileName;
        } catch (Exception e) {
            tempFileName = "loading_demoapp";
            fileName = "demoapp";
        }
        this.context = context;

        // The notification id is the hash of the app name, so each update from this constructor
        // reuses the same notification.
        notificationId = context.getString(R.string.app_name).hashCode();
        title = context.getString(R.string.app_name);
        iconResId = R.mipmap.iclauncher;

        // UpdateHandler clears this flag after it handles any message.
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().setUpdating(true);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 自动下载更新信息
     */
    public UpdateDownloader(String url, String fileName, Context context) {
        this.downloadUrl = url;
        this.context = context;
        try {
            // The name taken from the URL wins, and the passed fileName is used only if this
            // throws. The notification id, title and label always use the passed name.
            this.fileName = this.downloadUrl.substring(this.downloadUrl.lastIndexOf("/") + 1, (this.downloadUrl.length()));
            tempFileName = "loading_" + this.fileName;
        } catch (Exception e) {
            tempFileName = "loading_" + fileName;
            this.fileName = fileName;
        }

        notificationId = fileName.hashCode();
        title = fileName;
        label = fileName;
        iconResId = R.mipmap.iclauncher;
        // Silent downloads always show progress notifications. The UpdateInfo path shows them only
        // when showToast is set.
        silent = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        if (downloadUrl != null) {
            // FileUtils here is the cache package's class, not the one in this package.
            if (!FileUtils.fileExists(Consts.apkDir,
                    fileName)) {
                apkFile = this.download(downloadUrl);
                // The download counts as successful only if the temp file exists and renames into
                // Consts.apkDir. Otherwise message 2 is sent.
                if (apkFile != null && apkFile.exists() && apkFile.renameTo(
                        new File(Consts.apkDir + File.separator + fileName))) {
                    apkFile = new File(Consts.apkDir + File.separator + fileName);
                    // Records the final name in updateInfo so the dialog or installer receives it.
                    updateInfo.file = fileName;
                    // 下载成功
                    Message.obtain(handler, 1).sendToTarget();
                } else {
                    // 下载失败
                    Message.obtain(handler, 2).sendToTarget();
                }
            } else {
                updateInfo.file = fileName;
                // 安装包已存在，提示更新
                Message.obtain(handler, 0).sendToTarget();
            }
        }
    }

    /**
     * 程序更新文件下载
     *
     * @return file
     */
    private File download(String url) {
        File file = null;

        long totalLength = 0;
        long downloadLength = 0;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        emptyIntent = new Intent();
        // A placeholder tap target for the in-progress notification. UpdateHandler replaces it
        // with an install intent on success.
        contentIntent = PendingIntent.getActivity(context, 0, emptyIntent, 0);
        notificationBuilder = new NotificationCompat.Builder(context);
        if (silent || updateInfo.showToast) {
            // 通知栏显示下载进度
            notificationBuilder.setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(context.getString(R.string.downloading))
                    .setSmallIcon(iconResId)
                    .setContentIntent(contentIntent)
                    .setProgress(0, 0, true);
            // The bar starts indeterminate until the content length is known.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        File loadingFileDir;
        // The temp file goes to Consts.apkDir when external storage is mounted, otherwise to the
        // app's internal files directory.
        if (FileUtils.isExternalStorageMounted()) {
            loadingFileDir = getExternalStorageLoadingDirectory();
        } else {
            loadingFileDir = context.getFilesDir();
        }
        file = new File(loadingFileDir.getAbsolutePath() + "/" + tempFileName);

        if (file.exists()) {
            FileUtils.deleteFile(Consts.apkDir, tempFileName);
            file = new File(loadingFileDir.getAbsolutePath() + "/" + tempFileName);
        }

        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL newurl = new URL(url);
            conn = (HttpURLConnection) newurl.openConnection();
            conn.setInstanceFollowRedirects(true);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            conn.connect();
            int normal = HttpURLConnection.HTTP_OK;
            if (conn.getResponseCode() == normal) {
                totalLength = conn.getContentLength();
                is = conn.getInputStream();
                int progress = 0;
                // The loop stops at end of stream or once the declared length is reached. A
                // negative length, meaning unknown size, reads to the end.
                while (is != null && (length = is.read(buffer)) != -1 && (totalLength < 0 || downloadLength < totalLength)) {
                    fos.write(buffer, 0, length);
                    downloadLength += length;
                    // Throttles notification updates. The first chunk sets progress to 1, and
                    // after that an update happens only when the percentage is more than one point
                    // ahead. Progress rises by one each time, so the next updates come at 3%, 4%,
                    // 5% and so on.
                    if (totalLength > 0 && (progress == 0 || (int) (downloadLength * 100 / totalLength) - 1 > progress)) {
                        progress++;
                        notificationBuilder.setProgress(100, (int) (downloadLength * 100 / totalLength), false);
                        notificationBuilder.setContentText((int) (downloadLength * 100 / totalLength) + "%");
                        if (silent || updateInfo.showToast) {
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                    }
                }
                if (is != null) {
                    is.close();
                }
            } else {
                // A non-200 status sends message 3 and nulls the file. The finally block then
                // deletes the temp file, and run() also sends message 2.
                Message.obtain(handler, 3).sendToTarget();
                downloadLength = 0;
                file = null;
            }
            conn.disconnect();
            fos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
            // Deletes the temp file and returns null on any error, or when fewer bytes arrived
            // than the declared length. With an unknown length (-1) this length check cannot
            // trigger.
            if (file == null || downloadLength < totalLength) {
                new File(loadingFileDir, tempFileName).delete();
                file = null;
            }
        }
        return file;
    }

    private File getExternalStorageLoadingDirectory() {
        String dirPath = null;
        File dirFile = null;

        if (FileUtils.isExternalStorageMounted()) {
            dirFile = new File(Consts.apkDir);
            // A failed mkdirs is reported to analytics but does not stop the method. The checks
            // below pick a fallback directory.
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                MobclickAgent.reportError(MizheApplication.getApp(), Consts.apkDir + " file create failed");
            }
        }
        dirPath = dirFile == null ? "" : dirFile.getAbsolutePath();

        // dirPath is empty only when external storage is not mounted, and then the internal files
        // directory is used. If the directory still cannot be created, the internal directory is
        // also used.
        if (dirPath == null || "".equals(dirPath)) {
            dirFile = context.getFilesDir();
        } else {
            File dir = new File(dirPath);
            boolean result = dir.exists();
            if (!result) {
                result = dir.mkdir();
                if (!result) {
                    dir = context.getFilesDir();
                }
            }
            dirFile = dir;
        }
        return dirFile;
    }
}
