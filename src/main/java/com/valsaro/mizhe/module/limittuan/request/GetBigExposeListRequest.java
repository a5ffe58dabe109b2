/*
 * Builds the address for a paged list of big-brand items, returned as a BigExposeList. The page
 * and page_size values in the inherited mRequestParams map are formatted into one of two URL
 * templates. A flag chooses the template, and the caller can flip it with setUseDefaultUrl before
 * the URL is read.
 */
package com.valsaro.mizhe.module.limittuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.limittuan.model.BigExposeList;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 大牌集合
 */
public class GetBigExposeListRequest extends BaseApiRequest<BigExposeList> {

    private String defaultUrl = "http://sapi.minebex.com/martgoods/bigbrand/%d-%d-.html?package=mizhe";
    private String altUrl = "http://sapi.minebex.com/martgoods/bigbrand/%d-%d-5_6.html?package=mizhe";
    /**
     * Starts on the first template; setUseDefaultUrl(false) makes getRestUrl use the second, which
     * differs only in its fixed path suffix.
     */
    private boolean useDefaultUrl = true;

    public GetBigExposeListRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // Both templates have two %d slots, filled in order with page and then page_size. A null
        // entry prints as null, and a non-integer value makes String.format throw.
        return String.format(useDefaultUrl ? defaultUrl : altUrl, mRequestParams.get("page"), mRequestParams.get("page_size"));
    }

    public final void setUseDefaultUrl(boolean useDefault) {
        this.useDefaultUrl = useDefault;
    }

    /**
     * Stores the page as a boxed int, which %d accepts, and returns this for chaining.
     */
    public final GetBigExposeListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }
}
