/*
 * Handles the response to the request that clears invalid cart items. It reaches the fragment
 * through the ClearInvalidDialogListener that created it, reloads the cart on success and toasts
 * the server message on a failed result.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class ClearInvalidCallback
        implements RequestListener {
    @Override
    public final void onSuccess(Object obj) {
        // The request must deliver CommonData, or this cast throws.
        CommonData result = (CommonData) obj;
        if (result.success) {
            dialogListener.fragment.loadCart(true);
        } else {
            ToastUtils.showToast(result.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // Closes the loading dialog that ClearInvalidDialogListener opened when it queued the
        // request.
        dialogListener.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        // Exceptions are only passed to the host activity while the fragment is still attached.
        if (dialogListener.fragment.getActivity() != null) {
            ((BaseActivity) dialogListener.fragment.getActivity()).handleException(e);
        }
    }

    final ClearInvalidDialogListener dialogListener;

    ClearInvalidCallback(ClearInvalidDialogListener d) {
        dialogListener = d;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
