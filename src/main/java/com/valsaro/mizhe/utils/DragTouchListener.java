/*
 * Touch listener that drags a floating layout. On every touch event it centres the handle image
 * under the finger and applies the new position through the window manager.
 */
package com.valsaro.mizhe.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class DragTouchListener implements View.OnTouchListener
{
    final WindowManager.LayoutParams params;
    final ImageView handle;
    final WindowManager windowManager;
    final LinearLayout layout;

    DragTouchListener(WindowManager.LayoutParams params, ImageView handle, WindowManager windowManager, LinearLayout layout)
    {
        super();
        this.params = params;
        this.handle = handle;
        this.windowManager = windowManager;
        this.layout = layout;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Raw coordinates are screen-relative, so the window follows the finger regardless of
        // where it currently sits. Subtracting half the handle width centres the handle
        // horizontally.
        params.x = (int)motionevent.getRawX() - handle.getMeasuredWidth() / 2;
        // Example: raw y 500 with a 50-pixel-high handle gives 500 - 25 - 25 = 450.
        params.y = (int)motionevent.getRawY() - handle.getMeasuredHeight() / 2 - 25;
        windowManager.updateViewLayout(layout, params);
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click listeners, still sees it.
        return false;
    }

}
