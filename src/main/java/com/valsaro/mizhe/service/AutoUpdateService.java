/*
 * Checks a remote endpoint for a newer app build and downloads it, running as a sticky started
 * service. onStartCommand reads intent extras and either starts a download thread or queues a
 * CheckUpdateTask on a single-thread executor. The task fetches update info off the main thread,
 * compares its version code with the installed one, publishes newer info as a sticky EventBus
 * event, then opens a dialog or downloads on Wi-Fi. The static instance, set in onCreate and
 * cleared in onDestroy, serves as Context for the task and for startDownload; mUpdating, set
 * through setUpdating, blocks new checks and info downloads.
 */
package com.valsaro.mizhe.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.UpdateDialogActivity;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.model.UpdateInfos;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.utils.UpdateDownloader;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoUpdateService extends Service {

    private static AutoUpdateService instance;
    private boolean mShowNotification;
    private boolean mUpdating;
    /**
     * One thread and an unbounded queue, so checks started back to back run one at a time in
     * arrival order.
     */
    private ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public AutoUpdateService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 当前运行中的服务实例，服务未运行时为 null
     */

    public static AutoUpdateService getInstance() {
        return instance;
    }

    // 实现该方法是必须的，但在这里并不使用它
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mShowNotification = false;
        boolean showToast = false;
        if (intent != null) {
            showToast = intent.getBooleanExtra("showtoast", false);
            mShowNotification = intent.getBooleanExtra("notification", false);
            // A download from passed-in info is skipped while mUpdating is true; the check branch
            // below is decided separately.
            if (intent.getParcelableExtra("info") != null && !mUpdating) {
                UpdateInfo info = intent.getParcelableExtra("info");
                startDownload(info);
            }
        }
        // An explicit download request carries a url and title instead of UpdateInfo and is not
        // blocked by mUpdating.
        if (intent != null && intent.getBooleanExtra("download", false)) {
            UpdateDownloader download = new UpdateDownloader(intent.getStringExtra("url"), intent.getStringExtra("title"),
                    instance);
            Thread downloadThread = new Thread(download);
            downloadThread.start();
        } else if (!mUpdating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CheckUpdateTask().executeOnExecutor(mExecutor, showToast);
            } else {
                new CheckUpdateTask().execute(showToast);
            }
        } else if (showToast) {
            ToastUtils.showToast(R.string.downloading);
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which the null checks above handle.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExecutor.shutdown();
        instance = null;
    }

    public final void setUpdating(boolean updating) {
        mUpdating = updating;
    }

    private final class CheckUpdateTask extends AsyncTask<Boolean, Void, UpdateInfo> {
        private CheckUpdateTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected final UpdateInfo doInBackground(Boolean... params) {
            return checkUpdate(params);
        }

        @Override
        protected final void onPostExecute(UpdateInfo result) {
            super.onPostExecute(result);
            // A null result means the fetch or parse failed, and it is dropped without telling the
            // user.
            if (result != null) {
                // Example: server code 120 against installed version code 118 counts as new; equal
                // codes fall to the no-new-version branch.
                if (result.code > ChannelUtils.getVersionCode(instance)) {
                    EventBus.getDefault().postSticky(result);
                    // showToast marks a check the user asked for, which gets a dialog; background
                    // checks download silently, and only on Wi-Fi.
                    if (result.showToast) {
                        // 提示更新
                        Intent intent = new Intent(instance, UpdateDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("update_info", result);
                        intent.putExtra("notification", mShowNotification);
                        instance.startActivity(intent);
                    } else if (NetworkUtils.isWifiConnected(instance)) {
                        startDownload(result);
                    }
                } else {
                    if (result.showToast) {
                        ToastUtils.showToast(R.string.no_new_version);
                    }
                }
            }
        }

        /**
         * 检查更新
         *
         * @param params 第一个元素表示是否提示结果
         */
        private UpdateInfo checkUpdate(Boolean... params) {
            UpdateInfo result = null;
            try {
                UpdateInfos update = JsonUtils.fromJson(new StringRequest(
                        "https://update.example/resource/check_update-android.html").execute(),
                        UpdateInfos.class);
                // A missing body or mUpdateInfo throws here, and the catch turns it into a null
                // result like any network or parse error.
                result = update.mUpdateInfo;
                result.showToast = params[0];
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

    }

    /**
     * Each call spawns its own thread outside mExecutor, so a download never waits behind queued
     * checks.
     */
    private static void startDownload(UpdateInfo updateinfo) {
        UpdateDownloader download = new UpdateDownloader(updateinfo, instance);
        Thread downloadThread = new Thread(download);
        downloadThread.start();
    }
}
