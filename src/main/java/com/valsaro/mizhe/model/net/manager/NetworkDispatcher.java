/*
 * Worker thread that takes requests from the shared network queue and executes them. It stores
 * each result in the file cache or the DB cache as the request asks, then passes results or errors
 * to ExecutorDelivery. An ApiError that carries data is not reported as an error: the request is
 * held in reSendRequest, and the main-thread handler opens VerifyDialog with that data.
 */
package com.valsaro.mizhe.model.net.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.cache.FileCache;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.net.ApiError;
import com.valsaro.mizhe.net.VerifyDialog;
import com.valsaro.mizhe.utils.MizheLog;

import java.util.concurrent.BlockingQueue;

/**
 * 带有一个队列,队列中有数据就去执行请求,执行后继续wait停靠 消费队列中的请求,转发请求结果
 */
@SuppressWarnings({"unchecked"})
public class NetworkDispatcher extends Thread {

    /**
     * 网络请求队列
     */
    private final BlockingQueue<BaseApiRequest> mQueue;

    /**
     * 从队列取出请求,使用后转发用户数据到主线程
     */
    private ExecutorDelivery mDelivery;

    /**
     * 请求线程是否可以停止
     */
    private volatile boolean mQuit = false;

    /**
     * 初始化网络请求请求线程
     * 
     * @param queue 请求队列
     * @param delivery 分发请求线程
     */
    public NetworkDispatcher(BlockingQueue<BaseApiRequest> queue, ExecutorDelivery delivery) {
        mQueue = queue;
        mDelivery = delivery;
    }

    /**
     * Forces this dispatcher to quit immediately. If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }
    
    // Static, so a single held request is shared by every dispatcher thread; a second ApiError
    // with data replaces the first before it is resent.
    static BaseApiRequest reSendRequest;

    public static Handler handler = new Handler(Looper.getMainLooper())
            {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The ApiError data is serialised to JSON with the application Gson and passed
                    // as the data extra. FLAG_ACTIVITY_NEW_TASK is set because the activity is
                    // started from the application context.
                    Intent intent = new Intent(MizheApplication.getApp(),VerifyDialog.class);
                    intent.putExtra("data", MizheApplication.getGson().toJson(msg.obj));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MizheApplication.getApp().startActivity(intent);
                    break;
                case 1:
                    // An arg1 of 1 re-adds the held request to the application's request queue;
                    // any other value drops it, and in both cases the slot is cleared.
                    if (msg.arg1 == 1 && reSendRequest != null) {
                        reSendRequest.isFinished = false;
                        MizheApplication.getApp().getRequestQueue().add(reSendRequest);
                    }
                    reSendRequest = null;
                    break;
            }
        }
            };
    /**
     * 取出请求执行，结果按需写入缓存后分发到主线程
     */
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            BaseApiRequest request;
            try {

                request = mQueue.take();

                try
                {
                    // A request that is already finished is skipped without running or delivering
                    // anything.
                    if (request.isFinished) {
                        continue;
                    }

                    // Requests without a result class run executeWithoutResult and get no delivery
                    // at all, neither success nor complete.
                    if(request.mClazz != null)
                    {
                        MizheLog.d("NetworkDispatcher", "fetching ... ");
                        Object result = request.execute();

                        MizheLog.d("NetworkDispatcher", "result " + ((MizheModel) result).toJsonString());
                        // The file cache takes precedence over the DB listener when both are set,
                        // matching the order used in CacheDispatcher.
                        if (request.mSupportCache) {
                            FileCache.set(MizheApplication.getApp(), request.getCacheKey(), (MizheModel) result, request.mCacheExpires);
                        } else if (request.mDBCacheListener != null) {
                            request.mDBCacheListener.setDBCache((MizheModel) result);
                        }
                        mDelivery.postResponse(request, result);
                    }
                    else
                    {
                        request.executeWithoutResult();
                    }
                }
                catch (Exception e) {
                    // Only an ApiError with non-null data leads to the verify dialog; that request
                    // gets no error callback and waits until it is resent. Any other failure goes
                    // through postError.
                    if(e instanceof ApiError && ((ApiError)e).data != null) {
                        reSendRequest = request;
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = ((ApiError)e).data;
                        handler.sendMessage(message);
                    }
                    else
                    {
                        mDelivery.postError(request, e);
                    }
                }
                catch (OutOfMemoryError e) {
                    // An OutOfMemoryError is reported to the listener as a plain Exception with no
                    // message.
                    mDelivery.postError(request, new Exception());
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                continue;
            }
        }
    }
}
