/*
 * Lists the user's coupons as a GET. The request is built up by chained setters that each put one
 * request param: status, type, paging, limits by activity or item, per-kind maximums and a brand
 * page. Every setter returns this, so they can be called in any order.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CouponList;

public class GetCouponRequest extends MiBeiApiRequest<CouponList>{
    
    public GetCouponRequest(){
        setApiMethod("minebex.my.coupon.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The value goes out under "limit_activities" exactly as given.
     */
    public GetCouponRequest setLimitActivitys(String limitActivitys){
        mRequestParams.put("limit_activities" , limitActivitys);
        return this;
    }

    public GetCouponRequest setLimitItems(String limitItems){
        mRequestParams.put("limit_items" , limitItems);
        return this;
    }

    public GetCouponRequest setStatus(int status){
        mRequestParams.put("status" , status);
        return this;
    }

    public GetCouponRequest setPage(int page){
        mRequestParams.put("page", page);
        return this;
    }

    public GetCouponRequest setPageSize(int pageSize){
        mRequestParams.put("page_size" , pageSize);
        return this;
    }
    
    /**
     * The three maximums use separate keys ("c_p_max", "cb_p_max" and "cc_p_max"), so each one
     * must be set on its own.
     */
    public GetCouponRequest setCPMax(int maxCoupon) {
        mRequestParams.put("c_p_max" , maxCoupon);
        return this;
    }
    
    public GetCouponRequest setCbPMax(int maxCbCoupon) {
        mRequestParams.put("cb_p_max", maxCbCoupon);
        return this;
    }
    
    public GetCouponRequest setCcPMax(int maxCcCoupon) {
        mRequestParams.put("cc_p_max", maxCcCoupon);
        return this;
    }

    public GetCouponRequest setType(int type){
        mRequestParams.put("type" ,type);
        return this;
    }

    /**
     * The brand page is sent under its own key, independent of the value from setPage.
     */
    public GetCouponRequest setBrandPage(int brandPage) {
        mRequestParams.put("brand_page" , brandPage);
        return this;
    }
}
