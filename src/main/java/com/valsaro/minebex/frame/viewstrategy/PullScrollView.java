/*
 * Abstract strategy for a scrolling view loaded by one request: refresh takes the request from
 * createRequest and sends it through requestSender with callback attached, skipping the send when
 * createRequest returns null.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.RequestManager;

/**
 * 滚动View, 不可以分页
 */
public abstract class PullScrollView<D> implements ViewStrategy {
    protected RequestListener<D> callback;
    protected RequestManager requestSender;

    /**
     * @return 创建Request对象
     */
    protected abstract Request2<D> createRequest();

    /**
     * 刷新数据
     */
    @Override
    public final void refresh() {
        Request2<D> request = createRequest();
        if (request != null) {
            // Every refresh uses loading type 3, unlike the list strategies, which set it only
            // when their list is empty.
            request.setLoadingType(3);
            request.setRequestListener(callback);
            requestSender.sendRequest(request);
        }
    }
}
