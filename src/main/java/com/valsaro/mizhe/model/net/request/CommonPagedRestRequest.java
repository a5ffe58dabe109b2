/*
 * Builds a paged request whose full address comes from a caller-supplied format string, filled in
 * with the current page and page size each time getRestUrl is called.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class CommonPagedRestRequest extends BaseApiRequest<HomeCommonItems> {

    private String mApiUrl;
    private int mPage;
    private int mPageSize;

    public CommonPagedRestRequest(String apiUrl) {
        // GetAppConfigRequest, GetItemDetailRequest and GetItemSKURequest also set this type and
        // supply their own getRestUrl.
        setApiType(1);
        mApiUrl = apiUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public String getRestUrl() {
        // The pattern must take page then page size, in that order: with page 2 and size 20, the
        // pattern "p%d_s%d" gives "p2_s20". An unset field formats as 0.
        return String.format(mApiUrl, mPage, mPageSize);
    }
}
