package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * The post's buy button: its Taobao item is converted to a click url (ExposeHandler opens it);
 * a post without an item opens its own link.
 */
final class HeaderClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    HeaderClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.exposeItem.source_id)) {
            activity.convertTaobaoUrl(activity.exposeItem.source_id);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
