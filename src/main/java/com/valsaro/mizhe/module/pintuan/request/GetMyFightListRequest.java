/*
 * Paged GET request named by the mine API method. It starts at page 1 with 40 items per page, and
 * setPage moves to another page and returns this for chaining.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.MyFightGroupList;

public class GetMyFightListRequest extends MiBeiApiRequest<MyFightGroupList> {

    public GetMyFightListRequest() {
        setApiMethod("minebex.fightgroup.mine.get");
        setRequestType(NetRequest.RequestType.GET);

        setPage(1);
        mRequestParams.put("page_size", 40);
    }

    public final GetMyFightListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

}
