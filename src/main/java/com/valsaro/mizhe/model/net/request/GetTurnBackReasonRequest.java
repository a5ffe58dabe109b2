/*
 * Fetches the list of turn-back reasons as TurnBackReasonList; the constructor also passes 86400
 * to setCacheTime.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TurnBackReasonList;

public class GetTurnBackReasonRequest extends MiBeiApiRequest<TurnBackReasonList> {

    public GetTurnBackReasonRequest() {
        setApiMethod("minebex.trade.turnback.reason.get");
        setCacheTime(86400);
    }
}
