/*
 * Runnable that shows a floating LinearLayout through a WindowManager using the stored params2,
 * detaching the layout first if it is already attached.
 */
package com.valsaro.mizhe.utils;

import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class AddViewTask extends ParamsRunnable
{
    final LinearLayout layout;
    final WindowManager windowManager;
    final WindowManager.LayoutParams params2;


    AddViewTask(LinearLayout layout, WindowManager windowManager, WindowManager.LayoutParams params)
    {
        super();

        this.layout = layout;
        this.windowManager = windowManager;
        this.params2 = params;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void run()
    {
        // A non-null parent means the layout is already in a window, and WindowManager rejects
        // adding an attached view, so it is removed before being added again.
        if (layout.getParent() != null)
        {
            windowManager.removeView(layout);
        }
        windowManager.addView(layout, params2);
    }
}
