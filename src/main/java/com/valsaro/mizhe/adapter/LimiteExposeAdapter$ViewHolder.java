package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;
import com.valsaro.mizhe.views.SelectableRoundedImageView;

/**
 * Cached in the row view's tag. Fields are looked up once on inflate and reused when the row is
 * recycled.
 */
public class LimiteExposeAdapter$ViewHolder {
    public View root;
    public View container;
    public ExposeButtonView expose;
    public SelectableRoundedImageView image;
    public CustomImageView badgeImage;
    public TextView priceText;
    public TextView titleText;
    public TextView oriPriceText;
    public TextView statusText;

    final LimiteExposeAdapter adapter;

    protected LimiteExposeAdapter$ViewHolder(LimiteExposeAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
