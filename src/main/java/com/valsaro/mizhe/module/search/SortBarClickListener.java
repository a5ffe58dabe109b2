/*
 * Shared click handler for the sort bar and related controls of DiscoverSearchActivity. The sort
 * buttons write a key into mSort, update selection states and arrow icons, and call onRefresh to
 * reload the results. The filter button opens the filter popup instead, and the clear button
 * resets the chosen brands and categories. The header entry starts a new query from the view's
 * tag. While a search request is unfinished, every click is refused with a toast.
 */
package com.valsaro.mizhe.module.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 排序条点击事件
 */
final class SortBarClickListener implements View.OnClickListener {
    final DiscoverSearchActivity activity;

    SortBarClickListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // While mGetSearchItemRequest is still running, any change is refused, so a new refresh is
        // not started on top of the pending one.
        if (activity.mGetSearchItemRequest != null && !activity.mGetSearchItemRequest.isFinished) {
            ToastUtils.showToast("正在获取数据，请稍后...", Toast.LENGTH_SHORT);
        } else if (!view.isSelected() || view.getId() == com.valsaro.mizhe.R.id.ll_sort_filter || view.getId() == com.valsaro.mizhe.R.id.ll_sort_price) {
            String query;
            switch (view.getId()) {
                case R.id.ll_filter_all:
                    activity.sortAll.setSelected(true);
                    activity.sortSaleNum.setSelected(false);
                    activity.sortPrice.setSelected(false);
                    activity.mIvPriceArrow.setImageResource(R.mipmap.ic_price_default);
                    // hot is the sort key for the all option. The price arrow goes back to its
                    // default icon because price is no longer the active sort.
                    activity.mSort = "hot";
                    activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
                    activity.onRefresh();
                    break;

                case R.id.ll_sort_price:
                    activity.sortPrice.setSelected(true);
                    activity.mIvPriceArrow.setImageResource(R.mipmap.ic_price_default);
                    activity.sortSaleNum.setSelected(false);
                    activity.sortAll.setSelected(false);
                    // Toggles direction: price_asc becomes price_desc, and any other key (hot,
                    // sale_num, price_desc) becomes price_asc. For example, the first tap after
                    // hot gives price_asc with the up arrow, and a second tap gives price_desc
                    // with the down arrow.
                    if (TextUtils.equals(activity.mSort, "price_asc")) {
                        activity.mSort = "price_desc";
                        activity.mIvPriceArrow.setImageResource(R.mipmap.ic_price_down);
                    } else {
                        activity.mSort = "price_asc";
                        activity.mIvPriceArrow.setImageResource(R.mipmap.ic_price_up);
                    }
                    activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
                    activity.onRefresh();
                    break;

                case R.id.ll_sort_sale_num:
                    activity.sortSaleNum.setSelected(true);
                    activity.sortAll.setSelected(false);
                    activity.sortPrice.setSelected(false);
                    activity.mIvPriceArrow.setImageResource(R.mipmap.ic_price_default);
                    activity.mSort = "sale_num";
                    activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
                    activity.onRefresh();
                    break;

                case R.id.ll_sort_filter:
                    // SortFilterTouchListener sets this flag when a touch outside the open popup
                    // lands on this button. The click that follows is consumed once and the flag
                    // is cleared, so that click does not open the popup.
                    if (activity.mTouchWindowOutside) {
                        activity.mTouchWindowOutside = false;
                        return;
                    }
                    // Each time the popup opens, it is rebuilt from the current brand and category
                    // lists and the selected ids.
                    activity.initDiscoverFilterWindow(activity.mBrandList, activity.mCateList, activity.selectedBids, activity.selectedCids);
                    activity.showDiscoverFilterWindow();
                    // ic_shaixuan_shouqi is shown while a filter is active (sortFilter selected),
                    // and ic_shaixuan_shouqi_gray otherwise.
                    if (activity.sortFilter.isSelected()) {
                        activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_shouqi);
                    } else {
                        activity.mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_shouqi_gray);
                    }
                    break;

                case R.id.tv_clear_filter_sort_bar:
                    activity.mSortFilterAdapter.clear();
                    activity.mSortFilterItemBar.setVisibility(View.GONE);
                    activity.sortFilter.setSelected(false);
                    activity.selectedBids.clear();
                    activity.selectedCids.clear();
                    // Each id list is left holding a single 0 rather than left empty.
                    // SortFilterItemClickListener puts back the same placeholder when it removes
                    // the last id.
                    activity.selectedCids.add(Integer.valueOf(0));
                    activity.selectedBids.add(Integer.valueOf(0));
                    activity.onRefresh();
                    break;

                case R.id.ll_search_header_2taobao:
                    MobclickAgent.onEvent(activity, "kTaobaoSearchClicks");
                    AnalyticsManager.peekInstance().trackEventInstant("go_taobao_click", new ParamsBuilder().put("page", DiscoverSearchActivity.class.getSimpleName()).getParams());
                    // The header carries its query string as the view tag. A null or empty tag
                    // starts no query, although both analytics events have already been sent.
                    query = (String) view.getTag();
                    if (!TextUtils.isEmpty(query)) {
                        activity.query(query);
                    }
                    break;
            }
        }
    }
}
