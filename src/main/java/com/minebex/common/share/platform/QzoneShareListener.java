package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.event.ShareResultEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

/**
 * qq空间分享的回调
 */
final class QzoneShareListener implements IUiListener {

    final QzoneShareHandler handler;
    final Context activity;

    QzoneShareListener(QzoneShareHandler qqHandler, Context activity) {
        this.handler = qqHandler;
        this.activity = activity;
    }
    /**
     * Unlike the QQ listener, these events carry only the result code (0 success, 1 cancel, 2
     * failure), with no label or extra.
     */
    @Override
    public final void onCancel() {
        ShareUtils.showToast(activity, "分享已取消");
        EventBus.getDefault().post(new ShareResultEvent(1));
    }

    @Override
    public final void onError(UiError uiError) {
        ShareUtils.showToast(activity, uiError.errorMessage);
        EventBus.getDefault().post(new ShareResultEvent(2));
    }

    @Override
    public final void onComplete(Object o) {
        EventBus.getDefault().post(new ShareResultEvent(0));
    }

}
