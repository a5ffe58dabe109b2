package com.valsaro.mizhe.net;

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
            ToastUtils.showToast(sms.message, 0);
            dialog.finishWithResult(true);
        } else {
            ToastUtils.showToast(sms.message, 0);
        }
    }

    @Override
    public final void onComplete() {
        dialog.dismissLoadingDialog();
    }
}
