/*
 * Handles the delete-cart response. Success resets the shared SequenceCounter and reloads the
 * cart. A failed result that carries a "WAIT:<n>" value counts the retry and replaces any showing
 * loading dialog with one that counts down n. Errors go to the host activity, followed by a
 * failure toast.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.WaitCommonData;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

final class DeleteCartCallback
        implements RequestListener {

    @Override
    public final void onSuccess(Object obj)

    {
        WaitCommonData data = (WaitCommonData) obj;
        if (data.success) {
            // The counter is reset on success and incremented on each WAIT response, so it tracks
            // consecutive waits.
            SequenceCounter.getInstance().reset();
            fragment.loadCart(true);
        } else {
            // A failed result without a "WAIT:" value leaves the screen unchanged.
            if (!TextUtils.isEmpty(data.wait) && data.wait.startsWith("WAIT:")) {
                SequenceCounter.getInstance().increment();
                // The countdown defaults to 5 when the value after the first colon is not a
                // number: "WAIT:8" gives 8, while "WAIT:x" keeps 5 and reports the text.
                int i = 5;
                try {
                    i = Integer.parseInt(data.wait
                            .substring(data.wait.indexOf(":") + 1));
                } catch (Exception e) {
                    MobclickAgent.reportError(fragment.getActivity(),
                            "can not wait for " + data.wait);
                }
                // Any dialog still showing is dismissed before the field is overwritten, so it
                // does not stay on screen without a reference.
                if (fragment.loadingDialog != null && fragment.loadingDialog
                        .isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), data.message);
                fragment.loadingDialog.setCountdown(i);
                fragment.loadingDialog.show();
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
        ToastUtils.showToast(R.string.del_cart_failed);
    }

    final CartFragment fragment;

    DeleteCartCallback(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
