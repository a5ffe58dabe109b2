/*
 * Shows a dialog while a request with loading type 1 runs and dismisses it when that request
 * finishes, unless other dialog requests are still pending.
 */
package com.valsaro.minebex.frame.loading;

import android.app.Dialog;

import com.valsaro.minebex.frame.Request2;

import java.util.Map;

public final class DialogLoadingStrategy extends LoadingStrategy {
    private Dialog dialog;
    private Map<String, Request2> requests;

    public DialogLoadingStrategy(Dialog dialog, Map<String, Request2> requests) {
        this.dialog = dialog;
        this.requests = requests;
    }

    @Override
    public void start() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void finish() {
        // More than one unfinished request with the dialog loading type (1)
        // not dismiss
        int loading = 0;
        if (requests != null) {
            for (Map.Entry<String, Request2> entry : requests.entrySet()) {
                if ((entry.getValue().getLoadingType() == 1)
                        && !entry.getValue().isFinish()) {
                    loading++;
                }
            }
        }
        // RequestCallback calls this before removing the request from the map, so it can count
        // itself; for example, two unfinished dialog requests give 2 and the dialog stays, while
        // one gives 1 and it is dismissed.
        if (loading <= 1) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // Clearing both makes a repeated finish do nothing.
        dialog = null;
        requests = null;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError() {

    }
}
