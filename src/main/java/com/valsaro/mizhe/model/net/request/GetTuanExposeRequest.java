/*
 * Fetches a page of exposed tuan items as ExposeTuanList. The REST URL path carries the list kind,
 * url_data, page and page size. The setters fill mRequestParams and setIsTuanActivity picks the
 * kind. getRestUrl reads all of these at call time, and no defaults are set, so every setter must
 * run before it.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ExposeTuanList;

public class GetTuanExposeRequest extends BaseApiRequest<ExposeTuanList> {

    private static String TYPE_TUAN_ACTIVITY = "activity";
    private static String TYPE_TUAN_HOT = "hot";

    private boolean isTuanActivity = false;//是否是专场团，默认都是热团

    public GetTuanExposeRequest() {
        setTarget(ExposeTuanList.class);
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // With the flag true, url_data "abc", page 1 and size 20, this gives
        // .../tuan/activity/abc-1-20.html; with the flag false the kind segment is hot.
        return String.format("%s/%s/%s-%d-%d.html",
                "http://m.deals.example/tuan",
                isTuanActivity ? TYPE_TUAN_ACTIVITY : TYPE_TUAN_HOT,
                mRequestParams.get("url_data"),
                mRequestParams.get("page"),
                mRequestParams.get("page_size"));
    }

    public GetTuanExposeRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetTuanExposeRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetTuanExposeRequest setUrlData(String urlData) {
        mRequestParams.put("url_data", urlData);
        return this;
    }

    public GetTuanExposeRequest setIsTuanActivity(boolean isTuanActivity) {
        this.isTuanActivity = isTuanActivity;
        return this;
    }
}
