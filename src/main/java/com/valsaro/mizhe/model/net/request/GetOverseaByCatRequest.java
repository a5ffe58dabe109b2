/*
 * Builds a paged oversea search request that puts every filter into the address as a
 * dash-separated path segment. Each setter stores its value in the inherited mRequestParams map
 * and returns this, so calls can be chained. getRestUrl reads the values back in a fixed order.
 * The string setters turn null or empty input into "", so that segment is left blank.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.OveaseaBrandsAndProductsModel;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 商品专享下子列表接口
 */
public class GetOverseaByCatRequest extends BaseApiRequest<OveaseaBrandsAndProductsModel> {
    public GetOverseaByCatRequest() {
        setApiType(1);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // page and page_size fill %d slots, so they must be stored as Integer. For example, page
        // 2, size 20, sort "", cat "5", sub_cat "" and oversea_id "9" give
        // ".../2-20--5--9.html?package=mizhe".
        return String.format("%s/%d-%d-%s-%s-%s-%s.html%s", "http://api.store.example/oversea/search", mRequestParams.get("page"), mRequestParams.get("page_size"), mRequestParams.get("sort"), mRequestParams.get("cat"), mRequestParams.get("sub_cat"), mRequestParams.get("oversea_id"),"?package=mizhe");
    }

    public GetOverseaByCatRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetOverseaByCatRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaByCatRequest setSort(String sort){
        // TextUtils.isEmpty is true for both null and "", so either one becomes an empty segment.
        mRequestParams.put("sort",TextUtils.isEmpty(sort)? "" : sort);
        return this;
    }

    public GetOverseaByCatRequest setCat(String cat){
        mRequestParams.put("cat",TextUtils.isEmpty(cat)? "" : cat);
        return this;
    }

    public GetOverseaByCatRequest setSubCat(String sub_cat){
        mRequestParams.put("sub_cat",TextUtils.isEmpty(sub_cat)? "" : sub_cat);
        return this;
    }

    public GetOverseaByCatRequest setOid(String oid){
        mRequestParams.put("oversea_id",TextUtils.isEmpty(oid)? "" : oid);
        return this;
    }
}
