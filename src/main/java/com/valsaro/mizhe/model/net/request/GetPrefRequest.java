/*
 * Fetches recommendation HTML for one item by id.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PreferenceData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetPrefRequest extends BaseApiRequest<PreferenceData> {
    public GetPrefRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // The id fills a %d slot, so setId must be called first. For example, id 42 gives
        // ".../item/recom_html/42.html?package=mizhe".
        return String.format("%s/recom_html/%d.html?package=mizhe", "http://api.store.example/item", mRequestParams.get("iid"));
    }

    public GetPrefRequest setId(int id) {
        mRequestParams.put("iid", id);
        return this;
    }
}
