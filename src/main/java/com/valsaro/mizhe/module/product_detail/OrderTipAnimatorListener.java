/*
 * Steps through the order tips shown on the product page. Each time a tip animation ends, it moves
 * the shared index in the activity's orderBoxList forward, fills the tip icon and text from that
 * entry, and posts message 2 on the activity's handler after tipIntervalMs.
 */
package com.valsaro.mizhe.module.product_detail;

import android.animation.Animator;

import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.product_detail.model.OrderBoxItem;

final class OrderTipAnimatorListener implements Animator.AnimatorListener {

  final DetailHandler handler;

  OrderTipAnimatorListener(DetailHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onAnimationStart(Animator animation) {

  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // The index is moved forward before the bounds check. With count 3, ends that move the index
    // to 1 and then 2 show those entries, and the end that moves it to 3 shows nothing and
    // schedules nothing, so the sequence stops there.
    handler.activity.orderBoxList.index++;
    if (handler.activity.orderBoxList.count > handler.activity.orderBoxList.index) {
      OrderBoxItem item = handler.activity.orderBoxList.mList
          .get(handler.activity.orderBoxList.index);
      // The image is loaded at a fixed "160x160" size.
      FrescoHelper.loadImageWithSuffix(item.img,
          handler.activity.orderTipIcon, "160x160");
      handler.activity.orderTipText.setText(item.time + "秒前，米折收到来自" + item.address
          + "的新订单");
      handler.activity.handler
          .sendEmptyMessageDelayed(2,
              handler.tipIntervalMs);
    }
  }

  @Override
  public final void onAnimationCancel(Animator animation) {

  }

  @Override
  public final void onAnimationRepeat(Animator animation) {

  }
}
