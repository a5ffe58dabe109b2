/*
 * Applies the filter popup's choices when its confirm button is tapped. The category and brand
 * selection states are copied into their item lists. The selected ids of each list are then joined
 * and passed to the activity's sort-and-filter call, and the popup is closed.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightClassifyApplyClickListener implements View.OnClickListener {
    final FightClassifyActivity activity;

    FightClassifyApplyClickListener(FightClassifyActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Both copies run before the joins on the next lines, because the joins read the item
        // lists these calls are given.
        FightClassifyActivity.copySelection(activity.categorySelection, activity.categoryItems);
        FightClassifyActivity.copySelection(activity.brandSelection, activity.brandItems);
        activity.applySortAndFilter(null, FightClassifyActivity.joinSelectedIds(activity.categoryItems), FightClassifyActivity.joinSelectedIds(activity.brandItems));
        activity.filterPopup.dismiss();
    }
}
