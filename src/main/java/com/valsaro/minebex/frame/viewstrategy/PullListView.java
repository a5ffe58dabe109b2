/*
 * Abstract strategy for a list loaded in one request: refresh builds a request from createRequest,
 * attaches callback and sends it through requestSender, skipping the send when createRequest
 * returns null. Subclasses must set dataList, callback and requestSender before refresh runs.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.List;

/**
 * 列表, 不可以分页
 */
public abstract class PullListView<D, M extends ListHolder<D>> implements ViewStrategy {
    protected RequestListener<M> callback;
    protected RequestManager requestSender;
    protected List<D> dataList;

    public PullListView() {
    }

    /**
     * 创建Request对象
     */
    protected abstract Request2<M> createRequest();

    @Override
    public final void refresh() {
        Request2<M> request = createRequest();
        if (request != null) {
            // Loading type 3 is used only while no rows are loaded; dataList must be non-null
            // here.
            if (dataList.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(callback);
            requestSender.sendRequest(request);
        }
    }
}
