/*
 * Handles the "later" button of the update dialog by closing the page's Activity with the slide-up
 * transition. The context must be an Activity for the cast to succeed.
 */
package com.valsaro.mizhe.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.mizhe.utils.ActivityNavigator;

final class UpdateLaterListener implements DialogInterface.OnClickListener {
    final Context context;
    final HybridActionConfig config;

    UpdateLaterListener(HybridActionConfig hybridActionConfig, Context ctx) {
        config = hybridActionConfig;
        context = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityNavigator.finishSlideUp((Activity) context);
    }
}
