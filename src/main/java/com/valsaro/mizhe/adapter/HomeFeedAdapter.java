/*
 * ListView adapter for a home feed tab, laid out as a title row followed by two-column product
 * rows with mart-show sections mixed in. getItemViewType decides each row: position 0 is the
 * title, positions accepted by isMsSectionPosition are mart shows, and the rest depend on the item
 * type. getView maps a row position back to a product-pair index by removing the title and the
 * mart shows before it. getCount adds the same pieces up.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.HomeCommonItem;
import com.valsaro.mizhe.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeFeedAdapter extends MartShowAdapter {
    private String tabName;

    public HomeFeedAdapter(Activity activity, Fragment fragment) {
        super(activity, new ArrayList<Object>(), fragment);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final int viewType = getItemViewType(position);

        // -1: 标题行, 0: 双列商品, 3: 专场
        if (viewType == -1) {
            // The title row is inflated fresh each time, without reusing convertView. pageKey and
            // subTitle replace the layout's text only when they are non-empty.
            view = LayoutInflater.from(activity).inflate(R.layout.item_martshow_divider, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
            TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_header_subTitle);

            if (!TextUtils.isEmpty(pageKey)) {
                tvTitle.setText(pageKey);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setText(subTitle);
            }
        } else if (viewType == 0) {
            // Product rows count one mart show per 6 positions, up to getMartShowCount(). For
            // example, at position 7 with at least one mart show, adCount is 1 and realPosition is
            // 7 - 1 - 1 = 5.
            int adCount = 0;
            if (position > 0) {
                int value = position / 6;
                adCount = getMartShowCount() > value ? value : getMartShowCount();
            }
            final int realPosition = position - adCount - 1;
            view = getDoubleRowView(realPosition, convertView);
        } else if (viewType == 3) {
            view = getMartShowView(position, convertView);
        } else {
            // Type 2 and any other type render as an empty View.
            view = new View(activity);
        }

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        // The item is fetched before the position checks, so position 0 and mart-show positions
        // still call getItem.
        final Object item = getItem(position);

        if (position == 0) {
            return -1;
        }
        if (isMsSectionPosition(position)) {
            return 3;
        }

        int type;
        if (item instanceof HomeCommonItem) {
            type = 0;
        } else {
            type = 2;
        }

        return type;
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final int getCount() {
        int count = 0;

        // Rows are ceil(items / 2) for product pairs, plus min(items / 10, getMartShowCount()),
        // plus 1 for the title. For example, 15 items with 2 mart shows give 8 + 1 + 1 = 10.
        if (items.isEmpty()) {
            count = 0;
        } else {
            int itemCount = 0;
            if (items.size() % 2 != 0) {
                // 将未成对的数据也显示
                itemCount = items.size() / 2 + 1;
            } else {
                itemCount = items.size() / 2;
            }
            int martShowCount = items.size() / 10;
            martShowCount = getMartShowCount() > martShowCount ? martShowCount : getMartShowCount();

            // count = itemCount + martShowCount + header&&divider
            count = itemCount + martShowCount + 1;
        }

        return count;
    }

    /**
     * A null or empty list is ignored. No notify call is made here.
     */
    public final void appendItems(List<HomeCommonItem> items) {
        if (!ObjectUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    public final void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Reports the item id and position under the category-tab click event through AnalyseTracker,
     * using this adapter's fragment.
     */
    @Override
    public final void onItemClicked(int iid, int position) {
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("item_id", iid);
        params.put("position", position);
        AnalyseTracker.getInstance().trackEvent(fragment, "首页_分类tab_商品点击", params);
    }
}
