/*
 * Catches web URLs that embed ad routing data as JSON in a mizheapp_info or beibeiapp_info query
 * parameter. It passes that data to AdsRouter.handleAdClick with a null callback, so the link is
 * routed like an ad click and gets the default dialogs.
 */
package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;

public final class MizheAppUrlHandler extends UrlHandler {

    public MizheAppUrlHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean matches(String url) {
        // startsWith("http") already covers https; the URL matches when either parameter is
        // non-empty.
        if (url.startsWith("http") || url.startsWith("https")) {
            String appInfo = null;
            if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("mizheapp_info"))) {
                appInfo = Uri.parse(url).getQueryParameter("mizheapp_info");
            } else if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("beibeiapp_info"))) {
                appInfo = Uri.parse(url).getQueryParameter("beibeiapp_info");
            }

            if (appInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean handle(String url, Activity activity) {
        AdsMap adsMap = null;
        String appInfo = null;
        // mizheapp_info wins when both parameters are present, the same order AdsRouter uses.
        if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("mizheapp_info"))) {
            appInfo = Uri.parse(url).getQueryParameter("mizheapp_info");
        } else if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("beibeiapp_info"))) {
            appInfo = Uri.parse(url).getQueryParameter("beibeiapp_info");
        }

        if (appInfo != null) {
            adsMap = JsonUtils.fromJson3(appInfo, AdsMap.class);
            // The result decides whether the chain stops; a false return, such as when
            // handleAdClick catches an exception, lets later handlers try the URL.
            return AdsRouter.getInstance().handleAdClick(activity, adsMap, null);
        } else {
            return false;
        }
    }

}
