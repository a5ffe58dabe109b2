/*
 * Prepares a request to a fixed resource config URL rather than an API method, and fills in the
 * OS, app version, device id and market values when it is constructed.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;

public class GetAdsResourceRequest<Resources> extends BaseApiRequest {

	public GetAdsResourceRequest() {
		setApiHost("http://m.shop.example/resource/config_v5.html");
		setNeedRequiredParams(false);
        mRequestParams.put("os", "Android");
        mRequestParams.put("version", Utils.getVersionName(MizheApplication.getApp()));
        mRequestParams.put("udid", Utils.getDeviceId(MizheApplication.getApp()));
        mRequestParams.put("bd", Utils.getMarket());
        // The saved session is read from preferences once, here; when it is null or empty, no
        // session key is sent.
        String session = PreferenceUtils.getString(MizheApplication.getApp(), "mizhe_pref_session");
        if (!TextUtils.isEmpty(session))
            mRequestParams.put("session", session);
	}

}
