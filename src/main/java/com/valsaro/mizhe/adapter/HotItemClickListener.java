/*
 * Click handler for a hot item that follows only http targets carrying an ad description. The JSON
 * in the target's query parameter "mizheapp_info" is parsed into an AdsMap and passed to
 * AdsRouter.handleAdClick. The click does nothing when the target is empty, is not an http URL, or
 * lacks that parameter.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HotItem;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class HotItemClickListener implements View.OnClickListener {
    final HotItem item;
    final HotItemAdapter adapter;

    HotItemClickListener(HotItemAdapter adapter, HotItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(item.mTarget)) {
            return;
        }

        String appInfo = null;
        // startsWith("http") also matches https targets; any other scheme leaves appInfo null.
        if (item.mTarget.startsWith("http")) {
            if (!TextUtils.isEmpty(Uri.parse(item.mTarget).getQueryParameter("mizheapp_info"))) {
                appInfo = Uri.parse(item.mTarget).getQueryParameter("mizheapp_info");
            }
        }

        // An empty query parameter value is treated the same as a missing one, because appInfo is
        // assigned only for non-empty values.
        if (appInfo == null) {
            return;
        }

        // The decoded query value is expected to be JSON for AdsMap; how malformed JSON is handled
        // rests with JsonUtils.fromJson3.
        AdsMap ad = JsonUtils.fromJson3(appInfo, AdsMap.class);

        AdsRouter.getInstance();
        // The cast requires the clicked view's context to be an Activity; any other Context throws
        // ClassCastException.
        AdsRouter.handleAdClick((Activity) v.getContext(), ad, null);
    }
}
