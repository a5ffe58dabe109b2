/*
 * Runs when the filter popup closes: it clears isDiscoverFilterWindowShowing and sets the sort
 * arrow back to an expand icon.
 */
package com.valsaro.mizhe.module.search;

import android.widget.PopupWindow;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class SortFilterDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final DiscoverSearchActivity activity;

    SortFilterDismissListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onDismiss() {
        activity.isDiscoverFilterWindowShowing = false;
        // ic_shaixuan_zhankai is shown while a filter is active (sortFilter selected), and
        // ic_shaixuan_zhankai_gray otherwise. This matches the choice made when the popup opens.
        if (activity.sortFilter.isSelected()) {
            activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai);
        } else {
            activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
        }
    }
}
