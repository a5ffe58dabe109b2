/*
 * Hands request outcomes to the listener on whatever thread the supplied Executor or Handler runs.
 * postResponse and postError call onSuccess or onError and then onComplete, and afterwards finish
 * the request. postResponseFake calls the same listener methods but leaves the request open, so a
 * later network result can still be delivered. Each posted task first checks isFinished and does
 * nothing if it is set.
 */
package com.valsaro.mizhe.model.net.manager;

import android.os.Handler;

import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.utils.MizheLog;

import java.util.concurrent.Executor;

/**
 * 分发请求的结果给指定的线程或者事件机制
 */
public class ExecutorDelivery {

    /** 线程池用于分发请求结果 */
    private final Executor mResponsePoster;

    /**
     * Wraps the Handler so that each delivery task is posted to that Handler's thread.
     */
    public ExecutorDelivery(final Handler handler) {
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
    
    public ExecutorDelivery(Executor executor) {
        mResponsePoster = executor;
    }

    /**
     * 分发请求的一般结果
     * */
    public void postResponse(final BaseApiRequest<?> request, final Object response) {
        mResponsePoster.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isFinished) {
                    return;
                }
                // When MizheLog.DEBUG is set, listener exceptions propagate on the delivery
                // thread; otherwise they are caught and printed so that delivery continues.
                if (MizheLog.DEBUG) {
                    request.mRequestListener.onSuccess(response);
                    request.mRequestListener.onComplete();
                } else {
                    try {
                        request.mRequestListener.onSuccess(response);
                        request.mRequestListener.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // finish is called after the callbacks, including when a callback threw in the
                // non-debug path.
                request.finish();
            }
        });
    }
    
    /**
     * 分发伪缓存请求的结果
     * <p>
     * 不对请求进行finish
     * */
    public void postResponseFake(final BaseApiRequest<?> request, final Object response) {
        mResponsePoster.execute(new Runnable() {
            @Override
            public void run() {
                // Same callbacks as postResponse but with no finish call, so the later network
                // response for this request can still reach the listener.
                if (!request.isFinished) {
                    if (MizheLog.DEBUG) {
                        request.mRequestListener.onSuccess(response);
                        request.mRequestListener.onComplete();
                    } else {
                        try {
                            request.mRequestListener.onSuccess(response);
                            request.mRequestListener.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 分发异常请求结果
     * */
    public void postError(final BaseApiRequest<?> request, final Exception exception) {
        mResponsePoster.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isFinished) {
                    return;
                }
                if (MizheLog.DEBUG) {
                    request.mRequestListener.onError(exception);
                    request.mRequestListener.onComplete();
                } else {
                    try {
                        request.mRequestListener.onError(exception);
                        request.mRequestListener.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // As in postResponse, the request is finished after the error callbacks.
                request.finish();
            }
        });
    }
}
