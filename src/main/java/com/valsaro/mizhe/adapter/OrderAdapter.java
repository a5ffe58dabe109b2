/*
 * Shows orders as three list rows each: a date header, an order summary and a footer. The summary
 * has the id, item count, price, status and first product image; the footer has the paid total,
 * any discount and action buttons. getCount, getItem and getItemViewType hold the mapping from
 * list position to order. getViewTypeCount lets the list recycle a row only into a row of the same
 * kind, which keeps the holder casts in getView valid. Footer buttons depend on the hosting
 * OrderActivity's order filter, not on the order itself. Views are set again on each bind because
 * rows are recycled.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.OrderActivity;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.ArrayList;

public class OrderAdapter extends MizheBaseAdapter<Order> {

    /**
     * Row kinds returned by getItemViewType; the switch in getView matches on the first three.
     */
    private final int typeDate = 0;
    private final int typeOrder = 1;
    private final int typeProduct = 2;
    private final int typeSpare = 3;

    private MizheApplication app;

    /**
     * Starts with an empty list, which is filled later through the base class.
     */
    public OrderAdapter(Activity activity) {
        super(activity, new ArrayList<Order>());
        app = MizheApplication.getApp();
    }

    @Override
    public int getCount() {
        // 3种item类型
        return mData == null ? 0 : mData.size() * 3;
    }

    @Override
    public Order getItem(int position) {
        // Integer division maps three rows back to one order: positions 6, 7 and 8 all return the
        // third order.
        return mData.get(position / 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 每个订单占三行：日期、订单、底部
        return position % 3;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values position % 3 can take; the list view keeps a separate recycle
        // pool for each.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        int curType = getItemViewType(position);
        final Order item = getItem(position);
        switch (curType) {
            case typeDate:
                DateHolder dateHolder;
                if (convertView == null) {
                    dateHolder = new DateHolder(this);
                    view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_date, null);
                    dateHolder.root = view;
                    dateHolder.dateText = (TextView) view.findViewById(R.id.tv_day_of_month);
                    dateHolder.extraText = (TextView) view.findViewById(R.id.tv_date_extra);
                    view.setTag(dateHolder);
                } else {
                    view = convertView;
                    dateHolder = (DateHolder) view.getTag();
                }
                // mCreateTime is in seconds, so it is multiplied to milliseconds.
                dateHolder.dateText.setText(TimeUtils.formatDateDay(item.mCreateTime * 1000l));
                // The extra text is hidden and its listener cleared on every bind, so a recycled
                // header keeps no leftover state.
                dateHolder.extraText.setVisibility(View.GONE);
                dateHolder.extraText.setOnClickListener(null);
                break;
            case typeOrder:
                OrderHolder orderHolder;
                if (convertView == null) {
                    orderHolder = new OrderHolder(this);
                    view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_order, null);
                    orderHolder.orderIdText = (TextView) view.findViewById(R.id.tv_order_id);
                    orderHolder.priceText = (TextView) view.findViewById(R.id.tv_order_price);
                    orderHolder.statusText = (TextView) view.findViewById(R.id.tv_order_status);
                    orderHolder.countText = (TextView) view.findViewById(R.id.tv_product_count);
                    orderHolder.image = (CustomDraweeView) view.findViewById(R.id.image);
                    orderHolder.overseaIcon = (ImageView) view.findViewById(R.id.iv_oversea_icon);
                    view.setTag(orderHolder);
                } else {
                    view = convertView;
                    orderHolder = (OrderHolder) view.getTag();
                }
                // Sums quantities across the order's products rather than counting products:
                // quantities 2 and 1 give 3, and a null list gives 0.
                int productCount = 0;
                if (item.mItems != null) {
                    for (Product product : item.mItems) {
                        productCount += product.mNum;
                    }
                }
                orderHolder.orderIdText.setText(String.valueOf(item.mId));
                orderHolder.countText.setText(mActivity.getResources().getString(R.string.str_order_info, productCount));
                // The summary shows mOriginPrice plus mShippingFee passed through Utils.deRound
                // with 100, while the footer total uses mPayment instead.
                String price = Utils.deRound(item.mOriginPrice + item.mShippingFee, 100);
                orderHolder.priceText.setText(String.format("￥%s", price));

                // TextUtils.equals accepts a null event type, which hides the flag.
                if (TextUtils.equals("oversea", item.mEventType)) {
                    orderHolder.overseaIcon.setVisibility(View.VISIBLE);
                    orderHolder.overseaIcon.setImageResource(R.drawable.ic_oversea_flag_new);
                } else {
                    orderHolder.overseaIcon.setVisibility(View.GONE);
                }

                String text = mActivity.getResources().getString(Order.getTradeStatusStringResourceId(item.mStatus));
                orderHolder.statusText.setText(Order.getHtmlText(text, item.mTip));
                if (item.mItems != null && !item.mItems.isEmpty()) {
                    // Appends the size suffix to the first product's image URL; when there are no
                    // products, no image is requested.
                    MizheApplication.getApp()
                            .displayDefaultImage(item.mItems.get(0).mImage + "!160x160.jpg", orderHolder.image);
                }
                // A new listener on each bind ties the click to this row's order.
                view.setOnClickListener(new OrderClickListener(this, item));
                break;
            case typeProduct:
                OrderFooterHolder footerHolder;
                if (convertView == null) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_order_footer, null);
                    footerHolder = new OrderFooterHolder(this);
                    footerHolder.totalPriceText = (TextView) view.findViewById(R.id.tv_order_total);
                    footerHolder.firstImage = (CustomImageView) view.findViewById(R.id.iv_tag);
                    footerHolder.secondImage = (CustomImageView) view.findViewById(R.id.iv_spare_products);
                    footerHolder.topDivider = (View) view.findViewById(R.id.divider_footer_top);
                    footerHolder.buttonLayout = view.findViewById(R.id.layout_buttons);
                    footerHolder.hiddenButton = (Button) view.findViewById(R.id.button_remind);
                    footerHolder.freightText = (TextView) view.findViewById(R.id.tv_order_freight);
                    footerHolder.discountText = (TextView) view.findViewById(R.id.tv_sales_promotion);
                    footerHolder.discountTag = (TextView) view.findViewById(R.id.tv_promotion_tag);
                    footerHolder.primaryButton = (Button) view.findViewById(R.id.button_apply);
                    footerHolder.secondaryButton = (Button) view.findViewById(R.id.button_refund);
                    view.setTag(footerHolder);
                } else {
                    view = convertView;
                    footerHolder = (OrderFooterHolder) view.getTag();
                }
                // Reset on every bind because a recycled footer may carry state from another
                // order.
                footerHolder.state = 0;
                // Paid amount plus shipping, both in cents: 5990 and 1000 give "￥69.90".
                footerHolder.totalPriceText.setText(String.format("￥%.2f", (item.mPayment + item.mShippingFee) / 100f));
                footerHolder.hiddenButton.setVisibility(View.GONE);

                footerHolder.secondImage.setVisibility(View.GONE);
                // The discount is the original price less the payment: 8000 − 5990 = 2010, passed
                // as 20.1 to str_discount. A zero or negative result hides both discount views.
                int promotion = item.mOriginPrice - item.mPayment;
                if (promotion <= 0) {
                    footerHolder.discountText.setVisibility(View.GONE);
                    footerHolder.discountTag.setVisibility(View.GONE);
                } else {
                    footerHolder.discountText.setVisibility(View.VISIBLE);
                    footerHolder.discountTag.setVisibility(View.VISIBLE);
                    footerHolder.discountText.setText(mActivity.getString(R.string.str_discount,
                            promotion / 100f));
                }

                // The cast means this adapter works only inside an OrderActivity; elsewhere footer
                // rows throw ClassCastException. Filter 5 shows one button labelled from AppConfig
                // with a pay listener. Filter 3 shows the refund-labelled primary button and the
                // secondary refund button. Filter 2 shows the confirm-receipt button. Any other
                // filter hides the whole button area.
                OrderActivity activity = (OrderActivity) mActivity;
                // 按订单筛选状态显示底部按钮
                if (activity.getOrderStatus() == 5) {
                    footerHolder.primaryButton.setText(AppConfig.getInstance().getOrderButtonText());
                    footerHolder.primaryButton.setVisibility(View.VISIBLE);
                    footerHolder.buttonLayout.setVisibility(View.VISIBLE);
                    footerHolder.primaryButton.setOnClickListener(new OrderPayClickListener(this, item));
                    footerHolder.secondaryButton.setVisibility(View.GONE);
                } else if (activity.getOrderStatus() == 3) {
                    footerHolder.primaryButton.setText(R.string.str_apply_refund);
                    footerHolder.primaryButton.setVisibility(View.VISIBLE);
                    footerHolder.buttonLayout.setVisibility(View.VISIBLE);
                    footerHolder.primaryButton.setOnClickListener(new OrderActionClickListener(this, item));
                    footerHolder.secondaryButton.setVisibility(View.VISIBLE);
                    footerHolder.secondaryButton.setOnClickListener(new OrderRefundClickListener(this, item));
                } else if (activity.getOrderStatus() == 2) {
                    footerHolder.primaryButton.setText(R.string.str_confirm_receipt);
                    footerHolder.primaryButton.setVisibility(View.VISIBLE);
                    footerHolder.buttonLayout.setVisibility(View.VISIBLE);
                    // This listener receives the footer holder rather than the order.
                    footerHolder.primaryButton.setOnClickListener(new OrderConfirmClickListener(this, footerHolder));
                    footerHolder.secondaryButton.setVisibility(View.GONE);
                } else {
                    footerHolder.primaryButton.setVisibility(View.GONE);
                    footerHolder.buttonLayout.setVisibility(View.GONE);
                    footerHolder.secondaryButton.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }
}
