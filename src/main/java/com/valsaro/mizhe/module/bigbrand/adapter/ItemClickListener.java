/*
 * Handles a tap on a big brand row. It records a limit_item_brand analytics event with the page
 * name, the item's event id, item id and row position, then opens product detail for that item.
 */
package com.valsaro.mizhe.module.bigbrand.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.bigbrand.fragment.BigBrandFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class ItemClickListener implements View.OnClickListener {
  final BigBrandAdapter adapter;
  final TuanItem item;
  final int position;

  ItemClickListener(BigBrandAdapter bigBrandAdapter, TuanItem tuanItem, int pos) {
    this.adapter = bigBrandAdapter;
    this.item = tuanItem;
    this.position = pos;
  }

  @Override
  public final void onClick(View v) {
    ProductInfo info = new ProductInfo();
    AnalyticsManager.peekInstance().trackEventInstant("limit_item_brand",
            new ParamsBuilder()
            .put("page", BigBrandFragment.class.getSimpleName())
            .put("event_id", item.mEId)
            .put("id", item.mIId)
            .put("position", position)
            .getParams());
    // Only the item id and vid are copied into the ProductInfo passed to the detail screen.
    info.mIId = item.mIId;
    info.mVid = item.mVId;
    ActivityNavigator.openProductDetailInfo(adapter.activity, info);
  }
}
