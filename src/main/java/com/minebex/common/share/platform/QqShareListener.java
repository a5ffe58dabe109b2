/*
 * Maps QQ share callbacks to ShareUtils.postShareEvent with the label "QQ". Cancel posts 1 and
 * error posts 2, and both also show a toast. Success posts 0 without a toast.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享的回调
 */
final class QqShareListener implements IUiListener {

    final QqHandler handler;
    final Context activity;
    final ShareContent content;

    QqShareListener(QqHandler handler, Context activity, ShareContent content) {
        this.handler = handler;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onCancel() {
        ShareUtils.showToast(activity, "分享已取消");
        ShareUtils.postShareEvent(1, content, "QQ");
    }

    @Override
    public final void onError(UiError uiError) {
        ShareUtils.showToast(activity, uiError.errorMessage);
        ShareUtils.postShareEvent(2, content, "QQ");
    }

    @Override
    public final void onComplete(Object o) {
        ShareUtils.postShareEvent(0, content, "QQ");
    }

}
