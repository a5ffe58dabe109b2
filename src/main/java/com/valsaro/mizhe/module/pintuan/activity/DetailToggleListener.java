/*
 * Toggles the detail activity's participant list between expanded and collapsed on each click, and
 * flips the activity's usersExpanded flag. Expanding asks the activity to request users and swaps
 * in the up arrow. Collapsing resets paging and clears and hides the list. Either way, a click
 * event carrying the activity's statusText is logged.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;

import java.util.HashMap;
import java.util.Map;

final class DetailToggleListener implements View.OnClickListener {

    final FightDetailActivity activity;
    DetailToggleListener(FightDetailActivity activity2) {
        activity = activity2;
    }
    @Override
    public final void onClick(View v) {
        Drawable d;
        // The branch is chosen by the state before this click; the flag is flipped only at the
        // end, after the views have been updated.
        if (!activity.usersExpanded) {
            activity.requestUsers();
            d = MizheApplication.getApp().getResources().getDrawable(R.drawable.tuan_ic_fight_arrow_up);
            // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set to
            // its natural size first; without this the arrow could render empty.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            activity.seeDetailView.setCompoundDrawables(null, null, d, null);
            activity.seeDetailView.setCompoundDrawablePadding(12);
            activity.seeDetailView.setText("收起拼团详情");
        } else {
            // Paging restarts at page 1 so the next expand fetches from the beginning; the data is
            // cleared without a notify because the list is hidden right away.
            activity.usersPage = 1;
            activity.fightAdapter.getData().clear();
            activity.usersRecycler.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the triangle's space in the layout.
            activity.triangleView.setVisibility(View.INVISIBLE);
            activity.seeMoreLayout.setVisibility(View.GONE);
            d = MizheApplication.getApp().getResources().getDrawable(R.drawable.tuan_ic_fight_arrow_down);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            activity.seeDetailView.setCompoundDrawables(null, null, d, null);
            activity.seeDetailView.setCompoundDrawablePadding(12);
            activity.seeDetailView.setText("查看拼团详情");
        }

        // The flag flips whether or not the user request later succeeds.
        activity.usersExpanded = !activity.usersExpanded;

        Map<String, String> data = new HashMap<>();
        data.put("page_name", "拼团承接页");
        data.put("status", activity.statusText);
        activity.analyse("拼团承接页_查看拼团详情_点击", data);
    }
}
