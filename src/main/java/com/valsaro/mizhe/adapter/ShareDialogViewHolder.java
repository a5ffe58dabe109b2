package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one share channel in {@link ShareDialogAdapter}. */
final class ShareDialogViewHolder {
    final ShareDialogAdapter adapter;
    ImageView icon;
    TextView label;
    View itemView;

    ShareDialogViewHolder(ShareDialogAdapter adapter) {
        this.adapter = adapter;
    }
}
