/*
 * Sends a GET request to the gateway for search suggestions, based on a keyword and a channel
 * type.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.SearchSuggestResult;

public class SearchSuggestRequest extends MiBeiApiRequest<SearchSuggestResult> {

    public SearchSuggestRequest() {
        setApiMethod("minebex.item.search.suggest");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * These setters return void, so the calls cannot be chained.
     */
    public void setKeyWord(String keyWord) {
        mRequestParams.put("keyword", keyWord);
    }

    public void setChannelType(String type){
        mRequestParams.put("channel_type",type);
    }

}
