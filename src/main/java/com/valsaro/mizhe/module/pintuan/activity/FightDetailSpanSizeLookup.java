/*
 * Tells the more-groups grid how many of its two columns each row spans. Rows whose view type is
 * Integer.MIN_VALUE span both columns, and every other row spans one.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.support.v7.widget.GridLayoutManager;

import com.valsaro.android.nuwa.Hack;

final class FightDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FightDetailGroupListListener parent;

    FightDetailSpanSizeLookup(FightDetailGroupListListener parent) {
        this.parent = parent;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final int getSpanSize(int position) {
        // The adapter is read through the parent listener on each call, so the lookup always
        // follows the adapter the activity holds at that moment.
        switch (parent.activity.moreFightsAdapter.getItemViewType(position)) {
            case Integer.MIN_VALUE:
                return 2;
            default:
                return 1;
        }
    }
}
