/*
 * Handles the update-cart response. Success resets the shared SequenceCounter, toasts any server
 * message and reloads the cart. A "WAIT:<n>" result counts the retry and shows a countdown dialog;
 * any other failure toasts the message. Exceptions go to the host activity, followed by an
 * update-failed toast.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.WaitCommonData;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

final class UpdateCartCallback
        implements RequestListener {
    @Override
    public final void onSuccess(Object obj) {
        // A null result is ignored entirely.
        WaitCommonData data = (WaitCommonData) obj;
        if (data != null) {
            if (data.success) {
                SequenceCounter.getInstance().reset();
                // An empty success message gives no toast, though the reload still happens.
                if (!TextUtils.isEmpty(data.message)) {
                    ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
                }
                fragment.loadCart(true);
            } else if (!TextUtils.isEmpty(data.wait) && data.wait.startsWith("WAIT:")) {
                SequenceCounter.getInstance().increment();
                // The countdown defaults to 5 when the text after the first colon is not a number:
                // "WAIT:3" gives 3, while "WAIT:" keeps 5 and reports the raw value.
                int i = 5;
                try {
                    i = Integer.parseInt(data.wait.substring(data.wait.indexOf(":") + 1));
                } catch (Exception e) {
                    MobclickAgent.reportError(fragment.getActivity(), "can not wait for " + data.wait);
                }
                // The previous dialog is dismissed before being replaced, so only the new
                // countdown dialog remains tied to the fragment.
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), data.message);
                fragment.loadingDialog.setCountdown(i);
                fragment.loadingDialog.show();
            } else {
                // Any other failure just toasts the server message and leaves the cart as it is.
                ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onComplete() {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
        ToastUtils.showToast(R.string.update_failed);
    }

    final CartFragment fragment;

    UpdateCartCallback(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
