/*
 * Binds one TuanItem into a single cell of a two-column row. DoubleItemAdapter hands bindItem a
 * cell container, and bindItem either inflates the search-item layout into it or reuses the holder
 * tagged on it. It then fills the image, overseas badge, sold-out overlay, prices and discount,
 * and attaches a click listener for the item.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.List;

public class DiscoverSearchAdapter extends DoubleItemAdapter<TuanItem> {

    public DiscoverSearchAdapter(Activity context, List<TuanItem> data) {
        super(context, data);
    }

    @Override
    protected final void bindItem(int position, ViewGroup convertView, ViewGroup parent) {
        DiscoverSearchViewHolder viewHolder;

        // A null convertView means the container DoubleItemAdapter passed is empty. View.inflate
        // with a non-null root attaches the layout to parent and returns parent itself, so the
        // holder is tagged on the cell container. The else branch reads the holder back when
        // DoubleItemAdapter later passes that same container as convertView.
        if (convertView == null) {
            convertView = (ViewGroup) View.inflate(mActivity, R.layout.item_layout_discover_search_list, parent);
            viewHolder = new DiscoverSearchViewHolder((byte) 0);
            viewHolder.image = ((CustomDraweeView) convertView.findViewById(R.id.discover_search_image));
            // An aspect ratio of 1.0 keeps the image square, with height equal to width.
            viewHolder.image.setAspectRatio(1.0f);
            viewHolder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.iv_discover_search_soldout);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.discover_search_title);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_discover_search_price);
            viewHolder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_discover_search_price_original);
            viewHolder.discountText = (TextView) convertView.findViewById(R.id.tv_discover_search_discount);
            viewHolder.soldNumberText = (TextView) convertView.findViewById(R.id.tv_discover_search_sold_number);
            viewHolder.overseaSignImage = (ImageView) convertView.findViewById(R.id.iv_discover_search_over_sea_sign);
            parent.setTag(viewHolder);
        } else {
            viewHolder = (DiscoverSearchViewHolder) convertView.getTag();
        }
        TuanItem item = mData.get(position);
        // Only the exact event type "oversea" shows the badge, and null or empty types fall to
        // GONE. Both branches set visibility because a reused cell may still show the previous
        // item's badge.
        if (!TextUtils.isEmpty(item.mEventType) && item.mEventType.equals("oversea")) {
            viewHolder.overseaSignImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.overseaSignImage.setVisibility(View.GONE);
        }
        //设置图片
        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(Utils.getWiFiImageurl(item.mImage), viewHolder.image);
        // Stock of zero or below shows the sold-out overlay, and both branches set visibility so a
        // reused cell does not keep the previous item's state.
        if (item.mStock > 0) {
            viewHolder.soldOutImage.setVisibility(View.GONE);
        } else {
            viewHolder.soldOutImage.setVisibility(View.VISIBLE);
            //设置售完图片在listview中的位置，是其距离ivImage上边距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.soldOutImage.getLayoutParams();
            // The top margin is a quarter of the screen width less 24 px, minus 30 dp converted to
            // pixels. On a 1080 px wide screen the first part is (1080 - 24) / 4 = 264 px, before
            // the 30 dp are subtracted.
            layoutParams.setMargins(0, (Utils.getWidth(mActivity) - 24) / 4 - Utils.dip2px(mActivity, 30), 0, 0);
            viewHolder.soldOutImage.setLayoutParams(layoutParams);
        }
        viewHolder.titleText.setText(item.mTitle); //设置标题
        viewHolder.priceText.setText(Utils.deRound(item.mPrice, 100)); //设置现价
        viewHolder.originalPriceText.setText(Utils.deRound(item.mPriceOri, 100)); //设置原价
        // OR-ing the strike-through bit into the existing flags keeps the other paint flags, and
        // repeating it on every bind changes nothing further.
        viewHolder.originalPriceText.getPaint().setFlags(viewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线

        // A discount of 100 or more hides both the struck original price and the discount label.
        // INVISIBLE keeps their layout space, and the label text is still set below.
        if (item.mDiscount >= 100) {
            viewHolder.originalPriceText.setVisibility(View.INVISIBLE);
            viewHolder.discountText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.discountText.setVisibility(View.VISIBLE);
        }
        viewHolder.discountText.setText(Utils.deRound(item.mDiscount, 10, 1) + "折");
        // A new listener on every bind ties the click to the current item, replacing whatever
        // listener a reused cell held.
        convertView.setOnClickListener(new DiscoverItemClickListener(this, item));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position that DoubleItemAdapter reports, not an item index, since each
        // row covers two items.
        return position;
    }

}
