/*
 * Handles a tap on the SKU selector. It picks one action code for activity.handleSkuAction from
 * the item's state, then records the click in three analytics trackers.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.utils.TimeUtils;
import com.minebex.common.analyse.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU点击监听
 */
final class SkuSelectClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  SkuSelectClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Without item detail the tap does nothing at all, not even tracking.
    if (activity.itemDetail == null) {
      return;
    }
    // The checks run in a fixed priority. For example, an item that has not started and is also
    // sold out gets 5, not 7. Point exchange wins over every other state.
    if (activity.fromPointExchange == 1) {
      activity.handleSkuAction(10);
    } else if (TimeUtils.elapsedSince(activity.itemDetail.mBeginTime) < 0) {
      // 还未开始
      activity.handleSkuAction(5);
    } else if (TimeUtils.elapsedSince(activity.itemDetail.mEndTime) >= 0) {
      // 已经结束
      activity.handleSkuAction(6);
    } else if (activity.itemDetail.mSKU != null && activity.itemDetail.mSKU.getStock() == 0) {
      // 售罄
      activity.handleSkuAction(7);
    } else if (activity.hasPayDeposit) {
      // A paid deposit takes precedence over group buying and over the bottom-button mode.
      activity.handleSkuAction(9);
    } else if (activity.itemDetail.isPinTuan()) {
      // 组团活动
      activity.handleSkuAction(12);
    } else {
      // Modes 0, 1 and 2 map to actions 4, 2 and 3. Any other mode starts no action, but the click
      // is still tracked below.
      if (activity.bottomButtonMode == 0) {
        activity.handleSkuAction(4);
      } else if (activity.bottomButtonMode == 1) {
        activity.handleSkuAction(2);
      } else if (activity.bottomButtonMode == 2) {
        activity.handleSkuAction(3);
      }
    }
    // 分类埋点
    Map<String, Object> params = new HashMap<>();
    // Tracking runs on every path past the null check, whichever action, if any, was chosen.
    params.put("id", activity.itemDetail.mId);
    params.put("page", ProductDetailActivity.class.getSimpleName());
    AnalyticsManager.peekInstance().trackEventInstant("sku_cate_click", params);
    activity.analyse("kProductDetail_Sku");
    AnalyseTracker.getInstance().trackEvent(null, "拼团商详页_选择SKU_点击", null);
  }
}
