/*
 * Callback that AdsClickListener gives to AdsRouter; when the router reports the ad jump, it
 * dismisses the pop-up dialog held by that listener.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class AdsDismissCallback extends AdsRouter.ActivityAdsCallback {
    final AdsClickListener owner;

    AdsDismissCallback(AdsClickListener adsClickListener, Activity activity) {
        super(activity);
        this.owner = adsClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAdsJumped() {
        // Reaches the dialog through the owning listener instead of keeping its own reference.
        this.owner.dialog.dismiss();
    }
}
