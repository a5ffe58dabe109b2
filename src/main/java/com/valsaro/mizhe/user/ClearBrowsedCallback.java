/*
 * Reports the result of the server-side clear request to the current ClearCallback of the shared
 * BrowsedRecords, leaving local storage untouched.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class ClearBrowsedCallback extends SimpleListener {

    final BrowsedRecords manager;

    ClearBrowsedCallback(BrowsedRecords manager) {
        this.manager = manager;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object target) {
        CommonData data = (CommonData) target;
        // A reply with success false counts as a failure, just like a transport error.
        if (data.success == true) {
            if (manager.clearCallback != null) {
                manager.clearCallback.onSuccess();
            }
        } else {
            if (manager.clearCallback != null) {
                manager.clearCallback.onFailure();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (manager.clearCallback != null) {
            manager.clearCallback.onFailure();
        }
    }
}
