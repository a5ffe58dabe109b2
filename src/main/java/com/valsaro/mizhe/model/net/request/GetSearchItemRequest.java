/*
 * Builds an item search request that packs paging, sort, category, sell-out filter, brand ids,
 * category ids and a flag into dash-separated segments. Unset string values print as "" rather
 * than "null". The brand and category lists are joined with underscores before they are stored.
 * Setting a keyword or an option switches the API type from the constructor's 1 to 0.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SearchItemList;

import java.util.List;

public class GetSearchItemRequest extends MiBeiApiRequest<SearchItemList> {

    public GetSearchItemRequest() {
        setApiMethod("minebex.item.search");
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // filter_sellout, page and page_size fill %d slots. For example, page 1, size 20, sort
        // "s", cat "c", filter 1, brands "3_7", cats "" and flag "" give
        // ".../search/1-20-s-c-1-3_7--0-.html?package=mizhe".
        String url = String.format("%s/search/%d-%d-%s-%s-%d-%s-%s-0-%s.html?package=mizhe",
                "http://api.store.example/item", mRequestParams.get("page"), mRequestParams.get("page_size"),
                (mRequestParams.get("sort") == null ? "" : mRequestParams.get("sort")),
                (mRequestParams.get("cat") == null ? "" : mRequestParams.get("cat")),
                mRequestParams.get("filter_sellout"),
                (mRequestParams.get("brand_ids") == null ? "" : mRequestParams.get("brand_ids")),
                (mRequestParams.get("cat_ids") == null ? "" : mRequestParams.get("cat_ids")),
                (mRequestParams.get("flag") == null ? "" : mRequestParams.get("flag")));

        // The key_word entry takes precedence; option is appended only when key_word is absent.
        if (null != mRequestParams.get("key_word"))
            url += "?keyword=" + mRequestParams.get("key_word");
        else if (null != mRequestParams.get("option"))
            url += "?option=" + mRequestParams.get("option");

        return url;
    }

    public GetSearchItemRequest setSort(String sort) {
        mRequestParams.put("sort", sort);
        return this;
    }

    public GetSearchItemRequest setFlag(String flag) {
        mRequestParams.put("flag", flag);
        return this;
    }

    public GetSearchItemRequest setCat(String cat) {
        mRequestParams.put("cat", cat);
        return this;
    }

    public GetSearchItemRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetSearchItemRequest setPageSize(int page_size) {
        mRequestParams.put("page_size", page_size);
        return this;
    }

    public GetSearchItemRequest setFilterSellout(int filter) {
        mRequestParams.put("filter_sellout", filter);
        return this;
    }

    public GetSearchItemRequest setKeyWord(String key_word) {
        // This overrides the API type 1 set in the constructor; setOption below does the same.
        setApiType(0);
        mRequestParams.put("keyword", key_word);
        return this;
    }

    public GetSearchItemRequest setOption(String option) {
        setApiType(0);
        mRequestParams.put("option", option);
        return this;
    }

    public GetSearchItemRequest setBids(List<Integer> bids) {
        String brand_ids = "";
        // A null or empty list stores "", which leaves the brand segment blank.
        if (bids != null && bids.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            // Each element is unboxed to int, so a null element throws NullPointerException.
            for (int bid : bids) {
                builder.append(String.valueOf(bid)).append("_");
            }
            // Drops the trailing underscore; for example, [3, 7] builds "3_7_" and stores "3_7".
            brand_ids = builder.substring(0, builder.length() - 1);
        }
        mRequestParams.put("brand_ids", brand_ids);
        return this;
    }

    public GetSearchItemRequest setCids(List<Integer> cids) {
        String cat_ids = "";
        if (cids != null && cids.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            for (int cid : cids) {
                builder.append(String.valueOf(cid)).append("_");
            }
            // Joins the same way as setBids: [12] stores "12" and [1, 2, 3] stores "1_2_3".
            cat_ids = builder.substring(0, builder.length() - 1);
        }
        mRequestParams.put("cat_ids", cat_ids);
        return this;
    }
}
