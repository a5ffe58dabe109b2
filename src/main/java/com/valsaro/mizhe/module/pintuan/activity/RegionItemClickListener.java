/*
 * Turns a tap on the located region into a RegionHolder event on the default EventBus and closes
 * the region activity, so subscribers receive the chosen name and id.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.mizhe.model.RegionModel;
import com.valsaro.mizhe.module.pintuan.model.RegionName;
import com.valsaro.mizhe.module.pintuan.model.RegionHolder;

import de.greenrobot.event.EventBus;

/**
 * 定位点击事件监听
 * <p/>
 */
final class RegionItemClickListener implements View.OnClickListener {
    private final RegionLocateCallback parent;
    private final String name;
    private final RegionModel model;

    RegionItemClickListener(RegionLocateCallback parent, String name, RegionModel model) {
        this.parent = parent;
        this.name = name;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        RegionName region = new RegionName();
        region.mRegionName = name;
        // model.id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException, and no event is posted and the activity is not finished.
        region.mRegionId = Integer.parseInt(model.id);

        EventBus.getDefault().post(new RegionHolder(region));
        parent.activity.finish();
    }
}
