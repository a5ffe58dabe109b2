/*
 * Resets the filter popup by toggling position 0 in both the category and brand lists. The dismiss
 * listener checks that same entry to decide which toggle state to show.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightClassifyResetClickListener implements View.OnClickListener {
    final FightClassifyActivity activity;

    FightClassifyResetClickListener(FightClassifyActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the selection state changes here. Nothing is copied into the item lists or sent to
        // the server until the apply button runs.
        FightClassifyActivity.toggleSelection(0, activity.categorySelection, activity.categoryAdapter);
        FightClassifyActivity.toggleSelection(0, activity.brandSelection, activity.brandAdapter);
    }
}
