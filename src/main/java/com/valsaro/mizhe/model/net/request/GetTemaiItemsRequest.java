/*
 * Loads the next page of special-sale items. Setters store values in mRequestParams, and
 * getRestUrl reads them back into a dash-separated address. The last segment is a per-user tag,
 * taken from the logged-in user's info or 0 when logged out.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;

/**
 * 特卖向下加载
 */
public class GetTemaiItemsRequest extends BaseApiRequest<TuanItems>{

    public GetTemaiItemsRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Segments in order: cat, two empty slots, page, page_size, begin, end, minebex, user tag.
     * Example: cat "1", page 1, size 20, rest unset, logged out gives ".../1---1-20---0-0.html".
     */
    @Override
    public String getRestUrl() {
        // A logged-out user gets tag 0; user info is read only while a session is logged in.
        int mizheTag = 0;
        if(UserSession.isLoggedIn()){
            mizheTag = UserInfoManager.getInstance().getUserInfo().mizheUserTag;
        }
        // cat, page and page_size have no fallback, so any of them left unset prints as "null".
        return String.format("%s/%s-%s-%s-%s-%s-%s-%s-%d-%d.html", "http://m.store.example/temai", mRequestParams.get("cat"), "", "",
                mRequestParams.get("page"), mRequestParams.get("page_size"),
                mRequestParams.get("begin") == null ? "" : mRequestParams.get("begin"),
                mRequestParams.get("end") == null ? "" : mRequestParams.get("end"),
                mRequestParams.get("minebex") == null ? 0 : mRequestParams.get("minebex"),
                mizheTag);
    }

    /**
     * 开始时间戳
     */
    public GetTemaiItemsRequest setBegin(int begin){
        mRequestParams.put("begin", begin);
        return this;
    }

    /**
     * 结束时间戳
     */
    public GetTemaiItemsRequest setEnd(int end){
        mRequestParams.put("end", end);
        return this;
    }

    /**
     * minebex falls back to 0 when unset, which matches its %d slot.
     */
    public GetTemaiItemsRequest setMinebex(int minebex){
        mRequestParams.put("minebex", minebex);
        return this;
    }

    /**
     * 分类
     */
    public GetTemaiItemsRequest setCat(String cat){
        mRequestParams.put("cat", cat);
        return this;
    }

    public GetTemaiItemsRequest setSubject(String subject){
        mRequestParams.put("subject", subject);
        return this;
    }

    public GetTemaiItemsRequest setPage(int page){
        // Stored as a String because page fills a %s slot; for example, 3 is kept as "3".
        // setPageSize below does the same.
        mRequestParams.put("page", String.valueOf(page));
        return this;
    }

    public GetTemaiItemsRequest setPageSize(int pageSize){
        mRequestParams.put("page_size", String.valueOf(pageSize));
        return this;
    }
}
