/*
 * Handles taps on RatingLabelLayout labels, reading the layout's selectionLocked flag and listener
 * directly. When unlocked, it moves the single selection to the tapped label and clears every
 * other label. When locked, it only looks up the tapped label's id. Either way the listener, if
 * set, gets that id.
 */
package com.valsaro.mizhe.module.product_detail.view;

import android.view.View;

import com.valsaro.mizhe.R;

final class TagClickListener implements View.OnClickListener {

    final RatingLabelLayout layout;

    TagClickListener(RatingLabelLayout label) {
        layout = label;
    }

    @Override
    public final void onClick(View view) {
        int tagId = -1;
        if (layout.selectionLocked)
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child == view) {
                    tagId = (Integer) child.getTag(R.id.key_tag_rating_id);
                    break;
                }
            }
        else {
            // Tapping the already selected label returns before the listener, so repeat taps
            // report nothing.
            boolean selected = (Boolean) view.getTag();
            if (selected) {
                // 已经选择的，就不再动作了
                return;
            }
            view.setSelected(true);
            view.setTag(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child != view) {
                    child.setSelected(false);
                    child.setTag(false);
                } else {
                    tagId = (Integer) child.getTag(R.id.key_tag_rating_id);
                }
            }
        }
        if (layout.listener != null)
            layout.listener.onTagSelected(tagId);
    }
}
