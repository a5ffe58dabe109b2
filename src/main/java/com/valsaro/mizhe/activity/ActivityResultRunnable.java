/*
 * Carries one activity result, a request code and its returned Intent, for AfterSaleApplyActivity
 * so that it can be run later as a Runnable that hands the result to the activity's image manager.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;

import com.valsaro.android.nuwa.Hack;

final class ActivityResultRunnable
    implements Runnable
{
    final AfterSaleApplyActivity activity;
    final Intent data;
    final int requestCode;

    ActivityResultRunnable(AfterSaleApplyActivity aftersaleapplyactivity, int i, Intent intent)
    {
        activity = aftersaleapplyactivity;
        requestCode = i;
        data = intent;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void run()
    {
        // The activity's imageManager field is read when this runs, not when it was built, so
        // whichever manager the activity holds at that moment receives the result.
        activity.imageManager.onActivityResult(requestCode, data);
    }
}
