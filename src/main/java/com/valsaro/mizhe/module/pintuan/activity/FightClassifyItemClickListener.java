/*
 * Handles a tap on a row of the filter popup's category list. The tapped position, the category
 * selection state and the category adapter are passed to the activity's shared toggle helper.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valsaro.android.nuwa.Hack;

final class FightClassifyItemClickListener implements AdapterView.OnItemClickListener {
    final FightClassifyActivity activity;

    FightClassifyItemClickListener(FightClassifyActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        FightClassifyActivity.toggleSelection(pos, activity.categorySelection, activity.categoryAdapter);
    }
}
