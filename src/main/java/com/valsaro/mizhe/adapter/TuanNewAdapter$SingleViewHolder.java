package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;

/**
 * Views of one cell, found once at inflate and kept as the column's tag, so rebinding skips
 * findViewById.
 */
public class TuanNewAdapter$SingleViewHolder
{
    /**
     * The column the cell was inflated into.
     */
    View rootView;
    TextView titleText;
    CustomDraweeView image;
    TextView priceText;
    TextView statusText;
    ImageView statusIcon;
    ImageView todayTag;
    CustomDraweeView labelImage;
    CustomDraweeView typeImage;
    RelativeLayout tuanContainer;
    CustomDraweeView adImage;
    RelativeLayout hiddenLayout;

    protected TuanNewAdapter$SingleViewHolder()
    {
        super();
    }
}
