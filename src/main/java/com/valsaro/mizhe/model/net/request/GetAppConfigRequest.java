/*
 * Builds a config page address by joining a base path, the platform and the version with hyphens
 * plus a ".html" suffix, instead of calling an API method.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AppConfig;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetAppConfigRequest extends BaseApiRequest<AppConfig> {

    public GetAppConfigRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // Both values are read from the params map, so setPlatform and setVersion must run first.
        // A missing value prints as "null": platform "android" with no version gives a path ending
        // "-android-null.html".
        return String.format("%s-%s-%s.html", "http://m.shop.example/resource/app_config", mRequestParams.get("platform"), mRequestParams.get("version"));
    }

    public GetAppConfigRequest setPlatform(String value) {
        mRequestParams.put("platform", value);
        return this;
    }

    public GetAppConfigRequest setVersion(String value) {
        mRequestParams.put("version", value);
        return this;
    }

}
