/*
 * Colours one keyword in a TextView. setKeywordColor and setKeywordColorRes resolve a colour and
 * pass it to applyKeywordColor. That method finds the keyword's first occurrence and adds a
 * foreground span to a pending SpannableStringBuilder. The builder keeps its text until commit, so
 * spans from several calls stack on the same text, and text passed while a builder exists is
 * ignored. commit shows the builder and clears it, so calls must end with commit.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

public class ColorfulTextView extends TextView {
    /**
     * Null between commit and the next span or buildImgSpan call; the first such call fixes the
     * text.
     */
    private SpannableStringBuilder builder;
    private Context context;

    public ColorfulTextView(Context context) {
        super(context);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ColorfulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ColorfulTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置关键字变色
     * 该方法只适用于改变一个关键字的颜色的情况
     *
     * @param color 如:"#ffffff"
     */
    public final void setKeywordColor(String text, String str, String color) {
        applyKeywordColor(text, str, Color.parseColor(color));
    }

    /**
     * 设置关键字变色
     * 该方法只适用于改变一个关键字的颜色的情况
     *
     * @param colorId 如:R.color.white
     */
    public final void setKeywordColorRes(String text, String str, int colorId, Context context) {
        applyKeywordColor(text, str, context.getResources().getColor(colorId));
    }

    /**
     * 关键字变色通用方法
     */
    private void applyKeywordColor(String text, String str, int color) {
        if (TextUtils.isEmpty(str)) {
            // An empty keyword gives a zero-length span at 0, which colours nothing.
            addColorSpan(text, 0, 0, color);
        } else {
            // Only the first occurrence counts: "abcab" with "ab" spans 0 to 2. A missing keyword
            // gives start -1, which setSpan rejects; the catch below swallows that.
            addColorSpan(text, text.indexOf(str), text.indexOf(str) + str.length(), color);
        }
    }

    public final void addColorSpan(String text, int start, int end, int color) {
        // Text is appended only when the builder is created; later calls add spans to that same
        // text.
        if (builder == null) {
            builder = new SpannableStringBuilder();
            builder.append(text);
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        try {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncoloured.
            builder.setSpan(foregroundColorSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text's emoticon images: the text becomes the builder's text when no colour span has
     * started it (this build has no emoticon pictures, so the text shows as written).
     */
    public final void buildImgSpan(String text) {
        if (builder == null) {
            builder = new SpannableStringBuilder();
            builder.append(text);
        }
    }

    /**
     * 提交
     */
    public final void commit() {
        setText(builder);
        // Cleared so the next call starts a new builder with new text; a second commit in a row
        // passes null to setText.
        builder = null;
    }

}
