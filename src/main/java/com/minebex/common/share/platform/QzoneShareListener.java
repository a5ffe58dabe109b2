/*
 * Reports the outcome of a Qzone share through ShareUtils.postShareEvent with the label "Qzone".
 * Cancel and error also show a toast, and success posts the event silently.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * qq空间分享的回调
 */
final class QzoneShareListener implements IUiListener {

    final QzoneShareHandler handler;
    final Context activity;
    final ShareContent content;

    QzoneShareListener(QzoneShareHandler qqHandler, Context activity, ShareContent content) {
        this.handler = qqHandler;
        this.activity = activity;
        this.content = content;
    }
    /**
     * Like the QQ listener, the events carry the result code (0 success, 1 cancel, 2 failure),
     * the content's extra and the channel label "Qzone".
     */
    @Override
    public final void onCancel() {
        ShareUtils.showToast(activity, "分享已取消");
        ShareUtils.postShareEvent(1, content, "Qzone");
    }

    @Override
    public final void onError(UiError uiError) {
        // The toast shows the SDK's own error message text.
        ShareUtils.showToast(activity, uiError.errorMessage);
        ShareUtils.postShareEvent(2, content, "Qzone");
    }

    @Override
    public final void onComplete(Object o) {
        // No toast on success. WeChat, by contrast, shows one only when showResultTip is set.
        ShareUtils.postShareEvent(0, content, "Qzone");
    }

}
