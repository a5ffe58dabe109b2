/*
 * Binds timed sale items, one per row, showing image, title, current and struck-through original
 * price, a remaining count, and a state that depends on the clock and stock. Each row view stores
 * its holder and its current position under two resource-id tag keys. The ExplosionClickListener
 * created once per inflated row reads that position back at click time, so a recycled row opens
 * the item it currently shows. TimeUtils.elapsedSince on the begin and end times picks one of
 * three states: not started, ended, or live. A live item shows either a sold-out count or a
 * percentage bar.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

/**
 * 爆款返场adapter
 */
public final class ExplosionAdapter extends InflaterAdapter<TuanItem> {

    public ExplosionAdapter(Activity context) {
        super(context, new ArrayList<TuanItem>());
    }

    public final int getCount() {
        return super.getCount();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ExplosionViewHolder holder = null;
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.item_explosion_back, null);
            holder = new ExplosionViewHolder();
            holder.productImage = (CustomDraweeView) convertView.findViewById(R.id.iv_product);
            holder.sellOutImage = (ImageView) convertView.findViewById(R.id.iv_sellout_img);
            holder.lastSellOutImage = (ImageView) convertView.findViewById(R.id.iv_last_sellout);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_origin_price);
            // Set once at inflation because the recycled TextView keeps its paint. setFlags
            // replaces any other paint flags with just strike-through and anti-aliasing.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.soldNum = (TextView) convertView.findViewById(R.id.tv_sold_num);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.limitTip = (TextView) convertView.findViewById(R.id.tv_limit_tip);
            holder.lastTip = (TextView) convertView.findViewById(R.id.tv_last_tip);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_limit_percent);
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.progressContainer = convertView.findViewById(R.id.ll_progress_container);
            holder.itemView = convertView;
            // Created per inflated view rather than per bind, because the listener reads the
            // position tag written below instead of holding an item.
            holder.itemView.setOnClickListener(new ExplosionClickListener(this));

            convertView.setTag(R.id.item_explosion_adapter_convertview, holder);
        } else {
            holder = (ExplosionViewHolder) convertView.getTag(R.id.item_explosion_adapter_convertview);
        }
        // Rewritten on every bind so the click listener sees the current position of a recycled
        // row.
        convertView.setTag(R.id.item_explosion_adapter_position, position);

        TuanItem item = items.get(position);
        holder.title.setText(item.mTitle);
        String price = "￥" + MizheUtils.formatNumber(item.mPrice, 100);
        holder.price.setText(price);
        holder.originalPrice.setText("￥"+MizheUtils.formatNumber(item.mPriceOri, 100));
        if (item.mSurplusStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
            holder.sellOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.sellOutImage.setVisibility(View.GONE);
        }
        // The red text and red icon are restored on every bind because the ended and sold-out
        // branches turn them gray and the view may be reused.
        holder.lastTip.setText(item.mLastStock+"件");
        holder.lastTip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.color_red_price));
        holder.lastSellOutImage.setImageResource(R.mipmap.img_bkfc_scqg_red);

        long leftTime = TimeUtils.elapsedSince(item.mBeginTime);
        // A negative value is treated as not started: status text shown, sold count and progress
        // hidden.
        if (leftTime < 0) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("即将开抢>>");
            holder.status.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_green_color));
            holder.sellOutImage.setVisibility(View.GONE);
            holder.soldNum.setVisibility(View.GONE);
            holder.progressContainer.setVisibility(View.GONE);
        } else if(TimeUtils.elapsedSince(item.mEndTime) >=0 ) {
            // 时间到，显示已结束
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("已结束");
            holder.status.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.sellOutImage.setVisibility(View.GONE);
            holder.soldNum.setVisibility(View.GONE);
            holder.progressContainer.setVisibility(View.GONE);
            holder.lastTip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.lastSellOutImage.setImageResource(R.mipmap.img_bkfc_scqg_gray);
        } else {
            // Live but out of stock: shows the total from mSum, the sold-out image and gray
            // styling, and hides the bar.
            if (item.mSurplusStock <= 0) {
                holder.soldNum.setText("已抢光" + item.mSum + "件");
                holder.sellOutImage.setVisibility(View.VISIBLE);
                holder.soldNum.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.lastTip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
                holder.lastSellOutImage.setImageResource(R.mipmap.img_bkfc_scqg_gray);
            } else {
                holder.sellOutImage.setVisibility(View.GONE);
                holder.soldNum.setVisibility(View.GONE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                // The percentage is rounded up and clamped to 1..99, so a live item with stock
                // never reads 0% or 100%. For example, 3 of 7 gives ceil(42.86) = 43, and 199 of
                // 200 gives 100, which is cut to 99. If mSum is 0, the double division yields NaN
                // or Infinity; the int cast turns these into 0 or Integer.MAX_VALUE, and the clamp
                // then gives 1 or 99.
                int limitP = (int) Math.ceil(item.mSaleNumber * 100.0 / item.mSum);
                if (limitP >= 100) {
                    limitP = 99;
                } else if (limitP <= 0) {
                    limitP = 1;
                }
                holder.progressBar.setProgress(limitP);
                holder.limitTip.setText("已抢"+limitP+"%");
            }
        }
        // The image is requested with a fixed 210x210 size suffix.
        FrescoHelper.loadImageWithSuffix(item.mImage, holder.productImage, "210x210");
        return convertView;
    }

    static final class ExplosionViewHolder {
        View itemView;
        CustomDraweeView productImage;
        ImageView sellOutImage;
        ImageView lastSellOutImage;
        TextView title;
        TextView price;
        TextView originalPrice;
        TextView status;
        TextView soldNum;
        TextView limitTip;
        TextView lastTip;
        ProgressBar progressBar;
        View divider;
        View progressContainer;

    }

}
