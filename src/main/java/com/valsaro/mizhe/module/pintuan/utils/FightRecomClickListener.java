/*
 * Handles a tap on the recommendation card. Outside mode 2 it opens the group detail screen for
 * the stored code, removes the card and records a click event.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;

final class FightRecomClickListener implements View.OnClickListener {

    private final FightRecomPopup manager;
    private final String groupCode;

    FightRecomClickListener(FightRecomPopup manager, String groupCode) {
        this.manager = manager;
        this.groupCode = groupCode;
    }

    @Override
    public void onClick(View v) {
        // In mode 2 a tap does nothing, and the card stays up until the handler hides it.
        if (manager.mode == 2) {
            return;
        }

        Intent intent = new Intent(MizheApplication.getApp(),FightDetailActivity.class);
        intent.putExtra("group_code",groupCode);
        // The start uses the application context, not an Activity, so Android requires the
        // new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MizheApplication.getApp().startActivity(intent);

        manager.hide();

        FightRecomPopup.trackExpose();
    }
}
