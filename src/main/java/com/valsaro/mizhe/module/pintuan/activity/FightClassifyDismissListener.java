/*
 * Updates the sort-filter toggle and its arrow icon when the filter popup closes, based on the
 * first entry of the category list and of the brand list.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.widget.PopupWindow;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class FightClassifyDismissListener implements PopupWindow.OnDismissListener {
    final FightClassifyActivity activity;

    FightClassifyDismissListener(FightClassifyActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onDismiss() {
        // Index 0 is the entry that reset toggles. When it is active in both lists, the toggle is
        // deselected and gets the gray icon. Any other combination selects it. Both lists must be
        // non-empty, or get(0) throws.
        if (activity.categoryItems.get(0).isActive() && activity.brandItems.get(0).isActive()) {
            activity.sortFilter.setSelected(false);
            activity.imgSortFilter.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
            return;
        }
        activity.sortFilter.setSelected(true);
        activity.imgSortFilter.setImageResource(R.mipmap.ic_shaixuan_zhankai);
    }
}
