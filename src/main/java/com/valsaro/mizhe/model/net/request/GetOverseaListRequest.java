/*
 * Requests a paged list of oversea shops. The constructor seeds page 1, 20 per page, cat "0", and
 * begin, end and gender_age 0, so getRestUrl has values to format even if no setter is called.
 * Each setter overwrites one entry in mRequestParams and returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.OverseaList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetOverseaListRequest extends BaseApiRequest<OverseaList> {
    private String url;

    public GetOverseaListRequest() {
        setApiType(1);
        setPage(1);
        setPageSize(20);
        setCat("0");
        setBegin(0);
        setEnd(0);
        setGenderAge(0);
        // Boolean.FALSE is false, so the Hack reference here is never printed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // With the seeded defaults this yields ".../oversea/shop/1-20---0-0.html". Two blank
        // segments follow page_size, and the last segment is always the literal 0.
        return String.format("%s/%d-%d---%s-%d.html", "http://api.store.example/oversea/shop", mRequestParams.get("page"), mRequestParams.get("page_size"), mRequestParams.get("cat"),
                0);
    }

    public GetOverseaListRequest setCat(String cat) {
        mRequestParams.put("cat", cat);
        return this;
    }

    public GetOverseaListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetOverseaListRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    /**
     * cat fills a %s slot, so both overloads print the same text; for example, 3 and "3" each give
     * "3".
     */
    public GetOverseaListRequest setCat(int cat) {
        mRequestParams.put("cat", cat);
        return this;
    }

    public GetOverseaListRequest setGenderAge(int genderAge) {
        mRequestParams.put("gender_age", genderAge);
        return this;
    }

    public GetOverseaListRequest setBegin(int begin) {
        mRequestParams.put("begin", begin);
        return this;
    }

    public GetOverseaListRequest setEnd(int end) {
        mRequestParams.put("end", end);
        return this;
    }

    public void setUrl(String url){
        this.url = url;
    }
}
