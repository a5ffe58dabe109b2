/*
 * Lays out at most five category shortcut tiles from AdsMap items. Each tile is inflated from a
 * layout and given a fifth of the screen width. It shows the item's "img" picture through Fresco
 * and its "desc" text. Every tile carries its AdsMap as the view tag for one shared click
 * listener. layoutItems builds every tile itself, and createItemView returns null.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.MizheUtils;

public class AutoLayoutHeaderView extends AbstractWrapLabelLayout<AdsMap> {
    private String subtitle;
    String title;
    /**
     * One listener instance serves every tile; it can tell tiles apart by the AdsMap each view
     * carries as its tag.
     */
    private OnClickListener itemClickListener = new CategoryClickListener(this);

    public AutoLayoutHeaderView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoLayoutHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoLayoutHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only stores the two strings; layoutItems does not read them.
     */
    public final void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final View createItemView(AdsMap item) {
        return null;
    }

    @Override
    public final void layoutItems() {
        // Clears earlier tiles so that a repeated layout pass does not append duplicates.
        removeAllViews();

        // Stops at five even with more items: eight items show only the first five.
        for (int i = 0; i < items.size() && i < 5; i++) {
            AdsMap adsMap = items.get(i);
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_nz_cat_shortcuts, null);
            int screenWidth = MizheUtils.getScreenWidth();
            // Integer division: on a 1080 px wide screen each tile is 216 px, so five tiles span
            // the row.
            int iconWidth = screenWidth / 5;
            CustomDraweeView icon = (CustomDraweeView) convertView.findViewById(R.id.iv_category_btn);
            // Width is applied to the inner container, and the height wraps its content.
            convertView.findViewById(R.id.ll_nz_cat_container).setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LayoutParams.WRAP_CONTENT));
            TextView textView = (TextView) convertView.findViewById(R.id.tv_category_btn);
            textView.setTextSize(13);
            textView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            FrescoHelper.newRequestWrapper().load(adsMap.get("img")).into(icon);
            textView.setText(adsMap.get("desc"));
            // The tag is how the shared click listener learns which AdsMap was tapped.
            convertView.setTag(adsMap);
            convertView.setOnClickListener(itemClickListener);
            addView(convertView);
        }
    }
}
