/*
 * Runnable holding a log text view and its scroll view. Running it posts a LogAppendTask to the
 * text view, so the append happens on the UI thread whichever thread runs this.
 */
package com.valsaro.mizhe.utils;

import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

final class LogScrollTask extends ParamsRunnable
{
    final TextView textView;
    final ScrollView scrollView;
    LogScrollTask(TextView textView, ScrollView scrollView)
    {
        super();
        this.textView = textView;
        this.scrollView = scrollView;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void run()
    {
        textView.post(new LogAppendTask(this));
    }
}
