/*
 * The comment row's views are kept here so they are looked up once and read back from the row's
 * tag. The adapter reference is fixed at construction.
 */
package com.valsaro.mizhe.adapter;

import android.widget.TextView;

import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomImageView;

/**
 * The views of one comment row (ExposeCommentAdapter).
 */
final class ExposeCommentViewHolder {
    final ExposeCommentAdapter adapter;
    ColorfulTextView contentView;
    TextView timeView;
    TextView nickView;
    CustomImageView avatarView;

    ExposeCommentViewHolder(ExposeCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
