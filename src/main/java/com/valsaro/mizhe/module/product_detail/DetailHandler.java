/*
 * Runs a two-step new-order tip driven by messages on the page's handler. Message 1 fills the tip
 * icon and text from the first orderBoxList entry and schedules message 2. Message 2 inflates the
 * order-tip animator, shows the tip view and starts the animation with an
 * OrderTipAnimatorListener. Any message that arrives while the list is null or has count 0 hides
 * the tip instead.
 */
package com.valsaro.mizhe.module.product_detail;

import android.animation.AnimatorInflater;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;

/**
 * 新订单提示处理
 */
final class DetailHandler extends Handler {

  final ProductDetailActivity activity;

  /**
   * Delay between filling the tip and animating it: 10 * 1000 = 10000 ms.
   */
  int tipIntervalMs = 10 * 1000;

  DetailHandler(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (activity.orderBoxList == null || activity.orderBoxList.count <= 0) {
      activity.orderTipView.setVisibility(View.GONE);
      return;
    }
    switch (msg.what) {
      case 1:
        FrescoHelper.loadImageWithSuffix(activity.orderBoxList.mList.get(0).img,
            activity.orderTipIcon,
            "160x160");
        activity.orderTipText.setText(activity.orderBoxList.mList.get(0).time
            + "秒前，米折收到来自" + activity.orderBoxList.mList.get(0).address + "的新订单");
        activity.handler.sendEmptyMessageDelayed(2,
            tipIntervalMs);
        break;
      case 2:
        activity.goToCartAnimator = AnimatorInflater
            .loadAnimator(activity, R.animator.product_detail_order_tip);
        activity.goToCartAnimator.setTarget(activity.orderTipView);
        activity.goToCartAnimator.addListener(new OrderTipAnimatorListener(this));
        activity.orderTipView.setVisibility(View.VISIBLE);
        activity.goToCartAnimator.start();
        break;
    }
  }
}
