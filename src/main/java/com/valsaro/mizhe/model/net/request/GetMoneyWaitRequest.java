/*
 * Calls the "mizhe.pay.apply.get" method on the base API class with no parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MoneyWait;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetMoneyWaitRequest extends BaseApiRequest<MoneyWait>{

	public GetMoneyWaitRequest() {
		super();
		setApiMethod("mizhe.pay.apply.get");
	}

}
