/*
 * POSTs one encrypted upsign field built from the upload path, lifetime, size limit and access
 * token.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.UpyunParam;
import com.valsaro.mizhe.utils.SecurityUtils;

/**
 * 文件上传信息
 */
public class GetUpyunParamRequest extends MiBeiApiRequest<UpyunParam> {

    public GetUpyunParamRequest() {
        setApiMethod("minebex.outer.upyun.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 设置上传文件验证信息
     */
    public GetUpyunParamRequest setUpsign(String path, int ttl, int maxSize, String accessToken) {
        // The fields are joined with semicolons before encryption; e.g. "/a.jpg", 60, 1024 and
        // "tk" give /a.jpg;60;1024;tk. If encryption throws, the trace is printed, upsign stays
        // unset and the builder is still returned.
        try {
            mEntityParams.put("upsign",
                    SecurityUtils.desEncrypt( String.format("%s;%d;%d;%s",
                            path, ttl, maxSize, accessToken)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;

    }
}
