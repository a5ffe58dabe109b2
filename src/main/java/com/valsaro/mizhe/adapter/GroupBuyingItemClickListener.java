/*
 * Handles a tap on one group-buying grid cell. It records a "kTuanItemClicks" analytics event and
 * builds an intent for TuanDetailActivity that carries the whole Tuan under "tuan". If a user
 * session is logged in, the intent is launched at once; otherwise it is passed to the login dialog
 * instead of being started.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.umeng.analytics.MobclickAgent;

final class GroupBuyingItemClickListener implements View.OnClickListener {
  final TuanFavGroupBuyingAdapter adapter;
  final Tuan tuan;

  GroupBuyingItemClickListener(TuanFavGroupBuyingAdapter adapter, Tuan tuan) {
    this.adapter = adapter;
    this.tuan = tuan;
  }

  @Override
  public void onClick(View v) {
    MobclickAgent.onEvent(this.adapter.activity, "kTuanItemClicks");
    Intent intent = new Intent(this.adapter.activity, TuanDetailActivity.class);
    // The Tuan object itself travels as the extra, so the detail screen receives the full record
    // rather than an id.
    intent.putExtra("tuan", this.tuan);
    if (UserSession.isLoggedIn()) {
      ActivityNavigator.startActivityHold(this.adapter.activity, intent);
    } else {
      MizheUtils.showLoginDialog(this.adapter.activity, intent);
    }
  }
}
