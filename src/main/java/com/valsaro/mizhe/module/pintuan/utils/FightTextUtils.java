/*
 * Static helpers for the group-buy screens, added on top of the inherited MizheUtils ones. They
 * format prices given in hundredths, measure text width, format dates, render a view into a
 * 640-pixel-wide bitmap, replace a URL parameter, and build label views and fragment tags.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class FightTextUtils extends MizheUtils{

    public static String formatYuan(int price) {
        // Trailing zeros after the dot are trimmed, and the dot too when nothing follows it, so
        // 12.50 becomes 12.5 and 12.00 becomes 12. A value with no dot is returned untouched.
        String value = formatFixed(price, 100, 2);
        int dotIndex = value.indexOf(".");
        if (dotIndex >= 0) {
            int length = value.length();
            int index = length - 1;
            // strip trailing zeros
            while (index >= 0) {
                if (value.charAt(index) != '0') {
                    break;
                }
                --index;
            }
            if (index == dotIndex) {
                --index;
            }
            value = value.substring(0, index + 1);
        }
        return value;
    }

    public static String formatPriceFixed(int price){
        // 1999 gives 19.99, written with the default locale's decimal separator.
        return String.format("%.2f",price / 100f);
    }

    public static float measureTextWidth(String text, TextView tv) {
        // Width in pixels of the text on one line with the view's paint, ignoring wrapping and the
        // view's own width.
        final float densWidth = Layout.getDesiredWidth(text, tv.getPaint());
        return densWidth;
    }

    public final static String spaces(int length) {
        final StringBuilder r = new StringBuilder();
        // A length of zero or less gives an empty string.
        for (int i = 0; i < length; ++i) {
            r.append(" ");
        }
        return r.toString();
    }

    public static String formatDate2(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        // The argument is in seconds. It is turned into milliseconds and printed in the default
        // time zone.
        return sdf.format(new Date(time * (long) 1000));
    }

    public static Bitmap captureBitmap(View view){
        Bitmap bitmap = null;
        if (view == null) return bitmap;
        // Measured at the exact screen width and at most 900dp tall, then laid out at that size so
        // draw has bounds.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(MizheApplication.getApp()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DeviceUtils.dp2px(MizheApplication.getApp(), 900), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The bitmap is scaled to 640 pixels wide. A 1080 by 1500 pixel view gives a scale of
        // about 0.593 and a 640 by 888 bitmap.
        float scale = 640.0f / view.getMeasuredWidth();
        bitmap = Bitmap.createBitmap((int) (view.getMeasuredWidth() * scale),
                (int) (view.getMeasuredHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);

        return bitmap;
    }

    public static String appendParam(String url, String key, String value) {
        String finalUrl = url;
        if(!TextUtils.isEmpty(finalUrl) && !TextUtils.isEmpty(value)){
            // Everything from the key up to the next '&' is replaced with key=value, so num=1&x=2
            // with value 5 becomes num=5&x=2. If no '&' follows, nothing is kept after the new
            // value, and if the key is absent the URL is returned unchanged.
            int numIndex = finalUrl.indexOf(key);
            if (numIndex != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(finalUrl.substring(0, numIndex)).append(key+"=").append(value);
                int numEndIndex = finalUrl.indexOf("&", numIndex);
                if(numEndIndex != -1)
                {
                    sb.append(finalUrl.substring(numEndIndex));
                }
                finalUrl = sb.toString();
            }
        }

        return finalUrl;
    }

    public static void bindLabels(Context context, String title, List<String> labels, TextLayoutWithLabels view){
        // The title is set and aligned first. layoutLabels then runs once, after all labels are
        // added, or right away when there are none.
        view.setLabelText(title);
        view.alignToTop();

        if(ObjectUtils.isEmpty(labels)){
            view.layoutLabels();//not require labels,just title
        }else{
            for (String label : labels){
                TextView textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DeviceUtils.dp2px(MizheApplication.getApp(),12f)));
                textView.setTextSize(9f);
                textView.setTextColor(Color.parseColor("#ffffff"));
                int pd = DeviceUtils.dp2px(MizheApplication.getApp(),3f);
                textView.setPadding(pd,0,pd,0);
                textView.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff6600);
                textView.setTypeface(FontManager.getTypeface());
                textView.setText(label);
                view.addLabel(textView);
            }
            view.layoutLabels();
        }
    }


    /**
     * The tag FragmentPagerAdapter gives the page fragment at position of the pager viewId.
     */
    public static String buildFragmentTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}
