/*
 * Renders flash-sale items as full-width rows, optionally preceded by one "更早上新" header row when
 * hasEarlier is set and the list is non-empty. getCount, getItemViewType and getView agree on that
 * layout: position 0 is the header (type 0) and each later position maps to item position - 1
 * (type 1). Each item row shows a title with an optional type badge, a sold-out overlay, an action
 * button whose mode depends on start time and sales, and a styled price. The flags should be set
 * before the adapter is attached to a list, since they change the count and view types.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ExposeSingleItemAdapter extends MizheBaseAdapter<TuanItem> {

    /**
     * When true, only the first item row shows the top padding view. When false, that view's
     * visibility is never touched and stays as inflated.
     */
    private boolean hasTopPadding = false;
    private boolean hasEarlier = false;

    public ExposeSingleItemAdapter(Activity activity, List<TuanItem> data) {
        super(activity, data);
    }

    public ExposeSingleItemAdapter setHasTopPadding(boolean hasTopPadding) {
        this.hasTopPadding = hasTopPadding;
        return this;
    }

    public void setHasEarlier(boolean hasEarlier) {
        this.hasEarlier = hasEarlier;
    }

    @Override
    public int getCount() {
        // An empty list gets no header, so 0 items give 0 rows rather than a lone header, while 3
        // items give 4.
        if (hasEarlier && mData.size() != 0) {
            return mData.size() + 1;
        }
        return mData.size();
    }

    @Override
    public int getViewTypeCount() {
        if (hasEarlier) {
            return 2;
        } else {
            return super.getViewTypeCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEarlier) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEarlier) {
            if (position == 0) {
                return getEarlierView(position, convertView, parent);
            } else {
                // Shifting by one makes row 1 bind mData[0].
                return getNormalView(position - 1, convertView, parent);
            }
        } else {
            return getNormalView(position, convertView, parent);
        }
    }

    public View getEarlierView(int position, View convertView, ViewGroup parent) {
        // The header text and padding are set only at inflation. A recycled header keeps them
        // because view type 0 is used only for header views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.expose_earlier, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText("更早上新");
            convertView.setPadding(0, Utils.dip2px(mActivity, 4), 0, Utils.dip2px(mActivity, 4));
        }

        return convertView;
    }

    public View getNormalView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.expose_single_item, parent, false);
            holder.rootView = convertView;
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.cdv_feeds_item);
            holder.tuanTypeImage = (CustomDraweeView) convertView.findViewById(R.id.draweeview_tuan_type);
            holder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.civ_overlay);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_feeds_item_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_feeds_item_title);
            holder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_feeds_item_original_price);
            // Setting the flags replaces the paint's flags with strike-through plus anti-aliasing,
            // and this runs once per inflated view.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.actionButton = (ExposeButtonView) convertView.findViewById(R.id.btn_expose_single);
            holder.soldText = (TextView) convertView.findViewById(R.id.tv_sell_info);
            holder.topPaddingView = convertView.findViewById(R.id.v_expose_top_padding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (hasTopPadding) {
            if (position == 0) {
                holder.topPaddingView.setVisibility(View.VISIBLE);
            } else {
                holder.topPaddingView.setVisibility(View.GONE);
            }
        }

        TuanItem item = mData.get(position);

        // A "tuan" event with both a type description and a badge image shows the badge and
        // prefixes three full-width spaces (U+3000) to the title, so the text starts after the
        // badge.
        if (TextUtils.equals(item.mEventType, "tuan")
                && !TextUtils.isEmpty(item.mTuanTypeDesc)
                && !TextUtils.isEmpty(item.mTuanTypeImg)) {
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.mTuanTypeImg, holder.tuanTypeImage);
            holder.titleText.setText("\u3000\u3000\u3000" + item.mTitle);
            holder.tuanTypeImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setText(item.mTitle);
            holder.tuanTypeImage.setVisibility(View.GONE);
        }

        // Items with no stock show the overlay unless their event type is "show". The not-started
        // branch below hides it again, so this step must come before that branch.
        if (item.mStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        holder.soldText.setText("限" + item.mSum + "件");
        // The three branches are exclusive: not started, sold out (mSum not above mSaleNumber), or
        // in progress. Each branch sets the button type and both of its texts.
        if (TimeUtils.getRemainingTime(item.mBeginTime) < 0) { //未开始

            holder.actionButton.setType(1);

            Calendar startCalendar = Calendar.getInstance();
            // mBeginTime is in seconds, hence the * 1000L, and the long literal makes the product
            // a long.
            startCalendar.setTimeInMillis(item.mBeginTime * 1000L);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(System.currentTimeMillis());
            // Comparing both day-of-year and year tells today apart from the same date in another
            // year.
            if (startCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR) &&
                    startCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                holder.actionButton.setTopText("即将开抢");
            } else {
                // Adding one day rolls over month and year, so on 31 Dec an item starting 1 Jan of
                // the next year matches and shows 明日开抢.
                currentCalendar.add(Calendar.DATE, 1);
                if (startCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
                        && startCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                    holder.actionButton.setTopText("明日开抢");
                } else {
                    // Later dates show month and day, such as 3月5日, with the HH:mm start time
                    // below. Both are formatted in the device's default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
                    holder.actionButton.setTopText(dateFormat.format(item.mBeginTime * 1000L));
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            holder.actionButton.setBottomText(dateFormat.format(item.mBeginTime * 1000L));
            holder.soldOutImage.setVisibility(View.GONE);
        } else if (item.mSum <= item.mSaleNumber) { //已售完
            holder.actionButton.setType(2);
            holder.actionButton.setTopText("已抢光");
            holder.actionButton.setBottomText(item.mSum + "件");
        } else { //已开始

            holder.actionButton.setType(0);
            // Rounding up makes any sale show at least 1%: 1 of 300 sold gives ceil(0.33) = 1.
            // mSum exceeds mSaleNumber in this branch, so with a non-negative sale count the
            // divisor is positive.
            int percentage = (int) Math.ceil(item.mSaleNumber * 100.0 / item.mSum);
            // still available, so never show 100%
            if (percentage >= 100) {
                // For example, 199 of 200 sold gives ceil(99.5) = 100, which is shown as 99%.
                percentage = 99;
            }
            // Progress is the same capped percentage as a fraction, from 0 up to 0.99 for a
            // non-negative sale count.
            holder.actionButton.setProgress((float) (percentage / 100.0));
            holder.actionButton.setTopText("已抢" + String.valueOf(percentage) + "%");
            holder.actionButton.setBottomText("立即抢");
        }

        // The price is stored in hundredths, so 1990 becomes "￥19.90".
        String priceString = "￥" + String.format("%.2f", item.mPrice / 100.0);
        // On API levels above Honeycomb, the digits from index 1 to the end are drawn at 20 dip
        // and bold, while the currency sign keeps the view's own style.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            SpannableString ss = new SpannableString(priceString);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            ss.setSpan(ass, 1, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(bss, 1, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(ss);
        } else {
            holder.priceText.setText(priceString);
        }

        holder.originalPriceText.setText(Utils.deRound(item.mPriceOri, 100));
        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.mImage + "!320x320.jpg", holder.image);
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        holder.rootView.setOnClickListener(new ExposeItemClickListener(this, item));
        return convertView;
    }

    /**
     * Holds the views of one item row, filled once at inflation and stored as the row's tag for
     * reuse when the row is recycled.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomDraweeView image;
        public CustomDraweeView tuanTypeImage;
        public CustomImageView soldOutImage;
        public TextView priceText;
        public TextView titleText;
        public TextView originalPriceText;
        public ExposeButtonView actionButton;
        public TextView soldText;
        public View topPaddingView;
        final ExposeSingleItemAdapter adapter;

        protected ViewHolder(ExposeSingleItemAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
