/*
 * Fills a grid of category tiles from a list of AdsMap entries, showing each entry's "desc" text
 * and loading its "img" URL into the icon through FrescoHelper. Rows are recycled through a holder
 * kept in the view tag. Each bind installs a CategoryClickListener that passes the position to
 * whatever OnCategoryClickListener is set.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class CategoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AdsMap> items;

    public final void setOnCategoryClickListener(OnCategoryClickListener l) {
        this.listener = l;
    }

    /**
     * Package-visible so CategoryClickListener can read it at click time; null means clicks do
     * nothing.
     */
    OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        public void onItemClick(int position);
    }

    public CategoryAdapter(Context context2, List<AdsMap> list) {
        this.context = context2;
        inflater = LayoutInflater.from(context2);
        this.items = list;
    }

    /**
     * Swaps only the list reference and does not call notifyDataSetChanged, so the caller must do
     * that for the grid to redraw.
     */
    public final void setItems(List<AdsMap> items2) {
        this.items = items2;
    }

    public final Object getItem(int arg0) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        if (items == null) return 0;
        return items.size();
    }

    public final View getView(int position, View view, ViewGroup arg2) {
        CategoryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_gv_category, null);
            holder = new CategoryViewHolder();
            holder.icon = (CustomDraweeView) view.findViewById(R.id.iv_category);
            holder.title = (TextView) view.findViewById(R.id.tv_category);
            holder.itemView = view;
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        // Fits four columns with five 8dp gaps, less another 8dp. If dpToPx(8) is 24 on a 1080px
        // screen, width is (1080 - 120) / 4 - 24 = 216 and height is 216 * 104 / 120 = 187;
        // multiplying before dividing keeps integer precision.
        int screenWith = MizheUtils.getScreenWidth();
        int margin = MizheUtils.dpToPx(8);
        int width = (screenWith - margin*5)/4 - MizheUtils.dpToPx(8);
        int height = width * 104/120;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        int marginSmall = MizheUtils.dpToPx(4);
        layoutParams.setMargins(marginSmall, marginSmall, marginSmall, marginSmall);
        holder.icon.setLayoutParams(layoutParams);

        AdsMap adsInfo = items.get(position);
        holder.title.setText(adsInfo.get("desc"));
        FrescoHelper.loadSmallImage(adsInfo.get("img"), holder.icon);

        // A new listener on every bind captures the current position, so a recycled view reports
        // its current row.
        holder.itemView.setOnClickListener(new CategoryClickListener(this, position));
        return view;
    }

    private final class CategoryViewHolder {
        CustomDraweeView icon;
        View itemView;
        TextView title;
    }
}
