package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;

/**
 * Views found once per inflated row. The holder is stored in the row's tag so rebinds skip
 * findViewById.
 */
public class ExposeSingleItemAdapter$ViewHolder {
    public View rootView;
    public CustomDraweeView image;
    public CustomDraweeView tuanTypeImage;
    public CustomImageView soldOutImage;
    public TextView priceText;
    public TextView titleText;
    public TextView originalPriceText;
    public ExposeButtonView actionButton;
    public TextView soldText;
    public View topPaddingView;
    final ExposeSingleItemAdapter adapter;

    protected ExposeSingleItemAdapter$ViewHolder(ExposeSingleItemAdapter adapter) {
        this.adapter = adapter;
    }
}
