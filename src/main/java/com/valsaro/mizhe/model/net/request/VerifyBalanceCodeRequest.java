/*
 * Posts a code string, set through the chainable setCode, to minebex.trade.balance.code.verify and
 * reads the reply as CommonData; without setCode the request carries no code.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class VerifyBalanceCodeRequest extends MiBeiApiRequest<CommonData>{

	public VerifyBalanceCodeRequest() {
		setApiMethod("minebex.trade.balance.code.verify");
	    setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    public VerifyBalanceCodeRequest setCode(String code){
        mEntityParams.put("code", code);
        return this;
    }
}
