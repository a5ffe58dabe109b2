package com.valsaro.mizhe.model.net.manager;

import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.utils.MizheLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列管理类
 * <p>
 * 调度网络请求，根据需要采用缓存，并将服务器响应结果转发到main线程，回调。
 */
public class RequestQueue {
    /** 线程安全递增Int */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();
    
    /**
     * 当前正在进行的请求对象
     * <p>
     * 对其加锁
     */
    private final Set<BaseApiRequest> mCurrentRequests = new HashSet<BaseApiRequest>();
    
    /** 可进行缓存的请求阻塞队列 */
    private final PriorityBlockingQueue<BaseApiRequest> mCacheQueue
        = new PriorityBlockingQueue<BaseApiRequest>();

    /** 需要跟服务器网络通信的请求阻塞队列 */
    private final PriorityBlockingQueue<BaseApiRequest> mNetworkQueue
        = new PriorityBlockingQueue<BaseApiRequest>();

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /** 网络请求工作线程 */
    private NetworkDispatcher[] mDispatchers;

    /** 缓存请求及请求结果的线程 */
    private CacheDispatcher mCacheDispatcher;

    /** 请求结果分发器，用来分发请求结果及请求异常，运行在main线程中 */
    private final ExecutorDelivery mDelivery;
    
    /**
     * 创建带有指定工作线程数量的请求队列,用来接收请求,并处理请求
     * 
     * @param threadPoolSize 指定线程数量大小
     * @param delivery 响应结果分发器，处理请求结果或异常结果
     */
    public RequestQueue(int threadPoolSize, ExecutorDelivery delivery) {
        // Dispatchers are created in start(). Until then the array holds nulls, which stop()
        // tolerates.
        mDispatchers = new NetworkDispatcher[threadPoolSize];
        mDelivery = delivery;
    }

    /**
     * 开启请求队列线程
     */
    public void start() {
        // stop() only signals the old threads. They may still be finishing a request while the new
        // ones start on the same queues.
        stop(); // Make sure any currently running dispatchers are stopped.

        // One cache thread and threadPoolSize network threads share mNetworkQueue. A size of 0
        // means network requests are never taken.
        mCacheDispatcher = new CacheDispatcher(mCacheQueue, mNetworkQueue, mDelivery);
        mCacheDispatcher.start();
        // 创建线程池，初始化线程并启动
        for (int i = 0; i < mDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetworkQueue, mDelivery);
            mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * 停止请求线程
     * */
    public void stop() {
        if (mCacheDispatcher != null) {
            mCacheDispatcher.quit();
        }
        for (int i = 0; i < mDispatchers.length; i++) {
            if (mDispatchers[i] != null) {
                mDispatchers[i].quit();
            }
        }
    }

    /**
     * 获取一个递增的请求Int值，用来设定不同请求的优先级
     *
     * @return 请求的序列号
     */
    public int getSequenceNumber() {
        // Starts at 1 and rises with each add. It wraps to a negative value after
        // Integer.MAX_VALUE.
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * 增加一个请求任务.
     *
     * @param request 要添加的请求
     * @return 添加到请求队列中的请求实例Request.
     */
    public BaseApiRequest add(BaseApiRequest request) {
        // Reset so that a request added again, e.g. after verification, is not skipped as
        // finished.
        request.isFinished = false;
        // Tag the request as belonging to this queue and add it to the set of current requests.
        synchronized (mCurrentRequests) {
            // Adding the same request twice keeps one entry in the set but queues it twice.
            mCurrentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        request.setRequestQueue(this);
        
        // This routing must match CacheDispatcher: a request without file cache or DB listener
        // never reaches the cache thread.
        if(!request.mSupportCache
                && request.mDBCacheListener == null)
        {
            mNetworkQueue.add(request);
        }
        else
        {
            MizheLog.d("CacheDispatcher method=", "add request to mCacheQueue" + request.mApiMethod);
            mCacheQueue.add(request);
        }
        return request;
    }

    /**
     * 结束并移除一个请求
     *
     * @param request 移除的请求对象
     */
    public void finish(BaseApiRequest request) {
        // Removing a request that is not in the set does nothing.
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
