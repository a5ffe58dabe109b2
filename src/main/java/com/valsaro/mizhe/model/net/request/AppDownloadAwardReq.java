/*
 * Posts a download award request; setAppId converts the app id to a string and stores it encrypted
 * by SecurityUtils.desEncrypt.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class AppDownloadAwardReq extends BaseApiRequest<CommonData> {

    public AppDownloadAwardReq() {
        setApiMethod("mizhe.app.download.award");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AppDownloadAwardReq setAppId(int app_id) {
        // If encryption throws, the stack trace is printed and app_id stays unset, yet the request
        // is still returned for chaining.
        try {
            mEntityParams.put("app_id", SecurityUtils.desEncrypt(String.valueOf(app_id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
