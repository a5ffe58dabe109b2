/*
 * Handles the three entries of the product page's "more" popup: go home, open messages or share.
 * It switches on the tapped view's id, logs an analytics event and then closes the popup through
 * the activity.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MiBeiMessageCenterActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.umeng.analytics.MobclickAgent;

final class MenuClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  MenuClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_goto_home:
        activity.analyse("kProductDetail_Home");
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Home");
        // Goes back to the home screen with the Home tab selected.
        ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
        break;
      case R.id.ll_goto_message:
        activity.analyse("kProductDetail_Messeger");
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Messeger");
        // The message center opens only when this check returns false. When it returns true, the
        // check has taken care of the redirect and nothing else is started.
        if (!ActivityNavigator.checkLoginOrRedirect((Context) activity)) {
          Intent intent = new Intent(activity, MiBeiMessageCenterActivity.class);
          ActivityNavigator.startActivityHold(activity, intent);
        }
        break;
      case R.id.ll_share_dialog:
        activity.analyse("kProductDetail_Share");
        // Picks the share dialog variant by whether item details have loaded: "all_home" once
        // itemDetail is set, "home" while it is still null.
        if (activity.itemDetail != null) {
          activity.showShareDialog(activity, "all_home");
        } else {
          activity.showShareDialog(activity, "home");
        }
        break;
    }

    // Runs after every click, including clicks on ids the switch does not handle, so the popup is
    // always closed.
    activity.dismissMorePopup();
  }
}
