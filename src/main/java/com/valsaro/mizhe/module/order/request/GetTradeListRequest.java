package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.order.model.TradeList;

/**
 * minebex.trade.get
 *
 */
public class GetTradeListRequest extends MiBeiApiRequest<TradeList> {

    public GetTradeListRequest(){
        setApiMethod("minebex.trade.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Uses the same paging key as the order list, but calls minebex.trade.get and expects a
     * TradeList reply.
     */
    public final GetTradeListRequest setPage(int page ){
        mRequestParams.put("page", page);
        return this;
    }

}
