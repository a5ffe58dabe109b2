/*
 * Sets up a GET for minebex.user.group.item.get that starts at page 1, with a page size taken from
 * ConfigManager's cart number. Both values can be replaced through the chainable setters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.TuanGroupList;

public class TuanGroupInfoRequest extends MiBeiApiRequest<TuanGroupList> {

    public TuanGroupInfoRequest() {
        setApiMethod("minebex.user.group.item.get");
        // The defaults are written in the constructor, so a later setPage or setPageSize
        // overwrites them in the same map.
        setPage(1);
        setRequestType(NetRequest.RequestType.GET);
        setPageSize(ConfigManager.getSharedInstance().getCartNumber());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TuanGroupInfoRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public TuanGroupInfoRequest setPageSize(int count) {
        mRequestParams.put("page_size", count);
        return this;
    }

}
