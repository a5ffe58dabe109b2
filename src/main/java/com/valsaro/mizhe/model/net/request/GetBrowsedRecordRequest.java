/*
 * Pages through the user's browse history. setPage and setPageSize write "page" and "page_size"
 * into the request params. No request type is set, so the base request's default is used.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.BrowsedRecordRequestResult;

public class GetBrowsedRecordRequest extends
		MiBeiApiRequest<BrowsedRecordRequestResult> {
	public GetBrowsedRecordRequest() {
        setApiMethod("minebex.user.browse.history.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetBrowsedRecordRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetBrowsedRecordRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }
}
