/*
 * Posts a cancellation of the withdrawal whose integer id is passed to setWid and sent as "wid";
 * setWid returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class CancelWithdrawalsRequest extends MiBeiApiRequest<CommonData> {
    public CancelWithdrawalsRequest() {
        setApiMethod("minebex.user.withdraw.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CancelWithdrawalsRequest setWid(int wid) {
        mEntityParams.put("wid", wid);
        return this;
    }
}
