/*
 * Click handler that collapses and expands a floating panel. Collapsing hides the scroll view and
 * footer and shrinks the window to the arrow's height. Expanding shows them again and restores the
 * height fixed at construction. Each branch pushes the changed params to the window manager so the
 * new height takes effect.
 */
package com.valsaro.mizhe.utils;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valsaro.android.nuwa.Hack;

final class ToggleLayoutClickListener implements View.OnClickListener
{
    final ScrollView scrollView;
    final View footer;
    final WindowManager.LayoutParams params;
    final ImageView arrow;
    final int expandedHeight;
    final WindowManager windowManager;
    final LinearLayout layout;


    ToggleLayoutClickListener(ScrollView scrollView, View footer, WindowManager.LayoutParams params, ImageView arrow, int expandedHeight, WindowManager windowManager, LinearLayout layout)
    {
        super();
        this.scrollView = scrollView;
        this.footer = footer;
        this.params = params;
        this.arrow = arrow;
        this.expandedHeight = expandedHeight;
        this.windowManager = windowManager;
        this.layout = layout;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View view)
    {
        // 0 is View.VISIBLE. A scroll view that is invisible or gone counts as collapsed, and this
        // click expands it.
        if (scrollView.getVisibility() == 0)
        {
            scrollView.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            // The arrow's current laid-out height is used, so the arrow must already be laid out;
            // otherwise the window height becomes 0.
            params.height = arrow.getHeight();
            windowManager.updateViewLayout(layout, params);
        }
        else
        {
            scrollView.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            // The same constructor value is restored on every expand, regardless of any height the
            // panel had before collapsing.
            params.height = expandedHeight;
            windowManager.updateViewLayout(layout, params);
        }
    }
}
