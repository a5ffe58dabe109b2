/*
 * Handles the reply to an upstream SMS verification request sent from the verification dialog. A
 * successful reply shows the server's message and closes the dialog with a true result. A failed
 * reply only shows the message, so the dialog stays open for another attempt. Either way, the
 * loading indicator is hidden once the request completes.
 */
package com.valsaro.mizhe.net;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class SmsSendListener extends SimpleListener {

    final VerifyDialog dialog;

    SmsSendListener(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        UpstreamSMS sms = (UpstreamSMS) object;
        if (sms.success) {
            ToastUtils.showToast(sms.message, Toast.LENGTH_SHORT);
            dialog.finishWithResult(true);
        } else {
            ToastUtils.showToast(sms.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        dialog.dismissLoadingDialog();
    }
}
