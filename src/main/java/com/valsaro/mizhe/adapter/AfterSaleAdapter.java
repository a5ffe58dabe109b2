/*
 * Binds after-sale refund records (OrderRefund) into list rows, inflating each row once and
 * keeping its child views in an AfterSaleViewHolder stored as the row's tag. getView fills the
 * service id, status text, product image and title. It then shows or hides the refund-type line,
 * the shipment button and the fee block according to the record. The row content and the shipment
 * button each get a listener holding this adapter and the bound record, and both listeners open
 * the after-sale detail screen for that record's id.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.OrderRefund;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class AfterSaleAdapter extends InflaterAdapter<OrderRefund> {

  public AfterSaleAdapter(Activity activity) {
    // The adapter starts with a new empty list handed to the base class, so it shows no rows until
    // items are added to that list.
    super(activity, new ArrayList<OrderRefund>());
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so ids do not follow a record when the list changes.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    AfterSaleViewHolder viewholder;

    // Inflation and view lookups happen only for a new row; a recycled row gets its holder back
    // from the tag set below.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(this.activity).inflate(R.layout.item_aftersale, null);

      viewholder = new AfterSaleViewHolder();
      viewholder.contentLayout = convertView.findViewById(R.id.rl_content);
      viewholder.feeLayout = convertView.findViewById(R.id.ll_aftersale_fee);
      viewholder.serviceIdText = (TextView) convertView.findViewById(R.id.tv_service_id);
      viewholder.refundTypeLayout = convertView.findViewById(R.id.v_refund_type);
      viewholder.refundTypeText = (TextView) convertView.findViewById(R.id.tv_refund_type);
      viewholder.refundMoneyText = (TextView) convertView.findViewById(R.id.tv_refund_money);
      viewholder.statusText = (TextView) convertView.findViewById(R.id.tv_aftersale_status);

      viewholder.productIcon = (CustomDraweeView) convertView.findViewById(R.id.img_product_icon);
      viewholder.productTitleText =
          (TextView) convertView.findViewById(R.id.tv_product_title);

      viewholder.shipmentButton = (Button) convertView.findViewById(R.id.btn_shipment);

      convertView.setTag(viewholder);
    } else {
      viewholder = (AfterSaleViewHolder) convertView.getTag();
    }

    final OrderRefund refund = this.items.get(position);
    viewholder.serviceIdText.setText(String.valueOf(refund.mId));
    viewholder.statusText.setText(refund.mStatusDesc);

    FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(refund.mImg,
        "160x160"), viewholder.productIcon);
    viewholder.productTitleText.setText(refund.mTitle);

    // 退货类型描述
    if (TextUtils.isEmpty(refund.mRefundTypeDesc)) {
      viewholder.refundTypeLayout.setVisibility(View.GONE);
    } else {
      viewholder.refundTypeLayout.setVisibility(View.VISIBLE);
      viewholder.refundTypeText.setText(refund.mRefundTypeDesc);
    }
    // 状态为2时显示填写物流按钮
    if (refund.mStatus == 2) {
      viewholder.shipmentButton.setVisibility(View.VISIBLE);
      viewholder.shipmentButton.setOnClickListener(new ShipmentClickListener(this, refund));
    } else {
      viewholder.shipmentButton.setVisibility(View.GONE);
    }

    // 售后金额
    if (refund.mRefund == 0) {
      viewholder.feeLayout.setVisibility(View.GONE);
    } else {
      viewholder.feeLayout.setVisibility(View.VISIBLE);
      viewholder.refundMoneyText.setText(String.format("￥%.2f", refund.mRefund / 100.0));
    }

    // A new listener is made on every bind so a click opens the record now shown, not one bound to
    // this view earlier.
    viewholder.contentLayout.setOnClickListener(new AfterSaleItemClickListener(this, refund));
    return convertView;
  }

  /**
   * Holds the row's child views, looked up once at inflation so later binds skip findViewById.
   */
  public final class AfterSaleViewHolder {
    public View contentLayout;
    public View feeLayout;
    public TextView serviceIdText;
    public View refundTypeLayout;
    public TextView refundTypeText;
    public TextView refundMoneyText;
    public TextView statusText;
    public CustomDraweeView productIcon;
    public TextView productTitleText;
    public Button shipmentButton;
  }
}
