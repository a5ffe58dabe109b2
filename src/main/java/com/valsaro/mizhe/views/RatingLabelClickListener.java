package com.valsaro.mizhe.views;

import android.view.View;

/**
 * A tap on a rating label of {@link RatingLabelLayout}: the tapped label (child index, 0 = all)
 * becomes the only selected one and the listener is told its index; tapping the selected label
 * does nothing.
 */
final class RatingLabelClickListener implements View.OnClickListener {
    final RatingLabelLayout layout;

    RatingLabelClickListener(RatingLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (Boolean.TRUE.equals(view.getTag())) {
            return;
        }
        int index = -1;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            boolean selected = child == view;
            child.setSelected(selected);
            child.setTag(selected);
            if (selected) {
                index = i;
            }
        }
        layout.selectedIndex = index;
        if (layout.listener != null) {
            layout.listener.onRatingLaeblClick(index);
        }
    }
}
