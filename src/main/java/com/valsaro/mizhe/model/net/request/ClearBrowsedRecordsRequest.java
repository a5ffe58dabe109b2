/*
 * Clears browsing history with a parameterless request sent as GET, unlike the POST used when
 * adding history records.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class ClearBrowsedRecordsRequest extends MiBeiApiRequest<CommonData> {

    public ClearBrowsedRecordsRequest() {
        setApiMethod("minebex.user.browse.history.clear");
        setRequestType(NetRequest.RequestType.GET);
    }
}
