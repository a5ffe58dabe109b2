/*
 * Calls mizhe.coin.earn.get with no parameters and names EarnCoins as the response target type.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.EarnCoins;

public class GetEarnCoinsRequest extends BaseApiRequest<EarnCoins> {

	public GetEarnCoinsRequest() {
		setApiMethod("mizhe.coin.earn.get");
		setTarget(EarnCoins.class);
	}
}
