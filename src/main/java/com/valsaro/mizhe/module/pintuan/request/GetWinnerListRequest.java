/*
 * Winner-list request whose four constructor values, plus a page size fixed at 10, all go into the
 * URL path.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.WinnerList;

public class GetWinnerListRequest extends MiBeiApiRequest<WinnerList> {

    public GetWinnerListRequest(int iid, int page, int statusNum, int bizType) {
        setApiType(1);
        mRequestParams.put("page", page);
        mRequestParams.put("iid", iid);
        mRequestParams.put("biz_status", statusNum);
        mRequestParams.put("page_size", 10);
        mRequestParams.put("biz_type", bizType);
    }

    @Override
    public String getRestUrl() {
        // The path order differs from the constructor's: iid, page, page_size, biz_type,
        // biz_status. So the arguments (5, 1, 2, 3) give a path ending in 5-1-10-3-2.html.
        return String.format("http://sapi.shop.example/fightgroup/mizhe_winners_get/%d-%d-%d-%d-%d.html",
                mRequestParams.get("iid"), mRequestParams.get("page"), mRequestParams.get("page_size"),
                mRequestParams.get("biz_type"), mRequestParams.get("biz_status"));
    }
}
