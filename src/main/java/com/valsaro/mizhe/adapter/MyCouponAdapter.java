/*
 * List adapter for the user's coupons: getView inflates or recycles an item_coupon row, fills in
 * the serial number, amount, tip and validity period, then styles the row by coupon status. Usable
 * coupons (status 0 or 4) get coloured backgrounds and a listener that forwards the tap to the
 * OnCouponClickListener set through setOnCouponClickListener. Used and expired coupons are greyed
 * and show a stamp image. Any other status is greyed but shows its tip as a toast when tapped.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public final class MyCouponAdapter extends InflaterAdapter<Coupon> {

    /**
     * Callback for taps on usable coupons, reached through UsableCouponClickListener.
     */
    public interface OnCouponClickListener {
        void onCouponClick(Coupon coupon);
    }

    private int displayMode;

    public MyCouponAdapter(Activity context) {
        super(context, new ArrayList<Coupon>());
    }

    public MyCouponAdapter(Activity context, List<Coupon> list) {
        super(context, list);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * Recycles the row view when possible. Every per-status property (backgrounds, colours, stamp
     * image, click listener) is set again on each call, so a recycled row never keeps the look of
     * the coupon it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = items.get(position);
        CouponViewHolder holder;
        // No recycled view: inflate a row, look up its children once and keep them in a holder
        // stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_coupon, null);
            holder = new CouponViewHolder();
            holder.root = convertView;
            holder.amount = (TextView) convertView.findViewById(R.id.tv_coupon_point);
            holder.description = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.serialNumber = (TextView) convertView.findViewById(R.id.tv_coupon_id);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            
            holder.rightPanel = convertView.findViewById(R.id.rl_right);
            holder.appCategory = (TextView) convertView.findViewById(R.id.tv_app_category);
            holder.availableTime = (TextView) convertView.findViewById(R.id.tip_coupon_available_time);
            holder.rightStripe = convertView.findViewById(R.id.v_right);
            
            holder.image = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
            
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        int status = coupon.status;    
        holder.serialNumber.setText(String.valueOf(coupon.serial_number));
        // The denomination is stored in hundredths and divided by 100 with integer division, so
        // 1050 is shown as ￥10 and any fractional part is dropped.
        holder.amount.setText("￥" + String.valueOf(coupon.denominations / 100));
        holder.description.setText(coupon.tip);
        holder.time.setText(MizheUtils.formatShortDateTime(coupon.start_time) + "至"
                + MizheUtils.formatShortDateTime(coupon.end_time));

        // Hidden first; only the used and expired branches below make it visible again.
        holder.image.setVisibility(View.GONE);
        
        // Statuses 0 and 4 count as usable. Brand coupons get the red envelope background and
        // stripe, and all others get the yellow cash-coupon style.
        if (status == 0 || status == 4) {
            if(TextUtils.equals(coupon.useType, "brand")){
                holder.rightPanel.setBackgroundResource(R.mipmap.img_hongbao);
                holder.rightStripe.setBackgroundResource(R.drawable.bg_repeater_coupon_red);
            }else{
                holder.rightPanel.setBackgroundResource(R.mipmap.img_xianjinquan);
                holder.rightStripe.setBackgroundResource(R.drawable.bg_repeater_coupon_yellow);
            }
            
            holder.appCategory.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            holder.appCategory.setText(coupon.app_category);
            holder.availableTime.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
            holder.time.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
            
            // Each bind creates a new listener, so a recycled row always reports the coupon it
            // currently shows.
            holder.root.setOnClickListener(new UsableCouponClickListener(this, coupon));
        } else {          
            holder.rightPanel.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_coupon_unavalible));
            holder.rightStripe.setBackgroundResource(R.drawable.bg_repeater_coupon_grey);
            
            holder.appCategory.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.appCategory.setText(coupon.app_category);
            holder.availableTime.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.time.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            
            // Clears the listener a recycled usable row may still carry; only the final else
            // branch puts one back.
            holder.root.setOnClickListener(null);
            
            // Status 1 shows the used stamp and status 2 the expired stamp. Any other unavailable
            // status has no stamp, but tapping it shows the tip.
            if(status == 1){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.mipmap.img_quan_used);
            }else if(status == 2){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.mipmap.img_quan_overdue);
            }else{
                holder.root.setOnClickListener(new CouponTipClickListener(this, coupon));
            }
        }
        return convertView;
    }

    /**
     * Read by UsableCouponClickListener at tap time. It may be null, in which case taps on usable
     * coupons do nothing.
     */
    OnCouponClickListener clickListener;

    public void setOnCouponClickListener(OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Caches the row's child views so getView runs findViewById only when it inflates a new row.
     */
    static final class CouponViewHolder {

        public View root, rightPanel, rightStripe;
        public TextView serialNumber, description, amount, time;
        public TextView appCategory, availableTime;
        public ImageView image;
    }

}
