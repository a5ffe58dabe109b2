/*
 * Responds to a tap on a related-item cell. It logs a "kTuanRelateItemClicks" analytics event and
 * reads the position that getView stored on the tapped view. It then takes that Tuan from the
 * adapter's list and opens product detail with a ProductInfo that carries only the item's iid and
 * vid.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class TuanDetailMoreClickListener implements View.OnClickListener {
  final TuanDetailMoreAdapter adapter;

  TuanDetailMoreClickListener(TuanDetailMoreAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    MobclickAgent.onEvent(this.adapter.activity, "kTuanRelateItemClicks");
    // The tag must have been set by getView before any click; a missing tag would be null, and
    // unboxing it to int throws a NullPointerException.
    int position = (Integer) v.getTag(R.id.item_tuan_detail_more_adapter_position);
    Tuan tuan = this.adapter.items.get(position);
    ProductInfo pi = new ProductInfo();
    pi.mIId = tuan.iid;
    pi.mVid = tuan.vid;
    ActivityNavigator.openProductDetailInfo(this.adapter.activity, pi);
  }
}
