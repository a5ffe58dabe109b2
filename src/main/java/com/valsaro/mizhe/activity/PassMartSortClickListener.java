/*
 * Handles taps on the PassMart sort bar. The hot and price tabs are mutually exclusive: choosing
 * one deselects the other, stores its sort key in the activity and refreshes the list. The filter
 * tab instead opens DiscoverFilterActivity for a result, passing the available and selected brands
 * and categories as JSON extras. While the activity's current request has not finished, every tap
 * is refused with a toast and changes nothing.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class PassMartSortClickListener implements View.OnClickListener {
    final PassMartPromotionActivity activity;

    PassMartSortClickListener(final PassMartPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Bailing out here keeps the sort key and tab selection unchanged while a request is still
        // running.
        if (activity.request != null && !activity.request.isFinished) {
            ToastUtils.showToast("正在获取数据，请稍后...", Toast.LENGTH_SHORT);
            return;
        }

        // Tapping the already-selected hot or price tab does nothing, but the filter tab passes
        // whatever its selection state so it can always be reopened.
        if (!v.isSelected() || v.getId() == R.id.ll_sort_filter) {
            // 刷新按钮状态
            switch (v.getId()) {
                case R.id.ll_sort_hot:
                    activity.hotSortView.setSelected(true);
                    activity.priceSortView.setSelected(false);
                    // sort is assigned before refresh() runs, so the refresh sees the new key.
                    activity.sort = "hot";
                    activity.refresh();
                    break;
                case R.id.ll_sort_price:
                    activity.hotSortView.setSelected(false);
                    activity.priceSortView.setSelected(true);
                    activity.sort = "price";
                    activity.refresh();
                    break;
                case R.id.ll_sort_filter:
                    Intent intent = new Intent(activity, DiscoverFilterActivity.class);
                    // Each extra is added only for a non-null list, so the filter screen receives
                    // no key at all for a missing list.
                    if (activity.brands != null) {
                        intent.putExtra("brandList",
                                JsonUtils.toJson2(activity.brands));
                    }
                    if (activity.cates != null) {
                        intent.putExtra("cateList",
                                JsonUtils.toJson2(activity.cates));
                    }
                    if (activity.bids != null) {
                        intent.putExtra("selectedBrands",
                                JsonUtils.toJson2(activity.bids));
                    }
                    if (activity.cids != null) {
                        intent.putExtra("selectedCats",
                                JsonUtils.toJson2(activity.cids));
                    }
                    // 2015 is the request code; the activity's result handling has to check for
                    // this value to pick up the chosen filters.
                    ActivityNavigator.startActivityForResultSlide(activity, intent,
                            2015);
                    break;
                default:
                    break;
            }
        }
    }
}
