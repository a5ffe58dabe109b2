package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;

/**
 * The two slots of one row: oddSlot shows item 2 * row and evenSlot shows item 2 * row + 1.
 */
public class CollectionMBProductAdapter$ViewHolder {

        RelativeLayout oddSlot; // 左view
        RelativeLayout evenSlot; // 右view

        protected CollectionMBProductAdapter$ViewHolder() {}
    }
