/*
 * Handles the response to a request that starts the fragment's CodeCountdownTimer when the server
 * accepts it. If the response is rejected, it toasts the server's message instead. onComplete
 * dismisses the loading dialog, and errors go to the activity's exception handler.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class PayApplyTimerListener implements RequestListener {
    final PayApplyFragment payApplyFragment;

    PayApplyTimerListener(PayApplyFragment payApplyFragment) {
        this.payApplyFragment = payApplyFragment;
    }

    @Override
    public final void onComplete() {
        if (this.payApplyFragment.loadingDialog != null) {
            this.payApplyFragment.loadingDialog.dismiss();
            this.payApplyFragment.loadingDialog = null;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData commonData = (CommonData) obj;
        if (commonData.success) {
            // Cancelling the old timer first stops two countdowns from running at once when the
            // request succeeds twice.
            if (this.payApplyFragment.countDownTimer != null) {
                this.payApplyFragment.countDownTimer.cancel();
            }
            // CodeCountdownTimer is an inner class, so it is created with the fragment instance as
            // its outer object.
            this.payApplyFragment.countDownTimer = this.payApplyFragment.new CodeCountdownTimer();
            this.payApplyFragment.countDownTimer.start();
            // The return skips the toast, which is shown only for rejected results.
            return;
        }
        ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onError(Exception e) {
        if (this.payApplyFragment.getActivity() != null) {
            ((BaseActivity) this.payApplyFragment.getActivity()).handleException(e);
        }
    }
}
