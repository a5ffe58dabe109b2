/*
 * REST GET for a paged list parsed into MartShowList. Its URL is built from four query parameters
 * that get defaults here and are changed by chained setters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MartShowList;

public class GetMartShowRequest extends BaseApiRequest<MartShowList>{

    /**
     * Private field with the same name and value as the inherited one; getRestUrl reads this copy.
     */
    private String REST_HOST_MARTSHOW = MIBEI_REST_HOST+ "/martshow";

    public GetMartShowRequest() {
        setApiMethod("minebex.martshow.get");
        setTarget(MartShowList.class);
        mApiType = REST_GET_API;
        mRequestParams.put("period", "-");
        mRequestParams.put("page", 1);
        mRequestParams.put("page_size", 10);
        mRequestParams.put("gender_age_key", 0);
    }

    @Override
    public String getRestUrl() {
        // Page, page size and gender-age key are formatted with %d, so they must stay integers.
        // With the defaults, the path ends in 1-10---0.html, with the period "-" sitting between
        // two hyphens.
        return String.format("%s/%d-%d-%s-%d.html",
                REST_HOST_MARTSHOW,
                mRequestParams.get("page"),
                mRequestParams.get("page_size"),
                mRequestParams.get("period"),
                mRequestParams.get("gender_age_key"));
    }

    public GetMartShowRequest setPage(int page){
        mRequestParams.put("page",page);
        return this;
    }

    public GetMartShowRequest setPageSize(int pageSize){
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetMartShowRequest setPeriod(String period){
        mRequestParams.put("period", period);
        return this;
    }

    public GetMartShowRequest setGenderAgeKey(int key){
        mRequestParams.put("gender_age_key", key);
        return this;
    }
}
