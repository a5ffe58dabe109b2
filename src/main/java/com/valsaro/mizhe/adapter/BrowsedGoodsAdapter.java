/*
 * Lists browsed goods in a sticky-header list, grouped by the day each item was browsed. setGoods
 * replaces the items and gives each run of same-day neighbours a shared group number. getHeaderId
 * returns that number, so the library draws one header per group, and getHeaderView labels it as
 * today, yesterday, month-day or a full date. getView fills each row with title, prices and image,
 * and shows an ended, sold-out or start-time overlay. Each row gets a click listener that opens
 * the product.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.BrowsedGoods;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ViewFinder;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class BrowsedGoodsAdapter extends InflaterAdapter<BrowsedGoods> implements
        StickyListHeadersAdapter {

    /**
     * The list starts empty, so no rows show until setGoods is called.
     */
    public BrowsedGoodsAdapter(Activity activity) {
        super(activity, new ArrayList<BrowsedGoods>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_browsed_goods, null);
            // The holder's constructor stores itself as the view's tag, which is how the next line
            // gets it back for both new and recycled rows.
            new BrowsedGoodsViewHolder(convertView);
        }
        BrowsedGoodsViewHolder holder = (BrowsedGoodsViewHolder) convertView.getTag();
        BrowsedGoods item = items.get(position);
        holder.title.setText(item.title);
        holder.price.setText("\uffe5" + item.price/ 100);
        holder.priceOri.setText("\uffe5" + item.priceOri/ 100);
        // The strike-through flag is OR-ed into the existing paint flags so the other flags stay
        // set, and setting it again on a recycled row changes nothing.
        holder.priceOri.getPaint().setFlags(holder.priceOri.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The states are checked in order: past endTime shows the ended icon, started with stock
        // at or below zero shows the sold-out icon, and not yet started shows the start text. Each
        // branch sets the icon, mask and start text, so a recycled row never keeps the previous
        // item's state.
        if (TimeUtils.elapsedSince(item.endTime) > 0) {  //已过期
            holder.beginTimeText.setVisibility(View.GONE);
            holder.soldOutIcon.setVisibility(View.VISIBLE);  //使用售罄状态
            holder.soldOutMask.setVisibility(View.VISIBLE);  //蒙层
            holder.soldOutIcon.setImageResource(R.mipmap.img_favor_end);
        } else {
            if (TimeUtils.elapsedSince(item.beginTime) >= 0) {  //已经开始抢了
                holder.beginTimeText.setVisibility(View.GONE);
                if (item.stock <= 0) {   //售罄
                    holder.soldOutIcon.setVisibility(View.VISIBLE);
                    holder.soldOutMask.setVisibility(View.VISIBLE);
                    holder.soldOutIcon.setImageResource(R.mipmap.img_sellout);
                } else {
                    holder.soldOutIcon.setVisibility(View.GONE);
                    holder.soldOutMask.setVisibility(View.GONE);
                }
            } else if (TimeUtils.elapsedSince(item.beginTime) < 0) {  //未开始抢
                holder.soldOutMask.setVisibility(View.GONE);
                holder.soldOutIcon.setVisibility(View.GONE);
                holder.beginTimeText.setVisibility(View.VISIBLE);
                // beginTime is multiplied by 1000 because the formatter takes milliseconds. With
                // "HH", a 20:00 start becomes "20". The hour is only shown when
                // TimeUtils.isSameDay matches. Otherwise a generic coming-soon text is used.
                SimpleDateFormat format = new SimpleDateFormat("HH");
                String time = format.format(item.beginTime * 1000L);
                if (TimeUtils.isSameDay(item.beginTime, TimeUtils.elapsedSince(0L))) {
                    holder.beginTimeText.setText(time + "点开抢");
                } else {
                    holder.beginTimeText.setText("即将开抢");
                }
            }
        }
        // A new listener is made on every bind so it holds this item and position, and a recycled
        // row never opens the product it showed before.
        convertView.setOnClickListener(new BrowsedGoodsClickListener(this, item, position));
        FrescoHelper.newRequestWrapper().setUrl(item.img).setSmallImageType().into(holder.image);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_header_browse_goods,
                    null);
        }
        TextView headerTime = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_header_time);
        BrowsedGoods item = items.get(position);
        // The first matching case wins: same day, yesterday, same year (month-day), or else
        // year-month-day. browsedTime is multiplied by 1000 for the formatter, as in getView.
        if (TimeUtils.isSameDay(item.browsedTime, TimeUtils.elapsedSince(0L))) {
            headerTime.setText("今天");
        } else if (TimeUtils.isYesterday(item.browsedTime, TimeUtils.elapsedSince(0L))) {
            headerTime.setText("昨天");
        } else if (TimeUtils.isSameYear(Long.valueOf(item.browsedTime), TimeUtils.elapsedSince(0L))) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            headerTime.setText(format.format(item.browsedTime * 1000L));
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            headerTime.setText(format.format(item.browsedTime * 1000L));
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so they are looked up only once per row.
     */
    private static final class BrowsedGoodsViewHolder {
        TextView price;
        TextView priceOri;
        TextView title,beginTimeText;
        CustomDraweeView image;
        ImageView soldOutIcon;
        View soldOutMask;

        public BrowsedGoodsViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_browsed_title);
            this.price = (TextView) view.findViewById(R.id.tv_browsed_price);
            this.priceOri = (TextView) view.findViewById(R.id.tv_browsed_price_ori);
            this.image = (CustomDraweeView) view.findViewById(R.id.iv_browsed_product);
            this.soldOutIcon = (ImageView) view.findViewById(R.id.iv_sellout_img);
            this.soldOutMask = view.findViewById(R.id.v_font_back);
            this.beginTimeText = (TextView) view.findViewById(R.id.tv_begin_time);
            view.setTag(this);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // This is the group number set by setGoods. Adjacent rows with equal ids share one header.
        return items.get(position).mDay;
    }

    /**
     * Copies goods into items, then numbers the groups on those same objects, so the headers see
     * the new mDay values.
     */
    public void setGoods(List<BrowsedGoods> goods) {
        if (items == null) {
            return;
        }
        items.clear();
        items.addAll(goods);
        // Only neighbours are compared, so the list must already be in browse order for each day
        // to form one group. For example, days A, A, B, A give mDay 0, 0, 1, 2, because a day that
        // comes back later starts a new group. An empty list skips the numbering.
        if (items != null && items.size() > 0) {
            goods.get(0).mDay = 0;
            int day = 0;
            for (int i = 1; i < goods.size(); i++) {
                //设置分组标签
                if (!TimeUtils.isSameDay(goods.get(i).browsedTime, goods.get(i-1).browsedTime)) {
                    day++;
                }
                goods.get(i).mDay = day;
            }
        }

        // This redraws both rows and headers with the new grouping.
        notifyDataSetChanged();
    }
}
