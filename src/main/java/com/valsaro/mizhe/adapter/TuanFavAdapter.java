/*
 * Shows a flat list of Tuan items as rows of two cells, so row pos holds items 2*pos and 2*pos+1.
 * getCount rounds the item count up to whole rows. getView inflates or reuses a row and caches its
 * cell views in a holder. It then fills each cell with a start/end status tag, a styled price,
 * title, label and product image, plus a click listener. When filling a cell fails, as for the
 * empty second cell of an odd last row, the catch hides that cell.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 团购的心愿商品列表adapter
 */
public class TuanFavAdapter extends MizheBaseAdapter {

    /**
     * Only stored by setRefreshing and read back by getRefreshedState; getView never consults it.
     */
    private boolean refreshing;

    /**
     * Parallel id tables: index 0 is the left cell and index 1 the right cell of a row, so every
     * table must keep the same order and length.
     */
    private final int[] layoutIds = {R.id.layout1, R.id.layout2};
    private final int[] imageIds = {R.id.img1, R.id.img2};
    private final int[] titleIds = {R.id.tv_title1, R.id.tv_title2};
    private final int[] priceIds = {R.id.tv_price1, R.id.tv_price2};
    private final int[] statusIds = {R.id.tv_status1, R.id.tv_status2};
    private final int[] labelImageIds = {R.id.img_ic_tag1, R.id.img_ic_tag2};
    private final int[] soldIconIds = {R.id.img_sold_icon1, R.id.img_sold_icon2};
    /**
     * Cells per row, derived from the id tables; getCount, the row loop and the image width all
     * divide by it.
     */
    private final int columnCount = layoutIds.length;

    private Context context;

    public TuanFavAdapter(Activity a, List<Tuan> l) {
        super(a, l);
        this.context = a;
    }

    public void setRefreshing(boolean b) {
        refreshing = b;
        // Makes the list redraw after the flag changes.
        notifyDataSetChanged();
    }

    public boolean getRefreshedState() {
        return refreshing;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 items give 5 / 2 = 2 full rows plus 1 for the leftover item,
        // so 3 rows; 0 items give 0 rows.
        int realCount = mData.size();
        return realCount % columnCount == 0 ? realCount / columnCount : realCount / columnCount + 1;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        TuanFavHolder holder;
        if (v == null) {
            // The holder arrays below are sized 2, matching the two entries in each id table.
            v = LayoutInflater.from(mActivity).inflate(R.layout.item_tuan_fav, null);
            holder = new TuanFavHolder(this);
            holder.images = new CustomDraweeView[2];
            holder.cells = new RelativeLayout[2];
            holder.titles = new TextView[2];
            holder.prices = new TextView[2];
            holder.statuses = new TextView[2];
            holder.labelImages = new CustomDraweeView[2];
            holder.soldIcons = new CustomImageView[2];
            holder.header = (TextView) v.findViewById(R.id.textViewHeader);
            for (int i = 0; i < columnCount; i++) {
                holder.images[i] = (CustomDraweeView) v.findViewById(imageIds[i]);
                holder.cells[i] = (RelativeLayout) v.findViewById(layoutIds[i]);
                holder.titles[i] = (TextView) v.findViewById(titleIds[i]);
                holder.prices[i] = (TextView) v.findViewById(priceIds[i]);
                holder.statuses[i] = (TextView) v.findViewById(statusIds[i]);
                holder.labelImages[i] = (CustomDraweeView) v.findViewById(labelImageIds[i]);
                holder.soldIcons[i] = (CustomImageView) v.findViewById(soldIconIds[i]);
            }
            // The holder travels with the view so a recycled row skips the findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (TuanFavHolder) v.getTag();
        }

        // Each image is square: screen width minus 40dp, split across the columns. E.g. 1080px
        // wide at 3x density gives (1080 - 120) / 2 = 480px high.
        int imgWidth = (int) ((float) (Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 40F)) / (float) columnCount);
        // Covers the items of this row: row 3 covers indices 6 and 7, and k maps them to cells 0
        // and 1.
        for (int i = pos * columnCount; i < (pos + 1) * columnCount; i++) {
            final int k = i % columnCount;
            try {
                final Tuan t = (Tuan) mData.get(i);
                // 隐藏分组字段
                holder.header.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgWidth);
                CustomDraweeView img = holder.images[k];
                img.setLayoutParams(param);

                // Re-shows the cell, since a recycled row may carry a cell hidden by the catch
                // below.
                holder.cells[k].setVisibility(View.VISIBLE);
                String startTime;
                long timeUntil;
                // The branch below treats a negative value as a sale that has not begun: red
                // price, no sold stamp and a start tag.
                timeUntil = TimeUtils.timeUntil(t.startTime);
                if (timeUntil < 0) {
                    holder.prices[k].setTextColor(Color.parseColor("#FF0000"));
                    holder.soldIcons[k].setVisibility(View.GONE);
                    // startTime is in seconds, hence the multiplication by 1000 for Date; only the
                    // hour is formatted, in the device's default time zone.
                    startTime = new SimpleDateFormat("HH").format(new Date(t.startTime * 1000L));
                    // Start times on an exact multiple of 3600 seconds show the start hour, e.g.
                    // 36000 does, while 36060 falls back to the generic coming-soon text.
                    if (t.startTime % 3600 == 0) {
                        holder.statuses[k].setText(startTime + "点开抢");
                        holder.statuses[k].setTextColor(Color.parseColor("#FFFFFF"));
                        holder.statuses[k].setBackgroundResource(R.drawable.tag_time);

                    } else {
                        holder.statuses[k].setText("即将开抢");
                        holder.statuses[k].setTextColor(Color.parseColor("#FFFFFF"));
                        holder.statuses[k].setBackgroundResource(R.drawable.tag_time);
                    }

                } else {
                    // From here the sale has begun; the gray tag set here stays for the ended,
                    // sold-out and ongoing cases alike.
                    holder.statuses[k].setTextColor(Color.parseColor("#999999"));
                    holder.statuses[k].setBackgroundResource(R.drawable.tag_gray);
                    // endTime is checked with the same call; a positive value is handled as ended.
                    timeUntil = TimeUtils.timeUntil(t.endTime);
                    if (timeUntil > 0) { // 已结束
                        holder.statuses[k].setText("已结束");
                        holder.prices[k].setTextColor(Color.parseColor("#999999"));
                        holder.soldIcons[k].setVisibility(View.VISIBLE);
                        holder.soldIcons[k].setImageResource(R.drawable.bg_ic_tuan_end);
                    } else {
                        // Any status other than 1 is shown as sold out; status 1 shows the
                        // combined click and sales count.
                        if (t.status != 1) {// 已售罄
                            holder.statuses[k].setText("已抢光");
                            holder.prices[k].setTextColor(Color.parseColor("#999999"));
                            holder.soldIcons[k].setVisibility(View.VISIBLE);
                            holder.soldIcons[k].setImageResource(R.drawable.bg_ic_tuan_sold_out);
                        } else { // 去疯抢
                            // clicks plus volumn are shortened by getViewTimes, then put into the
                            // format_views_count string.
                            holder.statuses[k].setText(mActivity.getString(R.string.format_views_count, getViewTimes(t.clicks + t.volumn)));
                            holder.prices[k].setTextColor(Color.parseColor("#FF0000"));
                            holder.soldIcons[k].setVisibility(View.GONE);
                        }
                    }

                }

                // 显示商品标签
                if (t.labelImg != null && !t.labelImg.equals("") && t.labelImg.length() > 0) {
                    // The label loads only for a non-empty label URL; otherwise the view is hidden
                    // so a recycled cell does not keep an old label.
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(t.labelImg, holder.labelImages[k]);
                    holder.labelImages[k].setVisibility(View.VISIBLE);
                } else {
                    holder.labelImages[k].setVisibility(View.GONE);
                }

                // A new listener per bind captures this cell's item, replacing the one left by a
                // recycled row.
                holder.cells[k].setOnClickListener(new TuanFavClickListener(this, t));

                // The price is divided by 100 and formatted to two decimals; for "￥12.50" the
                // split gives parts[0] = "￥12".
                String priceStr = "￥" + String.format("%.2f", t.price / 100);
                String[] parts = priceStr.split("\\.");
                SpannableString sp;
                sp = new SpannableString(priceStr);
                try {
					// Span ranges for "￥12.50": 0-1 the currency sign, 1-3 the integer digits
					// (larger and bold), 4-6 the decimals; the dot gets no size span. Tablets use
					// 21/15dp, phones 18/12dp.
					if (Utils.IsPad(context)) {
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 21F)), 1, parts[0].length(),
						        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 整数的字体改变
						sp.setSpan(new StyleSpan(Typeface.BOLD), 1, parts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 15F)), parts[0].length() + 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 15F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 18F)), 1, parts[0].length(),
						        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 整数的字体改变
						sp.setSpan(new StyleSpan(Typeface.BOLD), 1, parts[0].length(),
						        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F)), parts[0].length() + 1,
						        priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F)), 0, 1,
						        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
                } catch (Exception e) {
                    // A span failure only loses the styling; the plain text is still set below.
                    e.printStackTrace();
                }
                
                holder.prices[k].setText(sp);
                // Opening brackets are removed and closing ones become a space, e.g. "【新品】裙子"
                // becomes "新品 裙子".
                String title = t.title.replace("【", "").replace("】", " ");
                holder.titles[k].setText(title);
                // The hierarchy is rebuilt on every bind: a 300ms fade, with the placeholder
                // stretched to fill the cell until the image arrives.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(context.getResources().getDrawable(R.drawable.image), ScalingUtils.ScaleType.FIT_XY)
                        .build();
                holder.images[k].setHierarchy(hierarchy);
                // Tablets request the 400x400 variant, phones the 250x250 one, by suffixing the
                // image URL.
                if (Utils.IsPad(context)) {
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(t.img + "_400x400.jpg", img);
                } else {
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(t.img + "_250x250.jpg", img);
                }

            } catch (Exception e) {
                // Any failure while filling the cell, including a missing second item in the last
                // row, hides it but INVISIBLE keeps its space in the row.
                holder.cells[k].setVisibility(View.INVISIBLE);
                MizheLog.e("zhangsan", e);

            }
        }
        return v;
    }

    /**
     * Counts under 10,000 print as is; below 1,000,000 they show in 万 (10,000) with one decimal,
     * e.g. 12345 gives "1.2万"; larger ones drop the decimal, e.g. 2345678 gives "234万".
     */
    public String getViewTimes(int clicks) {
        String viewtimes = "";
        if (clicks < 10000) {
            viewtimes = String.valueOf(clicks);
        } else if (clicks < 1000000) {
            float click1 = (float) clicks / 10000;
            viewtimes = String.format("%.1f万", click1);
        } else {
            int click2 = (int) (clicks / 10000.0F);
            viewtimes = String.format("%d万", click2);
        }
        return viewtimes;
    }

}
