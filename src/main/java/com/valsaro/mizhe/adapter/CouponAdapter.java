/*
 * Renders coupons as list rows styled by status: 0 gets the red background and colours, any other
 * value gets gray. When the coupon has products, the first product's image replaces the face
 * value. Brand coupons and product coupons show an arrow and become clickable, passing the tap
 * through CouponItemClickListener to the listener set with setOnCouponClickListener. All other
 * rows have no click handler.
 */
package com.valsaro.mizhe.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponProduct;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * 优惠券适配器
 */
public final class CouponAdapter extends DataListAdapter<Coupon> {
    /**
     * This is the same activity passed to the constructor, kept for looking up resources.
     */
    private Context context;
    /**
     * Package-private so CouponItemClickListener can read it at click time. While it is null, taps
     * on clickable rows do nothing.
     */
    OnCouponClickListener listener;

    public CouponAdapter(Activity activity, List<Coupon> data) {
        super(activity, data);
        context = activity;
    }

    /**
     * At runtime the SDK check chooses setBackground on Jelly Bean and later, and
     * setBackgroundDrawable on older releases.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = items.get(position);
        CouponViewHolder holder;
        // Views are looked up once when the row is inflated, then stored in the tag for recycled
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cash_coupon, null);
            holder = new CouponViewHolder();
            holder.itemView = convertView;
            holder.background = (LinearLayout) convertView.findViewById(R.id.lv_item_cash_coupon);
            holder.describeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_describe);
            holder.eventText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_event);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_price);
            holder.symbolText = (TextView) convertView.findViewById(R.id.tv_cash_symbol);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_cash_coupon_arrow);
            holder.productImage = (CustomDraweeView) convertView.findViewById(R.id.iv_product);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_time);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // init
        holder.arrow.setVisibility(View.GONE);
        // The arrow and click handler are reset on every bind because rows are recycled. Only rows
        // that pass the brand or product check below turn them back on.
        holder.itemView.setOnClickListener(null);

        // Any status other than 0, including unexpected codes, falls to the gray style.
        if (coupon.status == 0) {
            // 有效优惠红包
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.background.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_mycash_red));
            } else {
                holder.background.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bg_mycash_red));
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.bg_red));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.favor_black));
            holder.eventText.setTextColor(context.getResources().getColor(R.color.text_main_66));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
        } else {
            // 失效优惠红包
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.background.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_mycash_gray));
            } else {
                holder.background.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.bg_mycash_gray));
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.symbolText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.describeText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.eventText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.text_main_99));
        }
        
        // Only the first product is used. A null or empty product list counts as having no product
        // and shows the face value instead.
        CouponProduct couponProduct = coupon.couponProducts != null && !coupon.couponProducts.isEmpty() ? coupon.couponProducts.get(0) : null;

        // 商品图
        if (couponProduct != null) {
            holder.productImage.setVisibility(View.VISIBLE);
            // The placeholder shows while loading, and FIT_XY stretches the image to fill its
            // view.
            FrescoHelper.newRequestWrapper().setUrl(couponProduct.url).setPlaceholderResId(R.mipmap.img_loading_100_100).setScaleType(ScalingUtils.ScaleType.FIT_XY).into(holder.productImage);

            // The product image and the face value are never shown together, and every bind sets
            // both sides.
            holder.symbolText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.productImage.setVisibility(View.GONE);
            // 面值
            holder.symbolText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);

        }

        // 品牌馆和限定商品要显示向右的指示
        if (TextUtils.equals("brand", coupon.useType) || couponProduct != null) {
            // Clickable when useType is exactly "brand" or a product exists. The listener is
            // created per bind with this coupon.
            holder.arrow.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new CouponItemClickListener(this, coupon));
        }

        // 红包名
        holder.nameText.setText(coupon.subTitle);
        holder.describeText.setText(coupon.tip);
        holder.priceText.setText(String.valueOf(coupon.denominations / 100));
        holder.eventText.setText(coupon.app_category);
        // The validity line is built from start_time and end_time, each formatted by
        // MizheUtils.formatDateTime.
        holder.timeText.setText("有效期：" + MizheUtils.formatDateTime(coupon.start_time) + "-"
                + MizheUtils.formatDateTime(coupon.end_time));

        return convertView;
    }

    /**
     * Can be set at any time. Existing rows pick up the new listener because clicks read
     * adapter.listener when they happen.
     */
    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    /**
     * One holder is created per inflated row and stored as its tag.
     */
    private final class CouponViewHolder {
        public LinearLayout background;
        public TextView describeText;
        public TextView eventText;
        public TextView nameText;
        public TextView symbolText;
        public TextView priceText;
        public TextView timeText;
        public View itemView;
        private ImageView arrow;
        private CustomDraweeView productImage;

    }

    /**
     * Called with the tapped coupon for clickable rows only.
     */
    public interface OnCouponClickListener{
        public void onClick(Coupon coupon);
    }
}
