/*
 * Stand-in for the app's modified copy of the SuperToasts library
 * (com.github.johnpersano.supertoasts.SuperToast): the served 1.3.4 lacks the copy's sized icon
 * and text appearance. It shows a styled platform Toast (a TextView with the given background,
 * text appearance, colour, size and icon); the animation choice is kept but the platform's toast
 * animation is used.
 */
package com.github.johnpersano.supertoasts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SuperToast {

    public enum Animations {
        FADE, FLYIN, SCALE, POPUP
    }

    public enum IconPosition {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private static final List<Toast> showing = new ArrayList<Toast>();

    private final Context context;
    private final TextView view;
    private Animations animations = Animations.FADE;
    private int duration = 2000;
    private int iconRes;
    private int iconWidth;
    private int iconHeight;
    private IconPosition iconPosition = IconPosition.LEFT;

    public SuperToast(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.view = new TextView(this.context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                this.context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
    }

    public static void cancelAllSuperToasts() {
        synchronized (showing) {
            for (Toast t : showing) {
                t.cancel();
            }
            showing.clear();
        }
    }

    /** Text style from a TextAppearance style resource. */
    @SuppressWarnings("deprecation")
    public void setTextAppearance(int styleRes) {
        if (Build.VERSION.SDK_INT >= 23) {
            view.setTextAppearance(styleRes);
        } else {
            view.setTextAppearance(context, styleRes);
        }
    }

    public void setAnimations(Animations animations) {
        this.animations = animations;
    }

    /** An icon of the given size in pixels, on the left. */
    public void setIcon(int res, int width, int height) {
        iconRes = res;
        iconWidth = width;
        iconHeight = height;
        iconPosition = IconPosition.LEFT;
    }

    public void setIcon(int res, IconPosition position) {
        iconRes = res;
        iconWidth = 0;
        iconHeight = 0;
        iconPosition = position;
    }

    public void setBackground(int res) {
        view.setBackgroundResource(res);
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }

    public void setTextSize(int sp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setText(CharSequence text) {
        view.setText(text);
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        if (iconRes != 0) {
            Drawable icon = context.getResources().getDrawable(iconRes);
            if (icon != null) {
                icon.setBounds(0, 0, iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth(),
                        iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight());
            }
            view.setCompoundDrawables(iconPosition == IconPosition.LEFT ? icon : null,
                    iconPosition == IconPosition.TOP ? icon : null,
                    iconPosition == IconPosition.RIGHT ? icon : null,
                    iconPosition == IconPosition.BOTTOM ? icon : null);
        }
        if (view.getParent() != null) {
            // still attached to an earlier toast window
            cancelAllSuperToasts();
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        // The platform Toast has only a short and a long length, so a duration over 2000 ms shows
        // long and any other shows short, where SuperToast keeps the view up for the given
        // milliseconds.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        synchronized (showing) {
            showing.add(toast);
        }
        toast.show();
    }
}
