/*
 * Builds a GET request for one page of item ratings, parsed into RatingList, whose REST URL
 * carries every parameter in its path. The constructor gives each untagged path slot a default
 * (product 0, iid 0, page 1, size 10), so the untagged URL can always be formatted. The fluent
 * setters overwrite those entries in mRequestParams. setIsTag switches getRestUrl to a longer path
 * that also needs tag_id, which has no default.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.RatingList;

public class GetRatingRequest extends BaseApiRequest<RatingList> {
    /**
     * When true, getRestUrl uses the tagged path form, so setTagId must also be called.
     */
    private boolean isTag = false;

    public GetRatingRequest() {
        setApiMethod("minebex.item.rate.get");
        setRequestType(RequestType.GET);
        setApiType(1);
        setTarget(RatingList.class);
        setSupportCache(false);
        setProductId(0);
        setIId(0);
        setPage(1);
        setPageSize(10);
    }

    @Override
    public String getRestUrl() {
        String format;
        // Tagged form: product 5, iid 7, page 2, size 10 and tag 3 give rate/5-7-2-10-0-3.html,
        // with a fixed 0 before the tag id.
        if (isTag) {
            format = "http://sapi.shop.example/item" + "/rate/%d-%d-%d-%d-0-%d.html";
            return String.format(format, mRequestParams.get("product_id"),
                    mRequestParams.get("iid"), mRequestParams.get("page"),
                    mRequestParams.get("page_size"), mRequestParams.get("tag_id"));
        } else {
            // Untagged form: the same values give rate/5-7-2-10.html.
            format = "http://sapi.shop.example/item" + "/rate/%d-%d-%d-%d.html";
            return String.format(format, mRequestParams.get("product_id"),
                    mRequestParams.get("iid"), mRequestParams.get("page"),
                    mRequestParams.get("page_size"));
        }

    }

    public GetRatingRequest setIsTag(boolean flag) {
        this.isTag = flag;
        return this;
    }

    public GetRatingRequest setProductId(int productId) {
        mRequestParams.put("product_id", productId);
        return this;
    }

    public GetRatingRequest setIId(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }

    public GetRatingRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetRatingRequest setPageSize(int page_size) {
        mRequestParams.put("page_size", page_size);
        return this;
    }

    public GetRatingRequest setTagId(int tagId) {
        mRequestParams.put("tag_id", tagId);
        return this;
    }
}
