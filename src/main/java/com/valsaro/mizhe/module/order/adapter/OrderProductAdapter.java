/*
 * Renders the products of one order as list rows, with image, title, SKU text, quantity, prices,
 * promotion text, an order badge and an after-sale control. The screen first supplies the order
 * id, refund info and OrderDetail through the setters, and then getView binds each Product. On
 * each bind it creates click listeners and touch-area runnables in this package that hold the
 * adapter and read its orderId, refundType and activity when they run.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.module.order.model.OrderDetail;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class OrderProductAdapter extends InflaterAdapter<Product> {
    /**
     * Package-visible so that AfterSaleClickListener can read it at click time. It stays null
     * until setOrderId is called.
     */
    String orderId;
    /**
     * Read by AfterSaleClickListener when it is clicked and sent as the "refundType" extra.
     */
    String refundType;
    private String refundDesc;
    /**
     * getView reads mOrderType and mEventType from this on every bind, so setOrderDetail must be
     * called before the list draws a row. Otherwise this.orderDetail is null and getView throws.
     */
    private OrderDetail orderDetail;

    public OrderProductAdapter(Activity activity) {
        super(activity, new ArrayList<>());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setRefundInfo(String desc, String type) {
        this.refundDesc = desc;
        this.refundType = type;
    }

    public final void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Reuses a recycled row through the ProductViewHolder kept in its tag, and inflates and caches
     * the views only when convertView is null. Each bind then resets every view, because a reused
     * row may hold a different product.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_order_product_detail, null);
            holder = new ProductViewHolder();
            holder.itemView = convertView;
            holder.productIcon = (CustomDraweeView) convertView.findViewById(R.id.img_product_icon0);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.promotionText = (TextView) convertView.findViewById(R.id.promotion_text);
            holder.skuInfo = (TextView) convertView.findViewById(R.id.tv_sku_info);
            holder.productNum = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.tv_current_price);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the original price is drawn crossed out.
            // OR-ing it keeps the paint's other flags, and since this runs only at inflation,
            // recycled rows keep the strike-through.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | 16);
            holder.afterSaleState = (TextView) convertView.findViewById(R.id.tv_after_sale_state);
            holder.afterSaleButton = (Button) convertView.findViewById(R.id.btn_after_sale);
            holder.overseaLogo = (ImageView) convertView.findViewById(R.id.iv_oversea_logo);
            holder.paddingLine = convertView.findViewById(R.id.v_padding_line);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        Product product = this.items.get(position);
        // A new listener is built on every bind so that a recycled row opens the product it shows
        // now and not the one it showed before.
        holder.itemView.setOnClickListener(new ProductClickListener(this, product));
        FrescoHelper.newRequestWrapper()
                .setUrl(product.mImage)
                .setSize("160x160")
                .into(holder.productIcon);
        holder.productName.setText(product.mTitle);
        holder.skuInfo.setText(product.mSkUDes);
        holder.productNum.setText(String.valueOf(product.mNum));
        // Both prices go through MizheUtils.formatNumber with 100, the same divisor of 100 that
        // TradeListAdapter applies to its amounts. Only the current price gets the currency
        // prefix.
        holder.currentPrice.setText(String.format("\uffe5%s", new Object[]{MizheUtils.formatNumber(product.mPrice, 100)}));
        holder.oldPrice.setText(MizheUtils.formatNumber(product.mPriceOri, 100));
        if(!TextUtils.isEmpty(product.promotion_text)) {
            holder.promotionText.setVisibility(View.VISIBLE);
            holder.promotionText.setText(product.promotion_text);
        } else {
            holder.promotionText.setVisibility(View.GONE);
        }
        // An empty mAfterSaleDesc hides both after-sale views. Otherwise status 0 shows the apply
        // button, and any other status shows the description text, which links to the detail
        // screen. Exactly one of the two views is visible in each case, so a recycled row keeps no
        // stale control.
        if(!TextUtils.isEmpty(product.mAfterSaleDesc)) {
            if(product.mAfterSaleStatus == 0) {
                holder.afterSaleButton.setVisibility(View.VISIBLE);
                holder.afterSaleButton.setOnClickListener(new AfterSaleClickListener(this, product));
                // The touch-area runnable is posted and not run directly, so that it measures the
                // button after layout.
                holder.afterSaleButton.post(new AfterSaleTouchAreaRunnable(this, holder));
                holder.afterSaleState.setVisibility(View.GONE);
            } else {
                holder.afterSaleState.setVisibility(View.VISIBLE);
                holder.afterSaleState.setText(product.mAfterSaleDesc);
                holder.afterSaleState.setOnClickListener(new AfterSaleDetailClickListener(this, product));
                holder.afterSaleState.post(new AfterSaleDetailTouchAreaRunnable(this, holder));
                holder.afterSaleButton.setVisibility(View.GONE);
            }
        } else {
            holder.afterSaleState.setVisibility(View.GONE);
            holder.afterSaleButton.setVisibility(View.GONE);
        }
        // The badge follows the whole order, not the product, so every row of one order shows the
        // same badge. Order type 16 takes priority over the "oversea" event type.
        if(this.orderDetail.mOrderType == 16) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(R.mipmap.img_tag_pintuan);
        } else if(TextUtils.equals("oversea", this.orderDetail.mEventType)) {
            holder.overseaLogo.setVisibility(View.VISIBLE);
            holder.overseaLogo.setImageResource(R.mipmap.img_haiwaigou);
        } else {
            holder.overseaLogo.setVisibility(View.GONE);
        }

        // The separator shows under every row except the last. With 3 products, positions 0 and 1
        // show it and position 2 hides it.
        if(position != this.items.size() - 1) {
            holder.paddingLine.setVisibility(View.VISIBLE);
        } else {
            holder.paddingLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding skips findViewById. It is stored as the row's
     * tag and read back by the touch-area runnables.
     */
    final class ProductViewHolder {
        Button afterSaleButton;
        TextView afterSaleState;
        TextView currentPrice;
        CustomDraweeView productIcon;
        View itemView;
        TextView productName;
        TextView productNum;
        TextView oldPrice;
        View paddingLine;
        TextView promotionText;
        TextView skuInfo;
        ImageView overseaLogo;

        private ProductViewHolder() {
            super();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
