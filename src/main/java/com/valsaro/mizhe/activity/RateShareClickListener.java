package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

final class RateShareClickListener implements View.OnClickListener {
    final RateShareActivity activity;

    /**
     * 点击弹出分享框
     */
    @Override
    public final void onClick(final View v) {
        // Nothing happens without a share platform. A nonzero result from the dialog is passed on
        // as the chosen share type.
        if (!TextUtils.isEmpty(activity.sharePlatform)) {
            final int shareType = activity.showShareDialog(activity, activity.sharePlatform, activity.buildShareInfoView(activity.sharePoint));
            if (shareType != 0) {
                activity.onShareDialogClick(shareType);
            }
        }
    }

    RateShareClickListener(final RateShareActivity activity) {
        this.activity = activity;
    }
}
