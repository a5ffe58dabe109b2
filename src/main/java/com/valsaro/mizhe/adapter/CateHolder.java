package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;

/**
 * The views of one category cell of NvzhuangChooseGvAdapter, kept in the cell's tag.
 */
final class CateHolder {
    final NvzhuangChooseGvAdapter adapter;
    CustomDraweeView image;
    TextView titleText;
    View root;

    CateHolder(NvzhuangChooseGvAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
