/*
 * Handles the "update now" button of the update dialog. It starts AutoUpdateService and then
 * closes the page's Activity with the slide-up transition. The context must be an Activity for the
 * cast.
 */
package com.valsaro.mizhe.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.service.AutoUpdateService;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class UpdateNowListener implements DialogInterface.OnClickListener {
    final Context context;
    final HybridActionConfig config;

    UpdateNowListener(HybridActionConfig hybridActionConfig, Context ctx) {
        config = hybridActionConfig;
        context = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The service is started before the Activity finishes, while the context is still live.
        context.startService(new Intent(context, AutoUpdateService.class));
        ActivityNavigator.finishSlideUp((Activity) context);
    }
}
