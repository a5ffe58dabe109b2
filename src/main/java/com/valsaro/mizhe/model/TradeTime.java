/*
 * Wraps a Trade in a MizheModel subtype; the constructor stores the given reference as is.
 */
package com.valsaro.mizhe.model;

import com.valsaro.mizhe.module.order.model.Trade;

public class TradeTime extends MizheModel {

    public Trade mTrade;

    public TradeTime(Trade trade) {
        mTrade = trade;
    }

}
