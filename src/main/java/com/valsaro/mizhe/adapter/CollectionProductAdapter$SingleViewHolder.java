package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

/**
 * Views of one grid cell. It is stored as the tag of the container the cell was inflated into, and
 * root is that container.
 */
public class CollectionProductAdapter$SingleViewHolder {
    TextView title;
    CustomDraweeView image;
    TextView price;
    TextView discount;
    CustomImageView soldOutImage;
    TextView priceLabel;
    RelativeLayout startTimeLayout;
    TextView startTime;
    CustomImageView selectIcon;
    View root;

    RelativeLayout imageContainer;
    RelativeLayout contentLayout;
    RelativeLayout emptyLayout;
    CustomImageView emptyImage;

    protected CollectionProductAdapter$SingleViewHolder() {}
}
