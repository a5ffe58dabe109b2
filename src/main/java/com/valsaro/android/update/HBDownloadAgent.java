/*
 * Binds to HBDownloadingService and, once connected, sends it one request (message code 4)
 * carrying the update's title, paths, checksums and size as a Bundle, with a reply Messenger so
 * the service can report back. Replies arrive in IncomingHandler. Codes 1 and 2 (when arg1 is 2)
 * mark the agent as downloading, and code 3 unbinds and clears that flag. Nothing happens until
 * start() is called, and isDownloading only reflects replies received so far. DownloadItem fixes
 * the Bundle keys that toBundle writes and fromBundle reads.
 */
package com.valsaro.android.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.valsaro.android.update.model.UpdateResponse;

import java.lang.ref.WeakReference;

/**
 * 新版下载管理
 *
 */
public class HBDownloadAgent {

    static final String TAG = HBDownloadAgent.class.getSimpleName();
    final String mTitle;
    final String mPath;
    final String mSourcePath;
    final String mMd5;
    final String m4kMd5;
    /**
     * Narrowed from the response's size by an int cast in the constructor, so sizes above
     * Integer.MAX_VALUE wrap around.
     */
    final int mSize;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    Messenger mServiceMessenger;
    /**
     * IncomingHandler uses the no-argument Handler constructor, so the thread constructing this
     * agent must have a Looper.
     */
    final Messenger mClientMessenger = new Messenger(new IncomingHandler(this));
    private final Context mContext;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "ServiceConnection.onServiceConnected");
            mServiceMessenger = new Messenger(service);
            try {
                Message msg = Message.obtain();
                // request the service to download the item
                msg.what = 4;
                msg.setData(new DownloadItem(mTitle, mPath, mSourcePath, mMd5, m4kMd5, mSize)
                        .toBundle());
                // Without replyTo the service would have no Messenger to send status codes 1–3
                // back to.
                msg.replyTo = mClientMessenger;
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "ServiceConnection.onServiceDisconnected");
            mServiceMessenger = null;
        }
    };
    /**
     * Changed only by IncomingHandler as replies arrive, not by start().
     */
    private boolean mIsDownloading = false;

    public HBDownloadAgent(Context context, String title, UpdateResponse ur) {
        mContext = context;
        mTitle = title;
        mPath = ur.path;
        mSourcePath = ur.source_path;
        mMd5 = ur.md5;
        m4kMd5 = ur.md5_4k;
        mSize = (int) ur.size;
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    /**
     * Binding is asynchronous; the download request is sent later, from onServiceConnected.
     */
    public void start() {
        Intent i = new Intent(mContext, HBDownloadingService.class);
        mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
    }

    static class IncomingHandler extends Handler {
        /**
         * A weak reference keeps a queued reply from holding the agent alive; once the agent is
         * collected, replies are dropped.
         */
        private final WeakReference<HBDownloadAgent> mAgent;

        public IncomingHandler(HBDownloadAgent agent) {
            mAgent = new WeakReference<>(agent);
        }

        @Override
        public void handleMessage(Message msg) {
            HBDownloadAgent agent = mAgent.get();
            if (agent == null) {
                return;
            }

            try {
                Log.d(TAG, "HBDownloadAgent.handleMessage(" + msg.what + "): ");
                switch (msg.what) {
                    case 1:
                        agent.mIsDownloading = true;
                        break;
                    case 2:
                        // Code 2 marks the agent as downloading only when arg1 equals 2; other
                        // arg1 values leave the flag unchanged.
                        if (msg.arg1 == 2) {
                            agent.mIsDownloading = true;
                        }
                        break;
                    case 3:
                        // unbind
                        agent.mContext.unbindService(agent.mConnection);
                        agent.mIsDownloading = false;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "HBDownloadAgent.handleMessage(" + msg.what + "): " + e.getMessage());
            }
        }
    }

    public static class DownloadItem {
        public final String title;
        public final String path;
        public final String sourcePath;
        public final String sign;
        public final String sign4k;
        public final int size;

        public DownloadItem(String title, String path, String sourcePath, String sign,
                                                                         String sign4k, int size) {
            this.title = title;
            this.path = path;
            this.sourcePath = sourcePath;
            this.sign = sign;
            this.sign4k = sign4k;
            this.size = size;
        }

        /**
         * Missing keys yield null strings and a size of 0.
         */
        public static DownloadItem fromBundle(Bundle info) {
            String title = info.getString("title");
            String path = info.getString("path");
            String sourcePath = info.getString("source_path");
            String sign = info.getString("md5");
            String sign4k = info.getString("md5_4k");
            int size = info.getInt("size");
            return new DownloadItem(title, path, sourcePath, sign, sign4k, size);
        }

        /**
         * Keys must stay identical to those read in fromBundle.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("path", path);
            bundle.putString("source_path", sourcePath);
            bundle.putString("md5", sign);
            bundle.putString("md5_4k", sign4k);
            bundle.putInt("size", size);
            return bundle;
        }
    }
}
