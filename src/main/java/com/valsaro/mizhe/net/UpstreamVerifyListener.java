/*
 * Reacts to each upstream-SMS verification reply for a VerifyDialog. Success, any other status, a
 * null reply and an error all end the same way: the query timer stops, smsSent is cleared, the
 * pending message 2 is dropped and the loading dialog closes. Success also finishes the dialog
 * with true. Status -4 instead queues message 2 again until retryCount passes 5.
 */
package com.valsaro.mizhe.net;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class UpstreamVerifyListener extends SimpleListener {

    final VerifyDialog dialog;

    UpstreamVerifyListener(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        UpstreamSMS sms = (UpstreamSMS) object;
        // A null reply or one without mSms ends silently, with no toast.
        if (sms != null && sms.mSms != null) {
            if (sms.success) {
                dialog.stopSmsQueryTimer();
                dialog.smsSent = false;
                dialog.handler.removeMessages(2);
                dialog.dismissLoadingDialog();
                dialog.finishWithResult(true);

                ToastUtils.showToast(sms.message, Toast.LENGTH_SHORT);
            } else if (sms.mSms.status == -4) {
                // retryCount is only read here: at 6 or more the timer stops with a failure toast;
                // at 5 or less message 2 is queued again.
                if (dialog.retryCount > 5) {
                    dialog.stopSmsQueryTimer();
                    dialog.smsSent = false;
                    dialog.handler.removeMessages(2);
                    dialog.dismissLoadingDialog();
                    ToastUtils.showToast("验证失败，请重试！", Toast.LENGTH_SHORT);
                } else {
                    // Removing first keeps at most one message 2 queued; it fires after 5000 ms.
                    dialog.handler.removeMessages(2);
                    dialog.handler.sendEmptyMessageDelayed(2, 5000);
                }
            } else {
                dialog.stopSmsQueryTimer();
                dialog.smsSent = false;
                dialog.handler.removeMessages(2);
                dialog.dismissLoadingDialog();
                ToastUtils.showToast(sms.message, Toast.LENGTH_SHORT);
            }

        } else {
            dialog.stopSmsQueryTimer();
            dialog.smsSent = false;
            dialog.handler.removeMessages(2);
            dialog.dismissLoadingDialog();
        }
    }

    @Override
    public final void onError(Exception exception) {
        dialog.stopSmsQueryTimer();
        dialog.smsSent = false;
        dialog.handler.removeMessages(2);
        dialog.dismissLoadingDialog();
        ExceptionHelper.handleException(exception);
    }
}
