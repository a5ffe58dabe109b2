/*
 * POST request that updates a trade, parsed into CommonData. Every setter writes to mEntityParams,
 * under keys that differ from the method names: price becomes payment, bank becomes bank_id, and
 * timestamp becomes ts. The sign is passed in ready-made, since nothing here computes it from the
 * other fields.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class UpdTradeRequest extends MiBeiApiRequest<CommonData> {

    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(RequestType.POST);
    }

    public UpdTradeRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public UpdTradeRequest setPrice(int price) {
        mEntityParams.put("payment", price);
        return this;
    }

    public UpdTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public UpdTradeRequest setBank(String bank) {
        mEntityParams.put("bank_id", bank);
        return this;
    }

    public UpdTradeRequest setTimestamp(int time) {
        mEntityParams.put("ts", time);
        return this;
    }

    public UpdTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }

}
