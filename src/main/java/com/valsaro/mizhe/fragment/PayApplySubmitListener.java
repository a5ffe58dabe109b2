/*
 * Handles the withdrawal submit response. onComplete dismisses any loading dialog the fragment
 * holds. If the server's success flag is set, it shows a confirmation toast, finishes the screen
 * and opens the withdrawal record activity. If the flag is false, it toasts the server's message,
 * and a request error goes to the activity's exception handler.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.PayApplyRecordActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class PayApplySubmitListener implements RequestListener {
    final PayApplyFragment payApplyFragment;

    PayApplySubmitListener(PayApplyFragment payApplyFragment) {
        this.payApplyFragment = payApplyFragment;
    }

    @Override
    public final void onComplete() {
        // Unlike the info listener, this dismisses whatever dialog is current, without checking
        // which request showed it.
        if (this.payApplyFragment.loadingDialog != null) {
            this.payApplyFragment.loadingDialog.dismiss();
            this.payApplyFragment.loadingDialog = null;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData commonData = (CommonData) obj;
        if (commonData.success) {
            ToastUtils.showToast("提现申请成功！", Toast.LENGTH_SHORT);
            if (this.payApplyFragment.getActivity() != null) {
                // finish only asks the activity to close, so the following call still builds the
                // intent from and starts from the same activity.
                this.payApplyFragment.getActivity().finish();
                ActivityNavigator.startActivityHold(this.payApplyFragment.getActivity(), new Intent(this.payApplyFragment.getActivity(), PayApplyRecordActivity.class));
            }
        } else {
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.payApplyFragment.getActivity() != null) {
            ((BaseActivity) this.payApplyFragment.getActivity()).handleException(e);
        }
    }
}
