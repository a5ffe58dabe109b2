/*
 * Posts a withdrawal application with an integer amount and a passport string that setPassport
 * encrypts before storing.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

public class ApplyWithdrawalsRequest extends MiBeiApiRequest<CommonData> {

    public ApplyWithdrawalsRequest() {
        setApiMethod("minebex.user.withdraw.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ApplyWithdrawalsRequest setApplyAmt(int apply_amt) {
        mEntityParams.put("apply_amt", apply_amt);
        return this;
    }

    public ApplyWithdrawalsRequest setPassport(String passport) {
        // If SecurityUtils.desEncrypt throws, only a stack trace is printed and passport is left
        // out of the request while this is still returned.
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(passport));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
