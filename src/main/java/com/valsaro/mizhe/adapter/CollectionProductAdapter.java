/*
 * Shows a list of Tuan items as a two-column grid inside a list view, where each list row holds a
 * left and a right cell and cell i of row r shows item r*2+i of mData. getView builds or recycles
 * the row, then calls getSingleView once per cell; that method fills the cell or shows an empty
 * placeholder when the index runs past the data. In edit mode each filled cell shows a selection
 * icon whose state comes from selectedMap, keyed by item index, which callers read and reset
 * through getMap and clearMap. refreshData removes items by index, and neither it nor changeMode
 * redraws the list.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseMizheFragment;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏的商品适配器
 */
public class CollectionProductAdapter extends MizheBaseAdapter<Tuan> {

    BaseMizheFragment fragment;
    private Activity activity;
    /**
     * Maps an item index in mData, not a row position, to whether that item is selected; a missing
     * key counts as not selected.
     */
    HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Read by getSingleView on every bind, so a change only shows after the list redraws its rows.
     */
    boolean editMode ;

    public CollectionProductAdapter(Activity activity, BaseMizheFragment fragment) {
        super(activity, new ArrayList<Tuan>());
        this.fragment = fragment;
        this.activity = activity;
    }

    public void changeMode(boolean b) {
        editMode = b;
    }

    public boolean getChange()
    {
        return editMode;
    }

    public HashMap<Integer, Boolean> getMap()
    {
        return selectedMap;
    }

    public void clearMap()
    {
        selectedMap.clear();
    }

    @Override
    public int getCount() {
        // Counts rows, not items: each row holds two items, so the result is count/2 rounded up,
        // e.g. 5 items give 3 rows and the last right cell stays empty.
        int count = mData.size();
        return (count % 2 == 0) ? count /2 :count / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row starts with both containers empty; the cells are inflated into them
            // further down, the first time each container is bound.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.collection_gridview_item, null);
            holder = new ViewHolder();
            holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.mz_collection_gridview_left_container);
            holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.mz_collection_gridview_right_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row also gets top padding, so there is a gap above the grid; every row gets
        // 8dp below it.
        int paddingDP = 8;
        int paddingPX = Utils.dip2px(mActivity, paddingDP);
        if (position  ==0)
        {
            convertView.setPadding(0,paddingPX,0,paddingPX);
        }
        else
        {
            convertView.setPadding(0, 0, 0, paddingPX);
        }


        int currentIndex = 0;

        for (int i = 0; i < 2; i++) {
            RelativeLayout container;
            if (i == 0) {
                container = holder.leftContainer;
            } else {
                container = holder.rightContainer;
            }

            // Row 2 maps to items 4 (left) and 5 (right).
            currentIndex = position * 2 + i;

            // A container with no children has never had a cell inflated, so null forces
            // inflation; otherwise the container itself is passed back as the recycled view,
            // because it carries the SingleViewHolder tag.
            if (container.getChildCount() == 0) {
                getSingleView(currentIndex, null, container);
            } else {
                getSingleView(currentIndex, container, container);
            }
        }

        return convertView;
    }

    private View getSingleView(final int position, View convertView, ViewGroup parent) {
        SingleViewHolder holder = null;
        if (convertView == null) {
            // With attachToRoot set to true, inflate returns the parent, so convertView becomes
            // the container; the lookups below search within it and the holder tag ends up on the
            // container, which is what the recycling branch in getView relies on.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.collection_gridview_single_item, parent, true);
            holder = new SingleViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mz_collection_item_title);
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.mz_collection_item_image);
            holder.price = (TextView) convertView.findViewById(R.id.mz_collection_item_price);
            holder.discount = (TextView) convertView.findViewById(R.id.mz_collection_item_discount);
            holder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.mz_collection_item_sold_out);
            holder.priceLabel = (TextView) convertView.findViewById(R.id.mz_collection_item_price_unit);
            holder.startTimeLayout = (RelativeLayout) convertView.findViewById(R.id.mz_collection_item_start_time_layout);
            holder.startTime = (TextView) convertView.findViewById(R.id.mz_collection_item_start_time);
            holder.selectIcon = (CustomImageView) convertView.findViewById(R.id.collection_item_selected);
            holder.root = convertView;
            holder.imageContainer = (RelativeLayout)convertView.findViewById(R.id.collection_list_item_layout);
            holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.mz_collection_gridview_single_item_content_layout);
            holder.emptyLayout = (RelativeLayout)convertView.findViewById(R.id.mz_collection_gridview_single_item_empty_layout);
            holder.emptyImage = (CustomImageView)convertView.findViewById(R.id.mz_collection_single_empty_image);
            // Keeps the layout's original text colours so a recycled cell that was last shown as
            // sold out can be given its normal colours back.
            holder.price.setTag(R.id.mz_collection_item_price, holder.price.getTextColors());
            holder.priceLabel.setTag(R.id.mz_collection_item_price_unit, holder.priceLabel.getTextColors());
            convertView.setTag(holder);
        } else {
            holder = (SingleViewHolder) convertView.getTag();
        }


        // Covers the unused right cell of the last row when the item count is odd.
        if (position >= mData.size()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            // Drops any listener left from an earlier bind, so tapping the placeholder does
            // nothing.
            holder.root.setOnClickListener(null);
        }
        else
        {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);

            if (editMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                // The explicit true check treats a key mapped to false the same as a missing key.
                if (selectedMap.containsKey(position) && selectedMap.get(position) == true) {
                    holder.selectIcon.setImageResource(2130903216);
                } else {
                    holder.selectIcon.setImageResource(2130903215);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            Tuan tuan = mData.get(position);
            Resources resources = mActivity.getResources();
            // Both cells of a row share the screen width minus 24dp of margins, and the image is
            // made square at that size, e.g. 1080px wide with 24dp = 72px gives 504px cells.
            int cellWidth = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 24))/2.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth,cellWidth);
            holder.image.setLayoutParams(params);
            holder.imageContainer.setLayoutParams(params);
            // price holds hundredths, so 12345 is shown as "123.45".
            String priceString = String.format("%.2f", tuan.price / 100F);
            SpannableString spannableString = new SpannableString(priceString);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(18,true);
            StyleSpan spanBold = new StyleSpan(android.graphics.Typeface.BOLD);
            // Only the whole part before the decimal point is made large and bold, e.g. "123" in
            // "123.45". When no '.' is found, for example because the default locale formats with
            // a comma, the whole string is styled.
            int index = priceString.indexOf('.');
            if(index < 0){
                index = priceString.length();
            }
            spannableString.setSpan(span,0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(spanBold,0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(spannableString);
            // Status 1 shows the item in its normal state; any other status shows the sold-out
            // image and a fixed colour for the price and its label.
            if (tuan.status == 1) {
                holder.soldOutImage.setVisibility(View.GONE);
                holder.priceLabel.setTextColor((ColorStateList) holder.priceLabel.getTag(R.id.mz_collection_item_price_unit));
                holder.price.setTextColor((ColorStateList) holder.price.getTag(R.id.mz_collection_item_price));
            } else {
                holder.soldOutImage.setVisibility(View.VISIBLE);
                holder.priceLabel.setTextColor(resources.getColor(2131558583));
                holder.price.setTextColor(resources.getColor(2131558583));
            }
            // A non-negative result hides the start-time row; a negative one shows the formatted
            // start time.
            long limit = TimeUtils.elapsedSince(tuan.startTime);
            if (limit >= 0) {
                holder.startTimeLayout.setVisibility(View.GONE);
            } else {
                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.startTime.setText(TimeUtils.formatTime(tuan.startTime) + "开抢");
            }

            holder.discount.setText(Utils.deRound(tuan.discount, 10, 1) + "折");
            holder.title.setText(tuan.title);
            // A new listener is built on every bind so it holds the current position, holder and
            // item rather than those of the item the view showed before.
            holder.root.setOnClickListener(new CollectionItemClickListener(this,position,holder,tuan));
            holder.root.setOnLongClickListener(new CollectionItemLongClickListener(this));

            MizheApplication.getApp().loadImage(tuan.img,holder.image,2130903137);

        }
        return convertView;
    }

    /**
     * Collects the Tuan objects before removing any, so the indices in deleteList all refer to the
     * list as it was. For example, deleting [0, 2] from [A, B, C] collects A and C and leaves [B];
     * removing by index in turn would shift C to index 1 and then fail at index 2.
     */
    public void refreshData(List<Integer> deleteList) {
        List<Tuan> removeList = new ArrayList<Tuan>();
        for (int i = 0; i < deleteList.size(); i++) {
            removeList.add(mData.get(deleteList.get(i).intValue()));
        }
        // remove(Object) drops the first element equal to each collected item.
        for (int i = 0; i < removeList.size(); i++) {
            mData.remove(removeList.get(i));
        }
    }

    /**
     * Tagged on each list row; holds the two containers that each host one cell.
     */
    public static class ViewHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;

        protected ViewHolder() {}
    }

    /**
     * Tagged on the cell container itself rather than on the inflated layout, because inflation
     * returns the container.
     */
    public static class SingleViewHolder {
        TextView title;
        CustomDraweeView image;
        TextView price;
        TextView discount;
        CustomImageView soldOutImage;
        TextView priceLabel;
        RelativeLayout startTimeLayout;
        TextView startTime;
        CustomImageView selectIcon;
        View root;

        RelativeLayout imageContainer;
        RelativeLayout contentLayout;
        RelativeLayout emptyLayout;
        CustomImageView emptyImage;

        protected SingleViewHolder() {}
    }
}
