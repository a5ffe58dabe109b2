/*
 * Handles the reply to the browsed-records upload sent by BrowsedRecords.syncBrowsedProducts. It
 * reports the outcome to whatever AddCallback the shared BrowsedRecords holds when the reply
 * arrives.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class AddBrowsedCallback implements RequestListener {

    final BrowsedRecords manager;

    AddBrowsedCallback(BrowsedRecords manager) {
        this.manager = manager;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object target) {
        CommonData data = (CommonData) target;
        // The local list is emptied whenever the server answered, whether it reported success or
        // not. Only onError, with no answer at all, keeps the list, so a later sync sends it
        // again.
        if (data.success == true) {
            PreferenceUtils.putString(manager.appContext, "pref_key_my_browsed_product", "");
            if (manager.addCallback != null) {
                manager.addCallback.onSuccess();
            }
        } else {
            PreferenceUtils.putString(manager.appContext, "pref_key_my_browsed_product", "");
            if (manager.addCallback != null) {
                manager.addCallback.onFailure();
            }
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        if (manager.addCallback != null) {
            manager.addCallback.onFailure();
        }
    }
}
