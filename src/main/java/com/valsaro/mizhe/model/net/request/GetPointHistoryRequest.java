/*
 * Reads the user's point history through mizhe.user.point.history.get, sent as a GET. Page and
 * page_size are put into mRequestParams by setters that return this, so they can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.PointRecordList;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 获取 积分历史
 */
public class GetPointHistoryRequest extends BaseApiRequest<PointRecordList> {

    public GetPointHistoryRequest() {
        setApiMethod("mizhe.user.point.history.get");
        setRequestType(NetRequest.RequestType.GET);
        // Boolean.FALSE unboxes to false, so the Hack reference is never printed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetPointHistoryRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetPointHistoryRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }
}
