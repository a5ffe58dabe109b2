/*
 * A dialog button listener for AboutMizheActivity: on click it takes the analytics manager
 * instance returned by peekInstance and asks it for its session id.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

final class AnalyseConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final AboutMizheActivity activity;

    AnalyseConfirmListener(AboutMizheActivity aboutmizheactivity)
    {
        activity = aboutmizheactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AnalyticsManager.peekInstance().getSessionId();
    }
}
