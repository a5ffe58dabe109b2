/*
 * Closes the brand filter screen with an OK result. The result carries the chosen category id, the
 * selected vids, the selected index, and a flag that tells whether a real filter is in effect.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BrandFilterDoneClickListener implements View.OnClickListener {
    final BrandFilterActivity brandFilterActivity;

    BrandFilterDoneClickListener(BrandFilterActivity brandFilterActivity) {
        this.brandFilterActivity = brandFilterActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Because && binds tighter than ||, this reads as (vids non-null and non-empty) or index
        // not 0. Examples: vids [0] with index 0 gives false, vids [5] with index 0 gives true,
        // and empty vids with index 2 gives true.
        if (this.brandFilterActivity.selectedVids != null && this.brandFilterActivity.selectedVids.size() != 0 || this.brandFilterActivity.selectedIndex != 0) {
            if (this.brandFilterActivity.selectedVids.contains(0) && this.brandFilterActivity.selectedIndex == 0) {
                this.brandFilterActivity.isSelected = false;
            } else {
                this.brandFilterActivity.isSelected = true;
            }
        } else {
            this.brandFilterActivity.isSelected = false;
        }
        Intent data = new Intent();
        // The category id is taken from brandCats at selectedIndex, so that index must fall inside
        // the list.
        data.putExtra("cid_key", this.brandFilterActivity.brandCats.get(this.brandFilterActivity.selectedIndex).mCid);
        data.putIntegerArrayListExtra("vids_key", this.brandFilterActivity.selectedVids);
        data.putExtra("selected_key", this.brandFilterActivity.selectedIndex);
        data.putExtra("isSelected", this.brandFilterActivity.isSelected);
        // -1 is Activity.RESULT_OK. The extras must be set before finish so the caller receives
        // them.
        this.brandFilterActivity.setResult(-1, data);
        this.brandFilterActivity.finish();
    }
}
