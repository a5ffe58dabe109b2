/*
 * Lists the products of one order. Each row shows the image, title, SKU description, quantity,
 * current price and struck-through original price, an optional promotion text, and either an
 * after-sale button or an after-sale description. The order id and event type are set on the
 * adapter through setOid and setEventType. The event type applies to every row, showing the
 * oversea flag when it is "oversea". Rows are recycled through a ProductHolder2 tag, and click
 * listeners and posted runnables are recreated on each bind so they refer to the row's current
 * product and holder.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public class OrderProductAdapter extends MizheBaseAdapter<Product> {

    /**
     * Set through setOid; getView does not read it.
     */
    String oid;
    String eventSubtype;
    private String eventType;

    public OrderProductAdapter(Activity activity) {
        super(activity, new ArrayList<Product>());
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Both values replace the previous ones; only eventType affects getView.
     */
    public void setEventType(String newType, String subtype) {
        eventType = newType;
        eventSubtype = subtype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductHolder2 holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_order_product2, null);
            holder = new ProductHolder2(this, (byte) 0);
            holder.root = convertView;
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.image);
            holder.titleText = (TextView) convertView.findViewById(R.id.product_name);
            holder.promotionText = (TextView) convertView.findViewById(R.id.promotion_text);
            holder.skuDesText = (TextView) convertView.findViewById(R.id.color_size);
            holder.numText = (TextView) convertView.findViewById(R.id.sale_count);
            holder.priceText = (TextView) convertView.findViewById(R.id.xianjia);
            holder.oriPriceText = (TextView) convertView.findViewById(R.id.yuanjia);
            // Strike-through is added to the existing paint flags once at inflation and stays for
            // the life of the recycled view.
            holder.oriPriceText.getPaint().setFlags(holder.oriPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.afterSaleText = (TextView) convertView.findViewById(R.id.tv_after_sale);
            holder.afterSaleButton = (Button) convertView.findViewById(R.id.bt_after_sale);
            holder.overseaIcon = (ImageView) convertView.findViewById(R.id.iv_oversea_icon);
            holder.divider = (View) convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder2) convertView.getTag();
        }
        final Product product = mData.get(position);
        holder.root.setOnClickListener(new ProductClickListener(this, product));
        // Appends the size suffix to the image URL and passes default_cart as the fallback
        // drawable.
        MizheApplication.getApp().displayImage(product.mImage + "!160x160.jpg", holder.image, R.drawable.default_cart);
        holder.titleText.setText(product.mTitle);
        holder.skuDesText.setText(product.mSkUDes);
        holder.numText.setText(String.valueOf(product.mNum));
        // Prices are in cents and pass through Utils.deRound with 100; only the current price gets
        // the currency sign.
        holder.priceText.setText(String.format("￥%s", Utils.deRound(product.mPrice, 100)));
        holder.oriPriceText.setText(Utils.deRound(product.mPriceOri, 100));
        // A null or empty promotion text hides the view.
        if (TextUtils.isEmpty(product.promotion_text)) {
            holder.promotionText.setVisibility(View.GONE);
        } else {
            holder.promotionText.setVisibility(View.VISIBLE);
            holder.promotionText.setText(product.promotion_text);
        }
        // Without an after-sale description neither after-sale view shows, whatever the status.
        if (TextUtils.isEmpty(product.mAfterSaleDesc)) {
            holder.afterSaleText.setVisibility(View.GONE);
            holder.afterSaleButton.setVisibility(View.GONE);
        } else {
            // 售后状态为0时显示按钮，否则显示售后描述
            if (product.mAfterSaleStatus == 0) {
                holder.afterSaleButton.setVisibility(View.VISIBLE);
                holder.afterSaleButton.setOnClickListener(new ProductAfterSaleClickListener(this, product));
                // post queues the runnable on the button's message queue, so it runs after this
                // binding pass, and it receives the holder of this row.
                holder.afterSaleButton.post(new ProductButtonPostRunnable(this, holder));
                holder.afterSaleText.setVisibility(View.GONE);
            } else {
                holder.afterSaleText.setVisibility(View.VISIBLE);
                holder.afterSaleText.setText(product.mAfterSaleDesc);
                holder.afterSaleText.setOnClickListener(new ProductAfterSaleTextClickListener(this, product));
                holder.afterSaleText.post(new ProductAfterSaleTextPostRunnable(this, holder));
                holder.afterSaleButton.setVisibility(View.GONE);
            }
        }
        // TextUtils.equals accepts a null event type, which hides the flag.
        if (TextUtils.equals("oversea", eventType)) {
            holder.overseaIcon.setVisibility(View.VISIBLE);
            holder.overseaIcon.setImageResource(R.drawable.ic_oversea_flag_new);
        } else {
            holder.overseaIcon.setVisibility(View.GONE);
        }
        // Every product but the last gets a divider. The row position decides which row is last.
        if (position != mData.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

}
