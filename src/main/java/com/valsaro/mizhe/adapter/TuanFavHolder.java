package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

/** The views of one row (two tuans) of TuanFavAdapter, one array slot a column. */
final class TuanFavHolder {
    final TuanFavAdapter adapter;
    TextView header;
    CustomDraweeView[] images;
    RelativeLayout[] cells;
    TextView[] titles;
    TextView[] prices;
    TextView[] statuses;
    CustomDraweeView[] labelImages;
    CustomImageView[] soldIcons;

    TuanFavHolder(TuanFavAdapter adapter) {
        this.adapter = adapter;
    }
}
