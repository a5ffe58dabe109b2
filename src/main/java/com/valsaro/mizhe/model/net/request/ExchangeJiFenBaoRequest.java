/*
 * Gateway GET parsed into CommonData, sending gid, pay and code as query parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class ExchangeJiFenBaoRequest extends BaseApiRequest<CommonData> {

    public ExchangeJiFenBaoRequest() {
        setApiMethod("mizhe.exchange.coin.apply");
        setTarget(CommonData.class);
        // Besides disabling the cache, this clears display-from-cache and resets the expiry to
        // 1800.
        setSupportCache(false);
    }

    public void setGid(String gid) {
        mRequestParams.put("gid", gid);
    }

    public void setPay(int pay) {
        mRequestParams.put("pay", pay);
    }

    public void setCode(String code) {
        mRequestParams.put("code", code);
    }
}
