/*
 * Binds each Tuan in the list to a fixed-width card row. Each card has a square image, a large
 * bold price, a struck-through original price, a title, and an ExposeButtonView whose type and two
 * texts come from the item's start time and status. Card width is computed once in the constructor
 * from the screen width and reused for every row. getView inflates a row only when no recycled
 * view is given, and caches the child views in a ViewHolder stored as the view's tag. It then
 * rebinds every shown field, so a recycled row carries nothing over from its previous item.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeButtonView;
import com.valsaro.mizhe.views.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 限时曝光区Adapter
 */
public class LimiteExposeAdapter extends MizheBaseAdapter<Tuan> {
    /**
     * Card width in pixels: the screen width less 36dp. For example, if dip2px gives 108 for 36dp
     * on a 1080-pixel-wide screen, each card is 972 pixels wide.
     */
    private int contentWidth;
    /**
     * The 8dp gap in pixels, used as horizontal padding around the cards.
     */
    private int padding;

    public LimiteExposeAdapter(Activity activity, List<Tuan> data) {
        super(activity, data);
        contentWidth = Utils.getWidth(activity) - Utils.dip2px(activity, 36);
        padding = Utils.dip2px(activity, 8);
    }

    @Override
    public int getCount() {
        // Reads mData without a null check, so the list passed to the constructor must not be
        // null.
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_limite_expose, null);
            holder.root = convertView;
            holder.container = convertView.findViewById(R.id.container);
            // 大图
            holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_tuan);

            holder.badgeImage = (CustomImageView) convertView.findViewById(R.id.iv_banner_deal);// 左上角标
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_deal_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.oriPriceText = (TextView) convertView.findViewById(R.id.tv_deal_price_origin);
            // Replaces all paint flags with strike-through plus anti-aliasing; this runs once per
            // inflated row.
            holder.oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // 立即抢
            holder.expose = (ExposeButtonView) convertView.findViewById(R.id.expose);

            holder.statusText = (TextView) convertView.findViewById(R.id.expose_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The container's parent must be a LinearLayout, since the container gets LinearLayout
        // parameters on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.container.setLayoutParams(lp);

        // The image's parameters are cast to RelativeLayout.LayoutParams, so its parent in the
        // layout must be a RelativeLayout. The image is made square and 4 pixels narrower than the
        // card, for example 968 by 968 when the card is 972.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        params.width = contentWidth - 4;
        params.height = contentWidth - 4;

        // Only the first card gets left padding, so the row starts 8dp from the edge. Each later
        // card adds only right padding, so the gaps between cards stay at 8dp.
        if (position == 0) {
            holder.root.setPadding(padding, 0, padding, 0);
        } else {
            holder.root.setPadding(0, 0, padding, 0);
        }

        Tuan tuan = mData.get(position);
        // Price is held in cents: a price of 1999 becomes "￥19.99".
        String pStr = "￥" + String.format("%.2f", tuan.price / 100.0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            SpannableString ss = new SpannableString(pStr);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
            StyleSpan ss1 = new StyleSpan(Typeface.BOLD);
            // Start index 1 skips the currency sign, so the 20dip size and bold style apply only
            // to the digits and the sign keeps the layout's text size.
            int start = 1;
            int end = pStr.length();
            ss.setSpan(ass, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(ss1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(ss);
        } else {
            holder.priceText.setText(pStr);
        }
        holder.titleText.setText(tuan.title);
        holder.oriPriceText.setText(String.format("%.2f", tuan.priceOri / 100.0));
        // Adds strike-through and keeps the other paint flags.
        holder.oriPriceText.getPaint().setFlags(holder.oriPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The badge is hidden on every bind, including recycled rows.
        holder.badgeImage.setVisibility(View.GONE);

        // A negative remaining time for startTime selects type 1 with the start clock time.
        // Otherwise status picks type 2 for any status other than 1, or type 0 for status 1. Both
        // of those show the sum of volumn and clicks as formatted by getViewTimes.
        if (TimeUtils.getRemainingTime(tuan.startTime) < 0) {
            holder.expose.setType(1);
            holder.expose.setTopText("即将开抢");
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            // startTime is multiplied by 1000 because SimpleDateFormat.format takes milliseconds,
            // so the field holds seconds. The formatter uses the device's default time zone.
            String startTime = formatter.format(tuan.startTime * 1000L);
            holder.expose.setBottomText(startTime);
        } else {
            if (tuan.status != 1) {
                holder.expose.setType(2);
                holder.expose.setTopText(Utils.getViewTimes(tuan.volumn + tuan.clicks) + "人已抢");
                holder.expose.setBottomText("已抢光");
            } else {
                holder.expose.setType(0);
                holder.expose.setTopText(Utils.getViewTimes(tuan.volumn + tuan.clicks) + "人已抢");
                holder.expose.setBottomText("立即抢");
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public View root;
        public View container;
        public ExposeButtonView expose;
        public SelectableRoundedImageView image;
        public CustomImageView badgeImage;
        public TextView priceText;
        public TextView titleText;
        public TextView oriPriceText;
        public TextView statusText;

        /**
         * Set once from the constructor argument.
         */
        final LimiteExposeAdapter adapter;

        protected ViewHolder(LimiteExposeAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }
}
