package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;

/**
 * Holds the left and right cell containers of one two-item row.
 */
public class CollectionProductAdapter$ViewHolder {
    RelativeLayout leftContainer;
    RelativeLayout rightContainer;

    protected CollectionProductAdapter$ViewHolder() {}
}
