package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;

/**
 * Caches one row's views so that a recycled row skips the findViewById lookups.
 */
public class TuanExposeAdapter$ViewHolder {
    public CustomDraweeView photo;
    public CustomImageView badgeImage;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView titleText;
    public ExposeButtonView actionButton;
    public TextView countText;
    public View divider;
    public View topPaddingView;
    public View root;
    /**
     * The adapter that created this holder.
     */
    final TuanExposeAdapter adapter;

    protected TuanExposeAdapter$ViewHolder(TuanExposeAdapter adapter) {
        this.adapter = adapter;
    }
}
