/*
 * Handles a tap on an award-winner row. It starts FightDetailActivity with the user's group code
 * under the "group_code" extra, then asks the adapter to record a click for the row's position.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.model.FightUser;
import com.valsaro.mizhe.utils.ActivityNavigator;

final   class AwardUserClickListener implements View.OnClickListener {

    final AwardUserAdapter adapter;
    final FightUser user;
    final int position;

    AwardUserClickListener(AwardUserAdapter adapter,FightUser user,int position){
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        Intent i = new Intent(view.getContext(),FightDetailActivity.class);
        i.putExtra("group_code",user.mGroupCode);
        // view.getContext() must be an Activity, or this cast throws.
        ActivityNavigator.startActivityHold((Activity) view.getContext(),i);
        // Tracking runs after navigation has started and uses the position captured when the row
        // was bound.
        adapter.trackItem(position, "中奖者_点击");
    }

}
