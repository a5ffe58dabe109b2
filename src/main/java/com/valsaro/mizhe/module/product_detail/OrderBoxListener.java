/*
 * Stores an order box list with count above 0 on the page and sends message 1 to the page's
 * handler, which starts the new-order tip. Null or empty replies and errors are ignored, so no tip
 * appears.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.OrderBoxList;

final class OrderBoxListener extends SimpleListener {

  final ProductDetailActivity activity;

  OrderBoxListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object data) {
    OrderBoxList list = (OrderBoxList) data;
    if (list != null && list.count > 0) {
      activity.orderBoxList = list;
      activity.handler.sendEmptyMessage(1);
    }
  }

  @Override
  public final void onError(Exception e) {

  }
}
