/*
 * Dialog button handler that starts clearing invalid cart items. It creates a ClearInvalidRequest,
 * stores it on the fragment, and attaches a ClearInvalidCallback that points back at this
 * listener. It then queues the request, shows a loading dialog and records an analytics event.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.ClearInvalidRequest;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class ClearInvalidDialogListener
        implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        fragment.clearInvalidRequest = new ClearInvalidRequest();
        // The callback is attached before queuing, so any response is delivered to
        // ClearInvalidCallback.
        fragment.clearInvalidRequest.setRequestListener(new ClearInvalidCallback(this));
        fragment.addRequestToQueue(fragment.clearInvalidRequest);
        // This dialog stays up until ClearInvalidCallback.onComplete dismisses it.
        fragment.showLoadingDialog();
        // The event carries the fragment's simple class name as the page, plus the action name.
        AnalyticsManager.peekInstance().trackEventInstant("clear_cart_out_of_date",
                                                          new ParamsBuilder()
                                                                  .put("page",
                                                                       CartFragment.class
                                                                               .getSimpleName
                                                                                       ())
                                                                  .put(
                                                                          "aciton",
                                                                          "clear_cart_out_of_date"

                                                                  )
                                                                  .getParams());
        return;
    }

    final CartFragment fragment;

    ClearInvalidDialogListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
