/*
 * Sends the chosen region to subscribers of the default EventBus, wrapped in a RegionHolder, and
 * then closes the adapter's activity.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.view.View;

import com.valsaro.mizhe.module.pintuan.model.RegionHolder;
import com.valsaro.mizhe.module.pintuan.model.RegionName;

import de.greenrobot.event.EventBus;

final class RegionClickListener implements View.OnClickListener {
    final RegionName region;
    final RegionNameAdapter adapter;

    RegionClickListener(RegionNameAdapter adapter, RegionName region) {
        this.adapter = adapter;
        this.region = region;
    }

    @Override
    public final void onClick(View v) {
        // Posting happens before finish, so the event is sent while the activity is still open.
        EventBus.getDefault().post(new RegionHolder(region));
        adapter.activity.finish();
    }
}
