/*
 * POSTs a request to turn withdrawable money into coins. The amount is sent as a float body field
 * through setMoney, which returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class MibiApplyRequest extends BaseApiRequest<CommonData> {

    public MibiApplyRequest() {
        setApiMethod("mizhe.withdraw.to.coin.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 申请提现的米币数
     */
    public MibiApplyRequest setMoney(float money) {
        mEntityParams.put("money", money);
        return this;
    }
}
