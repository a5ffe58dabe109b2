/*
 * Handles the server's reply to a BindAlipayFragment's auth-code request. On success it saves the
 * fragment's phone with an empty code and restarts the fragment's countdown timer; otherwise it
 * shows the server's message. Completion closes the shared loading dialog, and errors go to the
 * host BaseActivity.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindAlipayAuthCodeListener implements RequestListener {
    final BindAlipayFragment owner;

    BindAlipayAuthCodeListener(BindAlipayFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        CommonData data = (CommonData) object;
        if (data.success) {
            AuthCodeStore.saveAuthCode(owner.getActivity(), owner.phone, "");
            if (owner.codeTimer != null)
                owner.codeTimer.cancel();
            // The old timer is cancelled first so only one countdown runs at a time; 60 * 1000
            // gives 60000 ms.
            owner.codeTimer = owner.new CodeCountDownTimer(60 * 1000);
            owner.codeTimer.start();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            // Nulling the field lets the other listener, or a later request, see that no dialog is
            // open and skip a second dismiss.
            owner.loadingDialog = null;
        }
    }

    @Override
    public final void onError(Exception exception) {
        if (owner.getActivity() != null)
            ((BaseActivity) owner.getActivity()).handleException(exception);
    }

}
