/*
 * Shows one brand coupon per row. getView reuses a CouponViewHolder kept in the view's tag and
 * fills name, amount, tip and validity dates from the CouponBrand. mStatus decides both look and
 * behaviour. Status 0 gets the main colour, a red tag background, an arrow and a
 * CouponClickListener that opens the brand's show. Any other status is greyed out, with no arrow
 * and no click handler. Both branches set every property the other changes, so a recycled row
 * never keeps the other state.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.List;

/**
 * 优惠券品牌适配器
 */
public final class CouponBrandAdapter extends InflaterAdapter<CouponBrand> {

    public CouponBrandAdapter(Activity activity, List<CouponBrand> items) {
        super(activity, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The item is looked up before the view is prepared, so position must lie within items.
        final CouponBrand brand = items.get(position);
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_brand_coupon, null);
            holder = new CouponViewHolder();
            holder.rootView = convertView;
            holder.brandNameView = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_brand_coupon_amount);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mjView = (TextView) convertView.findViewById(R.id.tv_brand_mj);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_brand_desc);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_1);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_my_arrow);
            holder.topDividerView = convertView.findViewById(R.id.v_divider_top);
            holder.lineView = convertView.findViewById(R.id.line);
            // Applied once at inflation. Recycled rows keep the software layer because this line
            // is not run again for them.
            holder.lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        holder.brandNameView.setText(brand.title);
        // Integer division drops the remainder, so 2550 shows as 25.
        holder.amountView.setText(String.valueOf(brand.mDenominations / 100));
        holder.mjView.setText(brand.mTip);
        // Validity is shown as the formatted start and end dates joined by a dash.
        holder.timeView.setText(
                MizheUtils.formatDate(brand.mStartTime) + "-" + MizheUtils.formatDate(brand.mEndTime));
        // Status 0 is the only usable state; every other value falls to the greyed branch.
        if (brand.mStatus == 0) {
            holder.brandNameView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
            holder.descView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
            holder.amountView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
            holder.tagView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
            holder.brandNameView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            holder.topDividerView.setBackgroundResource(R.mipmap.img_red_biaoqian);
            holder.arrowView.setVisibility(View.VISIBLE);

            // A new listener per bind carries this brand and replaces any listener left from an
            // earlier item.
            holder.rootView.setOnClickListener(new CouponClickListener(this, brand));
        } else {
            holder.brandNameView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.descView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.amountView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.tagView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.brandNameView.setTextColor(
                    MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
            holder.topDividerView.setBackgroundResource(R.mipmap.img_grey_biaoqian);
            holder.arrowView.setVisibility(View.GONE);
            // a recycled row may still carry the listener of a usable coupon
            holder.rootView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Non-static, so each holder also keeps a reference to its adapter.
     */
    private final class CouponViewHolder {

        public View rootView;
        public TextView brandNameView;
        public TextView amountView;
        public ImageView arrowView;
        public TextView mjView;
        public TextView descView;
        public TextView timeView;
        public View lineView;
        public TextView tagView;
        public View topDividerView;
    }
}
