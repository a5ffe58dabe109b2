/*
 * Click handler with two outcomes for a floating panel. If the text view holds text, the click
 * only empties it. If the text view is already empty, the click removes the panel from the window
 * manager and clears the analytics manager's config to null.
 */
package com.valsaro.mizhe.utils;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseEventListener;
import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

final class ClearOrDismissClickListener implements View.OnClickListener
{
    final TextView textView;
    final WindowManager windowManager;
    final LinearLayout layout;

    ClearOrDismissClickListener(TextView textView, WindowManager windowManager, LinearLayout layout)
    {
        super();
        this.textView = textView;
        this.windowManager = windowManager;
        this.layout = layout;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View view)
    {
        // Null text and zero-length text both count as empty and fall through to closing the
        // panel.
        if (textView.getText() != null && textView.getText().length() > 0)
        {
            textView.setText(null);
        }
        else
        {
            // The layout must still be attached here, because WindowManager.removeView throws for
            // a view it does not hold.
            windowManager.removeView(layout);
            ((AnalyticsManager)AnalyticsManager.peekInstance()).setConfig((AnalyseEventListener)null);
        }
    }
}
