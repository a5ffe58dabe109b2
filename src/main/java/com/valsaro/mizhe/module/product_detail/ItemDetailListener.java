/*
 * Builds the page from the product detail reply. A null detail or an id of 0 or less shows the
 * invalid-product empty view. Otherwise the detail is stored, and a fixed sequence of refresh,
 * request and setup calls fills the page before the empty view is hidden. A failure shows a retry
 * view tied to this listener.
 */
package com.valsaro.mizhe.module.product_detail;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;

final class ItemDetailListener extends SimpleListener {

  final ProductDetailActivity activity;

  ItemDetailListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object data) {
    ItemDetail detail = (ItemDetail) data;
    if (detail == null || detail.mId <= 0) {
      activity.emptyView.showEmpty(R.string.invalid_product, -1, null);
    } else {
      activity.productId = detail.mId;
      activity.favorSourceId = detail.mBeginTime;
      // Set before the calls below, several of which read activity.itemDetail.
      activity.itemDetail = detail;
      // 海外商品（非拼团）的指示器使用海外底色
      activity.eventType = activity.itemDetail.mEventType;
      if (TextUtils.equals(activity.eventType, "oversea")
          && !detail.isPinTuan()) {
        activity.pageIndicator.setFillColor(
            MizheApplication.getApp().getResources().getColor(R.color.overseas_bg));
      }
      activity.bottomButtonMode = activity.itemDetail.mPayType;
      // hasPayDeposit is true exactly when the detail carries mPreSeInfo.
      activity.hasPayDeposit = activity.itemDetail.mPreSeInfo != null;
      if (detail.hasPassMartPromotion) {
        activity.requestPassMartPromotion();
      }
      activity.refreshCollectState();
      activity.refreshTopTitle(activity.itemDetail);
      activity.refreshProductImages();
      activity.addBrandCouponTip();
      activity.requestItemPromotion();
      activity.refreshPromotionTips();
      activity.addSalerInfo(activity.itemDetail);
      // 加载拼团信息
      activity.refreshPintuanEntry();
      activity.pintuanStepView.bind(detail);
      activity.refreshBottomButtons();
      activity.checkSkuStock();
      activity.prepareSkuPanel();
      // 初始化拼团
      activity.initPintuanPopup();
      activity.invalidateOptionsMenu();
      activity.emptyView.setVisibility(View.GONE);
    }
    // These steps run for an invalid product too, in which case this reply has not updated
    // itemDetail.
    activity.updateDividerVisibility();
    if (activity.fromPointExchange == 1) {
      activity.loadSku();
    }
  }

  @Override
  public final void onError(Exception e) {
    activity.emptyView.showError(new ProductDetailRetryClickListener(this));
    activity.handleException(e);
  }
}
