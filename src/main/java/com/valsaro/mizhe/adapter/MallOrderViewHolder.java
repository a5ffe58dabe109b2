/*
 * Holds the adapter and the views of one mall order row. Only the adapter is set in the
 * constructor, so every view field stays null until something assigns it.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomImageView;

/**
 * The views of one mall order row (MallOrdersAdapter).
 */
final class MallOrderViewHolder {
    final MallOrdersAdapter adapter;
    TextView timeView;
    TextView orderIdView;
    TextView moneyView;
    TextView statusView;
    TextView commissionView;
    CustomImageView logoView;
    View layoutView;
    Button coinButton;

    MallOrderViewHolder(MallOrdersAdapter adapter) {
        this.adapter = adapter;
    }
}
