/*
 * Posts to an external status-upload endpoint that is used as the API host. It sends the access
 * token, status text and image url given to the constructor, and keeps the reply as a raw string.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.net.BaseApiRequest;

public class UploadWeiboImageRequest extends BaseApiRequest<String> {
    public UploadWeiboImageRequest(String token, String status, String url) {
        super();
        setApiHost("https://api.weibo.com/2/statuses/upload_url_text.json");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("access_token", token);
        mEntityParams.put("status", status);
        mEntityParams.put("url", url);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
