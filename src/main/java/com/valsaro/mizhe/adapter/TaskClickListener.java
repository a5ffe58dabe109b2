/*
 * Handles a tap on a point-task row: it always logs a "kPointTaskClicks" analytics event with the
 * task title, then hands the task's ad data to AdsRouter when there is any.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.PointTaskMode;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class TaskClickListener implements View.OnClickListener {

    final PointTaskMode mode;
    final PointTaskAdapter taskAdapter;

    TaskClickListener(PointTaskAdapter taskAdapter,PointTaskMode mode) {
        this.taskAdapter = taskAdapter;
        this.mode = mode;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(taskAdapter.context, "kPointTaskClicks", mode.mTitle);

        final AdsMap ads = mode.getAds();
        // With no ad data the tap only records the analytics event.
        if(ads != null){
            AdsRouter.getInstance().handleAdClick(taskAdapter.activity, ads,null);
        }
    }

}
