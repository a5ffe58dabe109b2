/*
 * Serves one list from two inner adapters placed end to end: RecomSingleAdapter shows one
 * full-width item per row, and RecomDoubleAdapter follows with a divider row and then two items
 * per row. The outer adapter routes each position by comparing it with the single adapter's count,
 * passing the remainder, less that count, to the double adapter. View types from the double
 * adapter are offset by the single adapter's type count, so recycled views of the two adapters
 * never share a type. append fills the single list, preAppend fills the double list, and clear
 * empties both.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ComplexRecoAdapter extends MizheBaseAdapter<Tuan> {

    /**
     * Receives items through append and is shown first.
     */
    private RecomSingleAdapter singleAdapter;
    /**
     * Receives items through preAppend and is shown after every single-adapter row.
     */
    private RecomDoubleAdapter doubleAdapter;

    private long lastId = Long.MAX_VALUE;

    public ComplexRecoAdapter(Activity activity, List<Tuan> mData) {
        super(activity, mData);
        // The single adapter gets its own copy of the list, or an empty list for null, so later
        // appends do not change the caller's list.
        singleAdapter = new RecomSingleAdapter(this, activity,
                new ArrayList<Tuan>(mData != null ? mData : new ArrayList<Tuan>()));
        doubleAdapter = new RecomDoubleAdapter(this, activity);
    }

    public ComplexRecoAdapter(Activity activity) {
        super(activity, null);
        singleAdapter = new RecomSingleAdapter(this, activity, new ArrayList<Tuan>());
        doubleAdapter = new RecomDoubleAdapter(this, activity);
    }

    @Override
    public int getCount() {
        // Sums rows, not items: e.g. 3 single items plus 5 double items give 3 + (3 rows + 1
        // divider) = 7.
        return singleAdapter.getCount() + doubleAdapter.getCount();
    }

    @Override
    public int getDataCount() {
        // Counts items rather than rows, so it can differ from getCount.
        return singleAdapter.getData().size() + doubleAdapter.getData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void clear() {
        singleAdapter.clear();
        doubleAdapter.clear();
    }

    @Override
    public void append(Tuan t) {
        singleAdapter.append(t);
    }

    @Override
    public void append(List<Tuan> mData) {
        if (mData != null && !mData.isEmpty()) {
            for (Tuan tuan : mData) {
                singleAdapter.append(tuan);
            }
        }
    }

    /**
     * Goes to the double, two-per-row section, which comes after every single item.
     */
    public void preAppend(Tuan t) {
        doubleAdapter.append(t);
    }

    public void preAppend(List<Tuan> mData) {
        if (mData != null && !mData.isEmpty()) {
            for (Tuan tuan : mData) {
                doubleAdapter.append(tuan);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Combined so getItemViewType can give each inner adapter its own range of type numbers.
        return singleAdapter.getViewTypeCount() + doubleAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < singleAdapter.getCount()) {
            type = singleAdapter.getItemViewType(position);
        } else {
            // Shifts the double adapter's types 0 (divider) and 1 (grid row) past the single
            // adapter's range, e.g. with one single type they become 1 and 2.
            type = doubleAdapter.getItemViewType(position - singleAdapter.getCount())
                    + singleAdapter.getViewTypeCount();
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (position < singleAdapter.getCount()) {
            v = singleAdapter.getView(position, convertView, parent);
        } else {
            v = doubleAdapter.getView(position - singleAdapter.getCount(), convertView, parent);
        }
        return v;
    }

    /**
     * Binds one item per row: a screen-wide square image, title, recommendation text and price.
     */
    public static class RecomSingleAdapter extends MizheBaseAdapter<Tuan> {

        final ComplexRecoAdapter parentAdapter;

        public RecomSingleAdapter(ComplexRecoAdapter adapter, Activity activity, List<Tuan> mData) {
            super(activity, mData);
            parentAdapter = adapter;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(parentAdapter);
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.w_cm_recommend_listitem,null);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.recommend_container);
                holder.image = (CustomDraweeView) convertView.findViewById(R.id.recommend_image);
                holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
                holder.recommendWord = (TextView)convertView.findViewById(R.id.recommend_word);
                holder.price = (TextView)convertView.findViewById(R.id.recommend_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Tuan tuan = mData.get(position);
            int width = Utils.getWidth(mActivity);
            // The image is as tall as the screen is wide, making it square.
            RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(width,width);
            holder.image.setLayoutParams(pParams);
            if (tuan.img != null) {
                FrescoHelper.loadSmallImage(tuan.img, holder.image);
            } else {
                // Clears the image a recycled view showed for another item.
                holder.image.setImageDrawable(null);
            }
            holder.title.setText(tuan.title);
            holder.recommendWord.setText(tuan.recomWord);
            // price holds hundredths and is shown with one decimal, e.g. 1999 gives "￥20.0" after
            // rounding.
            holder.price.setText(String.format("￥%.1f", tuan.price / 100F));
            holder.container.setOnClickListener(new SingleItemClickListener(this,tuan));

            return convertView;
        }

    }

    /**
     * Row 0 is a divider; every later row shows two items side by side, each inflated into its own
     * container.
     */
    public static class RecomDoubleAdapter extends MizheBaseAdapter<Tuan> {

        final ComplexRecoAdapter parentAdapter;

        private int bottomPadding;

        public RecomDoubleAdapter(ComplexRecoAdapter adapter, Activity activity, List<Tuan> list) {
            super(activity, list);
            parentAdapter = adapter;
        }

        public RecomDoubleAdapter(ComplexRecoAdapter adapter, Activity activity) {
            super(activity, new ArrayList<Tuan>());
            parentAdapter = adapter;
            bottomPadding = Utils.dip2px(activity, 8F);
        }


        /**
         * 0 is the divider row and 1 a two-item row, matching the two types declared below.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // Rows are half the items rounded up, plus one for the divider, e.g. 5 items give 3 +
            // 1 = 4. With no items the count stays 0, so no divider appears alone.
            int count = mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;

            if(count > 0){
                count++;
            }

            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (position != 0) {
                // Drops the divider row so row 1 maps to items 0 and 1.
                position--;
                DoubleViewHolder holder;
                if (convertView == null) {
                    v = LayoutInflater.from(mActivity).inflate(R.layout.collection_gridview_item, null);
                    holder = new DoubleViewHolder();
                    holder.leftContainer = (RelativeLayout) v.findViewById(R.id.mz_collection_gridview_left_container);
                    holder.rightContainer = (RelativeLayout) v.findViewById(R.id.mz_collection_gridview_right_container);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (DoubleViewHolder) v.getTag();
                }

                v.setPadding(0, 0, 0, bottomPadding);

                int currentIndex = 0;
                for (int i = 0; i < 2; i++) {
                    RelativeLayout container;
                    if (i == 0) {
                        container = holder.leftContainer;
                    } else {
                        container = holder.rightContainer;
                    }

                    // Row 1 after the decrement maps to items 2 and 3.
                    currentIndex = position * 2 + i;

                    //根据container的视图状态判断是否可见
                    if (currentIndex == mData.size()) {
                        // Only the right cell of the last row can reach mData.size(), when the
                        // item count is odd. INVISIBLE keeps its space so the left cell stays half
                        // width, and the break skips binding it.
                        container.setVisibility(View.INVISIBLE);
                        break;
                    } else {
                        // Resets a container that a recycled row had hidden.
                        container.setVisibility(View.VISIBLE);
                    }

                    // An empty container has never been inflated; otherwise the container itself
                    // is the recycled view carrying the RecomItemViewHolder tag.
                    if (container.getChildCount() == 0) {
                        getProductView(currentIndex, null, container);
                    } else {
                        getProductView(currentIndex, container, container);
                    }
                }
            } else {
                if (convertView == null) {
                    v = LayoutInflater.from(mActivity).inflate(R.layout.w_cm_recommend_divier,parent,false);
                } else {
                    v = convertView;
                }

            }

            return v;
        }

        private View getProductView(int position, View convertView, ViewGroup parent) {
            View v;
            RecomItemViewHolder holder;
            if (convertView == null) {
                // Attaching to the parent makes inflate return the container, so the holder tag
                // lands on the container that getView passes back on reuse.
                v = LayoutInflater.from(mActivity).inflate(R.layout.mz_collection_item, parent, true);
                holder = new RecomItemViewHolder(parentAdapter);
                holder.image = (CustomDraweeView) v.findViewById(R.id.mz_collection_item_image);
                holder.title = (TextView) v.findViewById(R.id.mz_collection_item_name);
                holder.price = (TextView) v.findViewById(R.id.mz_collection_item_price);
                holder.sold = (TextView) v.findViewById(R.id.sold);
                holder.imageContainer = (RelativeLayout) v.findViewById(R.id.image_container);
                holder.contentLayout = (RelativeLayout) v.findViewById(R.id.mz_collection_item_content);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (RecomItemViewHolder) v.getTag();
            }
            Tuan tuan = mData.get(position);

            holder.title.setText(tuan.title);

            holder.price.setText("￥"+tuan.price);

            holder.sold.setText(mActivity.getString(R.string.today_revolving, Utils.getViewTimes(tuan.clicks+tuan.volumn)));

            // Same cell width as the grid margins imply, half of the screen width minus 24dp, used
            // here as the image height while the width fills the cell.
            int cellWidth = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 24F))/2.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    cellWidth);

            holder.imageContainer.setLayoutParams(params);

            // The image load is skipped when img is null, and the view is cleared instead.
            if (tuan.img != null) {
                FrescoHelper.loadSmallImage(tuan.img, holder.image);
            } else {
                holder.image.setImageDrawable(null);
            }

            String str = "￥"+ Utils.deRound((int)tuan.price, 100);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                Spannable ss = new SpannableString(str);
                // The spans below use positions in str, so the integer part runs from index 1,
                // after the currency sign, to parts[0].length(), where the '.' sits. For "￥12.50"
                // the digits "12" get 18dp bold, "50" gets 12dp, the sign gets 12dp and the dot
                // keeps the view's size.
                String[] parts = str.split("\\.");
                try {
                    // This constructor takes pixels, hence the dip conversion; the other file
                    // passes true to give the size in dip directly.
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 18F)); // 设置字号
                    ss.setSpan(span, 1, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);  //设置粗体
                    ss.setSpan(bss, 1, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F));
                    // When str has no '.', this start lies past the end and setSpan throws. The
                    // catch then keeps the integer spans already set, and the sign keeps the
                    // default size.
                    ss.setSpan(span, parts[0].length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F));
                    ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch(Exception e){
                    e.printStackTrace();
                }
                holder.price.setText(ss);
            }else{
                holder.price.setText(str);
            }
            holder.contentLayout.setOnClickListener(new DoubleItemClickListener(this,tuan));

            return v;
        }

    }

    /**
     * Tagged on each single-item row; keeps a reference to the outer adapter alongside the row's
     * views.
     */
    public static class ViewHolder {
        final ComplexRecoAdapter owner;

        RelativeLayout container;
        CustomDraweeView image;
        TextView title;
        TextView recommendWord;
        TextView price;

        public ViewHolder(ComplexRecoAdapter complexRecoAdapter) {
            owner = complexRecoAdapter;
        }
    }
}
