/*
 * Receives GetBigBrandReq results for BigBrandFragment and writes into its package-private adapter
 * and listHelper.
 */
package com.valsaro.mizhe.module.bigbrand.fragment;

import com.valsaro.mizhe.module.bigbrand.model.BigBrandItems;
import com.valsaro.mizhe.utils.ValueSink;

/**
 * Big brand data callback
 */
final class BigBrandDataCallback extends ValueSink {
  final BigBrandFragment fragment;
  BigBrandDataCallback(BigBrandFragment bigBrandFragment) {
    fragment = bigBrandFragment;
  }

  @Override
  public final void onSuccess(Object result) {
    BigBrandItems items = (BigBrandItems) result;
    if (items.mTuanItems != null && !items.mTuanItems.isEmpty()) {
      fragment.adapter.addItems(items.mTuanItems);
      fragment.adapter.notifyDataSetChanged();
    }
    // Auto-load stays on only while fewer items are held than the server count; for example, 40
    // loaded of 95 keeps it on.
    fragment.listHelper.setAutoLoadEnabled(fragment.adapter.getItems().size() < items.mCount);
  }

  @Override
  public final void onFailure(Object result) {
    BigBrandItems items = (BigBrandItems) result;
    // With nothing usable in the result, the empty view is shown; otherwise the adapter is cleared
    // and refilled from the result's items instead of being appended to.
    if (items.mCount == 0 || items.mTuanItems == null || items.mTuanItems.isEmpty()) {
      fragment.listHelper.getEmptyView().showEmpty("暂无商品", -1, null);
    } else {
      fragment.adapter.clear();
      fragment.adapter.addItems(items.mTuanItems);
      fragment.adapter.notifyDataSetChanged();
      fragment.listHelper.setAutoLoadEnabled(fragment.adapter.getItems().size() < items.mCount);
    }
  }
}
