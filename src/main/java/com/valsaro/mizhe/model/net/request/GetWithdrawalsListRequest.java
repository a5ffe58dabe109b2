/*
 * Sends a GET request to the gateway for one page of withdrawal records. Page and page size are
 * stored as ints in mRequestParams, and each setter returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.WithdrawList;

public class GetWithdrawalsListRequest extends MiBeiApiRequest<WithdrawList> {

    public GetWithdrawalsListRequest() {
        setApiMethod("minebex.user.withdraw.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 获取第N页
     */
    public GetWithdrawalsListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    /**
     * 每页条数
     */
    public GetWithdrawalsListRequest setPageSize(int size) {
        mRequestParams.put("page_size", size);
        return this;
    }

}
