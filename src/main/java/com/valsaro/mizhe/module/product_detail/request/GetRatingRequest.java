/*
 * Builds the URL for a page of product ratings. The constructor fills every path value except
 * tag_id with defaults (product 0, iid 0, page 1, ten per page), and the setters overwrite them.
 * Calling enableTag switches getRestUrl to a longer path that also carries tag_id.
 */
package com.valsaro.mizhe.module.product_detail.request;

import com.valsaro.mizhe.module.product_detail.model.RatingList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetRatingRequest extends BaseApiRequest<RatingList> {
    private boolean tagEnabled = false;

    public GetRatingRequest() {
        setApiType(1);
        mRequestParams.put("product_id", 0);
        setIid(0);
        setPage(1);
        setDefaultPageSize();
    }

    @Override
    public String getRestUrl() {
        // Once enabled, the tag form stays for the life of this request; with tag_id 5 and the
        // defaults the path ends rate/0-0-1-10-0-5.html, and an unset tag_id prints as null.
        if (tagEnabled) {
            return String.format("%s/rate/%d-%d-%d-%d-0-%d.html", "http://api.shop.example/item",
                    mRequestParams.get("product_id"), mRequestParams.get("iid"),
                    mRequestParams.get("page"), mRequestParams.get("page_size"), mRequestParams.get("tag_id"));
        } else {
            return String.format("%s/rate/%d-%d-%d-%d.html", "http://api.shop.example/item",
                    mRequestParams.get("product_id"), mRequestParams.get("iid"),
                    mRequestParams.get("page"), mRequestParams.get("page_size"));
        }
    }

    public final GetRatingRequest enableTag() {
        tagEnabled = true;
        return this;
    }

    public final GetRatingRequest setIid(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }

    public final GetRatingRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public final GetRatingRequest setDefaultPageSize() {
        mRequestParams.put("page_size", 10);
        return this;
    }

    public final GetRatingRequest setTagId(int tagId) {
        mRequestParams.put("tag_id", tagId);
        return this;
    }
}
