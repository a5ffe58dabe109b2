/*
 * Handles taps on one product cell. In edit mode it flips the item's entry in the adapter's
 * checkedStates and swaps the check icon on the captured holder directly. Otherwise it opens the
 * product detail page for result through the fragment and then records two analytics events.
 * Index, holder and item are captured when bindItem binds the cell.
 */
package com.valsaro.mizhe.module.collection.adapter;

import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.collection.CollectionMBProductFragment;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class ProductClickListener implements View.OnClickListener {

    final ProductAdapter adapter;

    /**
     * Item index, not row position; used as the selection key and as the analytics position.
     */
    final int index;

    final ProductAdapter.ProductSingleHolder holder;

    final FavorItem item;

    ProductClickListener(ProductAdapter adapter, int index, ProductAdapter.ProductSingleHolder holder, FavorItem item) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.editMode) {
            // A missing key counts as unchecked, so the first tap stores true.
            if ((this.adapter.checkedStates.containsKey(Integer.valueOf(this.index))) && (this.adapter.checkedStates.get(Integer.valueOf(this.index)).booleanValue())) {
                this.holder.changeStateIcon.setImageResource(R.mipmap.ic_favorite_check);
                this.adapter.checkedStates.put(Integer.valueOf(this.index), Boolean.valueOf(false));
            } else {
                this.holder.changeStateIcon.setImageResource(R.mipmap.ic_favorite_checked);
                this.adapter.checkedStates.put(Integer.valueOf(this.index), Boolean.valueOf(true));
            }
        } else {
            // The detail page gets only the item's iid, vid and event type, wrapped in a
            // ProductInfo.
            ProductInfo productInfo = new ProductInfo();
            productInfo.mIId = this.item.iid;
            productInfo.mVid = this.item.vid;
            productInfo.mEventType = this.item.eventType;
            Intent intent = new Intent(this.adapter.activity, OverseasProductDetailActivity.class);
            intent.putExtra("product_info", productInfo);
            // Request code 1000 differs from the 1 used by the show list's listener.
            ActivityNavigator.startFragmentForResultSlide(this.adapter.fragment, intent, 1000);
            MobclickAgent.onEvent(MizheApplication.getApp(), "kFavorProductClick", "product");
            AnalyticsManager.peekInstance().trackEventInstant("my_favor_product_items", new ParamsBuilder().put("position", Integer.valueOf(this.index)).put("page", CollectionMBProductFragment.class.getSimpleName()).put("id", Integer.valueOf(this.item.iid)).getParams());
        }
    }
}
