/*
 * Feeds a StickyListHeaders list of region names grouped by the first character of each region's
 * pinyin. getHeaderId and getHeaderView derive the same key, using "#" when mPinYin is empty.
 * getView uses that key to draw a divider only between rows of the same section. Since sections
 * come from runs of equal header ids, regions sharing a first letter need to be adjacent in the
 * data.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.model.RegionName;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 地域列表适配器.
 */
public final class RegionNameAdapter extends DataListAdapter<RegionName> implements StickyListHeadersAdapter {

    public RegionNameAdapter(Activity activity, List<RegionName> data) {
        super(activity, data);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final RegionName region = getItem(position);
        RegionItemViewHolder itemHolder;
        if (view == null) {
            // Inflated with a null parent, so the root layout's own layout params are not applied.
            view = LayoutInflater.from(activity).inflate(R.layout.pintuan_layout_list_region, null);
            itemHolder = new RegionItemViewHolder();
            itemHolder.nameView = (TextView) view.findViewById(R.id.tv_region);
            itemHolder.dividerView = view.findViewById(R.id.v_divider);
            itemHolder.itemView = view;
            view.setTag(itemHolder);
        } else {
            itemHolder = (RegionItemViewHolder) view.getTag();
        }

        // A divider is shown only when the next row has the same header. For example, with pinyin
        // "bj", "bd", "cd", row 0 shows a divider, row 1 does not because the next row starts a
        // new section, and the last row never does.
        if (position < getCount() - 1) {
            if (getHeaderId(position) == getHeaderId(position + 1)) {
                itemHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.dividerView.setVisibility(View.GONE);
            }
        } else {
            itemHolder.dividerView.setVisibility(View.GONE);
        }
        itemHolder.nameView.setText(region.mRegionName);
        itemHolder.itemView.setOnClickListener(new RegionClickListener(this, region));
        return view;
    }

    @Override
    public final View getHeaderView(int position, View view, ViewGroup parent) {
        RegionTitleViewHolder headerHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.pintuan_region_name_title, parent, false);
            headerHolder = new RegionTitleViewHolder();
            headerHolder.titleView = (TextView) view.findViewById(R.id.tv_group_title);
            view.setTag(headerHolder);
        } else {
            headerHolder = (RegionTitleViewHolder) view.getTag();
        }
        // The header text is the first pinyin character, so 'b' and 'B' would label separate
        // sections.
        String char2 = TextUtils.isEmpty(items.get(position).mPinYin) ? "#" : items.get(position).mPinYin.charAt(0) + "";
        headerHolder.titleView.setText(char2);
        return view;
    }

    @Override
    public final long getHeaderId(int position) {
        // The id is the character's code, so an empty pinyin gives '#' = 35 and "bj" gives 'b' =
        // 98.
        long headerId = TextUtils.isEmpty(items.get(position).mPinYin) ? '#' : items.get(position).mPinYin.charAt(0);
        return headerId;
    }

    private final class RegionTitleViewHolder {
        public TextView titleView;
    }

    private final class RegionItemViewHolder {
        public TextView nameView;
        public View dividerView;
        public View itemView;
    }
}
