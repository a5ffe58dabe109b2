/*
 * Opens a tag's URL on click through the shared UrlHandlerChain, passing the stored context as the
 * activity. That context must be an Activity, or the cast fails at click time.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.mizhe.utils.scheme.UrlHandlerChain;

final class TagUrlClickListener implements View.OnClickListener {
    final Context context;
    final String url;

    TagUrlClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        UrlHandlerChain.getInstance().handleUrl(url, (Activity) context, null, null);
    }
}
