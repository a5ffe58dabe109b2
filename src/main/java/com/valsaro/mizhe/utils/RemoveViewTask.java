/*
 * Runnable that detaches the floating layout from the window manager.
 */
package com.valsaro.mizhe.utils;

import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class RemoveViewTask extends ParamsRunnable
{
    final WindowManager windowManager;
    final LinearLayout layout;
    RemoveViewTask(WindowManager windowManager, LinearLayout layout)
    {
        super();
        this.windowManager = windowManager;
        this.layout = layout;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void run()
    {
        try
        {
            // Exceptions are swallowed, so running this on a layout that is already removed, or
            // was never added, has no effect.
            windowManager.removeView(layout);
        }
        catch (Exception exception)
        {
        }
    }
}
