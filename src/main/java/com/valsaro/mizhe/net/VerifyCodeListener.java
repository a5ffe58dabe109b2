/*
 * Handles the reply to a request for a verification code sent from the verification dialog. The
 * server's message is shown whatever the outcome. Only a successful reply starts the code button's
 * countdown, so after a failure the button can be pressed again at once. Completion hides the
 * loading indicator.
 */
package com.valsaro.mizhe.net;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class VerifyCodeListener extends SimpleListener {

    final VerifyDialog dialog;

    VerifyCodeListener(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        CommonData commonData = (CommonData) object;
        if (commonData.success) {
            dialog.verifyCodeButton.startCountdown();
        }

        ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        dialog.dismissLoadingDialog();
    }
}
