/*
 * Makes a TextView scroll its text as a marquee without end, even when it does not hold focus.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        this.setMarqueeRepeatLimit(-1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMarqueeRepeatLimit(-1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMarqueeRepeatLimit(-1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
