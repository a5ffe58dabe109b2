package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.mizhe.tbk.TbkResult;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;

/**
 * The Taobao click url of the post's item: the item opens in the web view with it, or with the
 * post's own link when the conversion gave none.
 */
final class ExposeHandler extends Handler {
    final ExposeDetailActivity activity;

    ExposeHandler(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.exposeItem == null) {
            return;
        }
        String url = activity.exposeItem.url;
        if (msg.obj instanceof TbkResult && ((TbkResult) msg.obj).mSuccess
                && !TextUtils.isEmpty(((TbkResult) msg.obj).mClickUrl)) {
            url = ((TbkResult) msg.obj).mClickUrl;
        }
        Intent intent = Utils.getWebViewIntent(activity);
        intent.putExtra("title", activity.exposeItem.title);
        intent.putExtra("url", url);
        IntentUtils.startWebViewActivity(activity, intent);
    }
}
