/*
 * Click listener that holds a counter starting at 1, plus a text view and a scroll view. Its
 * onClick body is empty, so a click neither reads nor changes these fields.
 */
package com.valsaro.mizhe.utils;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

final class CounterClickListener implements View.OnClickListener
{
    int count;
    final TextView textView;
    final ScrollView scrollView;

    CounterClickListener(TextView txt_view, ScrollView sc_view)
    {
        super();
        count = 1;
        textView = txt_view;
        scrollView = sc_view;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View view)
    {
    }
}
