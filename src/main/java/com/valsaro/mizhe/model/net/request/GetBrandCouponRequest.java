/*
 * Lists the user's brand coupons as a GET. Results are paged by setPage and setPageSize and
 * filtered by setStatus, all stored as request params.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.BrandCouponResult;

public class GetBrandCouponRequest extends MiBeiApiRequest<BrandCouponResult> {

    public GetBrandCouponRequest() {
        setApiMethod("minebex.coupon.brand.my.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetBrandCouponRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetBrandCouponRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    /**
     * The status is passed straight through as an int. No range is checked here.
     */
    public GetBrandCouponRequest setStatus(int status){
        mRequestParams.put("status" , status);
        return this;
    }
}
