/*
 * Paged GET item list whose URL is either a built-in pattern or a caller-supplied path, with the
 * category id appended in both cases. The constructor seeds page 1 and page size 40 and keeps the
 * path, sort key and category. Only setPage changes them afterwards.
 */
package com.valsaro.mizhe.module.pintuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetFightListRequest extends BaseApiRequest<FightGroupList> {

    private String urlPath;
    private String sortKey;
    private int catId;

    /**
     * sortKey is used only by the built-in pattern; a non-empty path replaces that pattern
     * entirely.
     */
    public GetFightListRequest(String path, String sortKey, int catId) {
        setApiMethod("minebex.fightgroup.item.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);

        setPage(1);
        mRequestParams.put("page_size", 40);
        urlPath = path;
        this.sortKey = sortKey;
        this.catId = catId;
    }

    @Override
    public String getRestUrl() {
        if (TextUtils.isEmpty(urlPath)) {
            // the default URL already carries the trailing category slot
            return String.format("http://sapi.shop.example/item/fightgroup/%d-%d-%s-%d.html",
                    mRequestParams.get("page"), mRequestParams.get("page_size"), sortKey, catId);
        } else {
            // Arguments fill placeholders in order, so the category lands in the appended slot
            // only when the path itself holds two integer placeholders. For example,
            // "/x/%d-%d.html" with page 2 and category 7 gives "/x/2-40-7.html".
            return String.format(toPagedUrl(urlPath), mRequestParams.get("page"),
                    mRequestParams.get("page_size"), catId);
        }
    }

    // appends a "-%d" slot before ".html" for the category id
    private static String toPagedUrl(String inUrl) {
        // Every ".html" occurrence gets the slot, and a path without ".html" gets none.
        return inUrl.replace(".html", "-%d.html");
    }

    public final GetFightListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

}
