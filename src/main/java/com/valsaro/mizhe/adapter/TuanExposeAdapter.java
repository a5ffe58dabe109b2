/*
 * Binds a list of Tuan deals to reusable list rows, each showing an image, a discounted price, a
 * struck-through original price, a title and a three-state action button. getView hands off to
 * getNormalView, which either inflates a row and caches its child views in a ViewHolder stored as
 * the row's tag, or reuses the holder of a recycled row. It then fills every view from the item at
 * that position. setHasTopPadding decides whether the first row shows its top spacer and should be
 * set before rows bind. Each bound row gets a fresh click listener built from the adapter and its
 * item.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;

import java.text.SimpleDateFormat;
import java.util.List;

public class TuanExposeAdapter extends MizheBaseAdapter<Tuan> {
    /**
     * While false, the adapter never touches topPaddingView, so the spacer keeps whatever
     * visibility the layout or an earlier bind gave it.
     */
    private boolean topPadding = false;
    String cate;

    public TuanExposeAdapter(Activity activity, List<Tuan> list) {
        super(activity, list);
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public TuanExposeAdapter setHasTopPadding(boolean topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public void setCate(String s) {
        cate = s;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        return getNormalView(position, convertView, arg2);
    }

    public View getNormalView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_home, arg2, false);
            holder.root = convertView;
            holder.photo = (CustomDraweeView) convertView.findViewById(R.id.photo);
            holder.badgeImage = (CustomImageView) convertView.findViewById(R.id.badge_image);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price);
            holder.originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.actionButton = (ExposeButtonView) convertView.findViewById(R.id.action_button);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            holder.divider = convertView.findViewById(R.id.line);
            holder.topPaddingView = convertView.findViewById(R.id.top_padding);

            // The holder travels with the row as its tag, which lets the recycled-row branch below
            // skip every findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row keeps its old state. Only the first
        // row hides the divider, since nothing sits above it.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (topPadding) {
            if (position == 0) {
                holder.topPaddingView.setVisibility(View.VISIBLE);
            } else {
                holder.topPaddingView.setVisibility(View.GONE);
            }
        }

        // get data
        Tuan tuan = mData.get(position);

        // price info
        String discount = "￥" + String.format("%.2f", tuan.price / 100.0);
        // Prices are held in hundredths, so a price of 1990 becomes "￥19.90". Above Honeycomb,
        // characters from index 1 to the end (everything after the currency sign) are drawn at
        // 20dip and bold, while the sign keeps the view's own size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            SpannableString sp = new SpannableString(discount);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            int length = discount.length();
            sp.setSpan(sizeSpan, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(boldSpan, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(sp);
        } else {
            holder.priceText.setText(discount);
        }
        holder.titleText.setText(tuan.title);

        // price
        String price = String.format("%.2f", tuan.priceOri / 100.0);
        // The original price is shown without a currency sign, for example a priceOri of 2990
        // shows "29.90".
        holder.originalPriceText.setText(price);
        // Runs on every bind. Adds strike-through and keeps the other paint flags.
        holder.originalPriceText.getPaint().setFlags(holder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // image
        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(tuan.img, holder.photo);

        // The badge is hidden on every bind, so no row ever shows it.
        holder.badgeImage.setVisibility(View.GONE);
        // 设置按钮
        if (TimeUtils.secondsSince(tuan.startTime) < 0) {
            // A negative value means the start time is still ahead. startTime is in seconds and is
            // multiplied by 1000 to get milliseconds, then formatted as hour and minute in the
            // device's default time zone.
            holder.actionButton.setType(1);
            holder.actionButton.setTopText("即将开抢");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String dateStr = sdf.format(tuan.startTime * 1000l);
            holder.actionButton.setBottomText(dateStr);
        } else if (tuan.status != 1) {
            // The deal has started but its status is not 1, so it is shown as sold out. Status 1
            // falls to the active branch. Both branches show clicks plus volumn through
            // Utils.getViewTimes.
            holder.actionButton.setType(2);
            holder.actionButton.setTopText(Utils.getViewTimes(tuan.clicks + tuan.volumn) + "人已抢");
            holder.actionButton.setBottomText("已抢光");
        } else {
            holder.actionButton.setType(0);
            holder.actionButton.setTopText(Utils.getViewTimes(tuan.clicks + tuan.volumn) + "人已抢");
            holder.actionButton.setBottomText("立即抢");
        }

        // A new listener is attached on every bind so that a recycled row opens its current item,
        // not the one it showed before.
        convertView.setOnClickListener(new ExposeClickListener(this, tuan));

        return convertView;
    }

    /**
     * Filled once per inflated row and reused for as long as that row is recycled. The adapter
     * reference is fixed at construction.
     */
    public static class ViewHolder {
        public CustomDraweeView photo;
        public CustomImageView badgeImage;
        public TextView priceText;
        public TextView originalPriceText;
        public TextView titleText;
        public ExposeButtonView actionButton;
        public TextView countText;
        public View divider;
        public View topPaddingView;
        public View root;
        final TuanExposeAdapter adapter;

        protected ViewHolder(TuanExposeAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
