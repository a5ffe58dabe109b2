/*
 * Fetches a page of exchange records. The record type from setExchangeType is sent under "type"
 * beside the page and page size, and each setter returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ExchangeRecords;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetExchangeRecordsRequest extends BaseApiRequest<ExchangeRecords> {

    public GetExchangeRecordsRequest() {
        setApiMethod("mizhe.exchange.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetExchangeRecordsRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetExchangeRecordsRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetExchangeRecordsRequest setExchangeType(String exchangeType) {
        // The type is a free string and is not checked here.
        mRequestParams.put("type", exchangeType);
        return this;
    }

}
