/*
 * Background thread that takes requests from the cache queue and decides, for each one, whether a
 * cached result can answer it. Requests with neither the file cache nor a DB cache listener go
 * straight to the network queue. File-cached requests are read from FileCache, and DB-cached
 * requests are read through their listener. Results go to the shared ExecutorDelivery, and any
 * request that still needs fresh data is put on the network queue that NetworkDispatcher threads
 * consume.
 */
package com.valsaro.mizhe.model.net.manager;

import android.os.Process;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.cache.FileCache;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.utils.MizheLog;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存文件队列,处理队列中缓存文件到app内存中
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CacheDispatcher extends Thread {
    /**
     * 缓存请求进入的队列
     */
    private final BlockingQueue<BaseApiRequest> mCacheQueue;

    /**
     * 网络请求进入的队列,用来在没有缓存的时候,添加请求到网络请求队列
     */
    private final BlockingQueue<BaseApiRequest> mNetworkQueue;

    private ExecutorDelivery mDelivery;

    // Volatile so that the flag set by quit on another thread is seen once take is interrupted.
    private volatile boolean mQuit = false;

    public CacheDispatcher(BlockingQueue<BaseApiRequest> cacheQueue,
            BlockingQueue<BaseApiRequest> networkQueue,
            ExecutorDelivery delivery) {
        mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
        mDelivery = delivery;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true)
        {
            BaseApiRequest request = null;
            try
            {
                request = mCacheQueue.take();

                // A request with mSupportCache set takes the file-cache branch even if it also has
                // a DB cache listener.
                if ((!request.mSupportCache) && (request.mDBCacheListener == null))
                {
                    mNetworkQueue.put(request);

                }
                else if(request.mSupportCache)
                {
                    MizheModel result = FileCache.get(MizheApplication.getApp(), request.getCacheKey(), request.mClazz);
                    if (result != null) {
                        // When mUseCacheForDisplay is set, the cached value is shown but the
                        // request is not finished and still goes to the network; otherwise the
                        // cached value alone answers the request.
                        if (!request.mUseCacheForDisplay) {
                            mDelivery.postResponse(request, result);
                            // 缓存结果直接作为最终结果，不再请求网络
                            continue;
                        } else {
                            mDelivery.postResponseFake(request, result);
                        }

                    }
                    mNetworkQueue.put(request);

                }
                else if(request.mDBCacheListener != null)
                {
                    // A null result from the listener means there is no DB cache, so the request
                    // is sent to the network instead.
                    MizheModel result = (MizheModel)request.mDBCacheListener.getDBCache();
                    if(result != null)
                    {
                        MizheLog.d("CacheDispatcher", "fetched DB result +" + result.toJsonString());
                        mDelivery.postResponse(request, result);
                    }
                    else
                    {
                        MizheLog.d("CacheDispatcher", "without db cache, add request to mNetworkQueue");
                        mNetworkQueue.put(request);
                    }
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt without quit having been called only restarts the wait on the
                // queue.
                if (mQuit) {
                    return;
                }
                continue;
            }
            catch (OutOfMemoryError e) {
            }
            catch (Exception e) {
				// The failure is printed and the request falls back to the network queue.
				e.printStackTrace();
				// request is still null when the failure happened before take returned, so there
				// is nothing to requeue.
				if (request != null) {
					mNetworkQueue.offer(request);
				}
			}
        }
    }
}
