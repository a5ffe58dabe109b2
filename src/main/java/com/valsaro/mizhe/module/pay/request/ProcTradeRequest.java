/*
 * POST request for trade processing whose constructor presets use_cash_balance from the current
 * user. Balance use starts enabled only when user info exists and both telephone and email are
 * verified. Callers may change it afterwards with setUseCashBalance.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.ProcessResult;
import com.valsaro.mizhe.user.UserInfoManager;

/**
 * Processes trade request.
 *
 */
public class ProcTradeRequest extends MiBeiApiRequest<ProcessResult> {

    public ProcTradeRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
        MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
        // The null checks come first, so a missing user or a missing sign record falls to disabled
        // instead of throwing.
        if (info != null && info.mMultiSign != null && info.mMultiSign.mTelephoneVerified && info.mMultiSign.mEmailVerified) {
            setUseCashBalance(true);
        } else {
            setUseCashBalance(false);
        }
    }

    /**
     * Sets whether use cash balance or not.
     */
    public final void setUseCashBalance(boolean use) {
        // The flag is sent as the integer 1 or 0, not as a boolean.
        mEntityParams.put("use_cash_balance", use ? 1 : 0);
    }

}
