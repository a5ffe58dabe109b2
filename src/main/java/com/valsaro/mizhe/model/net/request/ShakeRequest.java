/*
 * Prepares the minebex.mizhe.user.shake call, answered as a ShakeModel, with one flag set through
 * a chainable setter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ShakeModel;

public class ShakeRequest extends MiBeiApiRequest<ShakeModel> {

    public ShakeRequest() {
        setApiMethod("minebex.mizhe.user.shake");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShakeRequest setIsShared(int isShared) {
        // The int is stored under is_shared as given, with no range check.
        mRequestParams.put("is_shared", isShared);
        return this;
    }
}
