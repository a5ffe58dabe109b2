/*
 * Handles the reply to the edit-mode UpdateImagesRequest. On a successful reply it shows the
 * server message, posts a CertificateNotify with success set on the default EventBus and closes
 * the screen. On a failed reply it shows only the message.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CertificateNotify;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class UpdateImagesCallback implements RequestListener {
    final CommitIdentityInfoActivity activity;

    UpdateImagesCallback(CommitIdentityInfoActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete() {
        // Clears the collected image keys so the next submit must upload both sides again. It also
        // hides the loading dialog.
        activity.uploadedImagePaths.clear();
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onSuccess(Object data) {
        CommonData commonData = (CommonData) data;
        if (commonData.success) {
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);

            CertificateNotify notify = new CertificateNotify();
            notify.success = true;
            // Other screens subscribed to the default bus can refresh from this success notice.
            EventBus.getDefault().post(notify);
            activity.finish();
        } else {
            // On a failed reply the screen stays open with its photos, so the user can retry.
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onError(Exception e) {
        // Error handling is left to the activity.
        activity.handleException(e);
    }
}
