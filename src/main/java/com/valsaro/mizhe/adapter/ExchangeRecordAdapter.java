/*
 * Renders exchange records as list rows, inflating the row layout once and keeping its views in a
 * holder tagged on the row. Each bind writes the order code, goods name, an amount whose unit
 * depends on payType, a colored status line and the creation time.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ExchangeRecord;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.ColorfulTextView;

import java.util.List;

/**
 * The raw MizheBaseAdapter and List types return items as Object, so each one is cast to
 * ExchangeRecord at bind time and any other element type fails with ClassCastException.
 */
public class ExchangeRecordAdapter extends MizheBaseAdapter {

    public ExchangeRecordAdapter(Activity activity, List data) {
        super(activity, data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeRecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_item_exchange_record, null);
            holder = new ExchangeRecordViewHolder(this);

            holder.orderCodeText = (TextView) convertView.findViewById(R.id.tv_order_code);
            holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.statusText = (ColorfulTextView) convertView.findViewById(R.id.tv_goods_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_exchange_time);
            holder.statusView = convertView.findViewById(R.id.iv_exchange_status);

            convertView.setTag(holder);
        } else {
            holder = (ExchangeRecordViewHolder) convertView.getTag();
        }

        ExchangeRecord record = (ExchangeRecord) mData.get(position);

        holder.orderCodeText.setText("订单编号:" + record.exchangeId);
        holder.goodsNameText.setText("商品名称:" + record.goodsName);
        // payType 1 treats price as hundredths and shows yuan with no decimals, rounding half up:
        // 1250 becomes 12.5 and prints as 13. Any other payType shows the raw price in 米币.
        if (record.payType == 1) {
            holder.priceText.setText(String.format("兑换金额: %.0f元", record.price * 1.0f / 100));
        } else {
            holder.priceText.setText(String.format("兑换金额: %.0f米币", record.price * 1.0f));
        }

        // Status 1 is processed in green, 2 is cancelled in black, and any other value is pending
        // in red. Each span starts at 6 because the prefix "兑换状态: " is six characters long, so
        // only the status word is colored. Every branch builds the span first and then commits it.
        if (record.status == 1) {
            String str = String.format("兑换状态: %s", "已处理");
            holder.statusText.buildColorSpannable(str, 6, str.length(), "#499d00");
            holder.statusText.commitSetColorText();
        } else if (record.status == 2) {
            String str = String.format("兑换状态: %s", "已取消");
            holder.statusText.buildColorSpannable(str, 6, str.length(), "#000000");
            holder.statusText.commitSetColorText();
        } else {
            String str = String.format("兑换状态: 待处理");
            holder.statusText.buildColorSpannable(str, 6, str.length(), "#ff0000");
            holder.statusText.commitSetColorText();
        }
        holder.timeText.setText("兑换时间: " + Utils.timeStrYmdHm(record.gmtCreate));
        //热点区域，点击无效果
        holder.statusView.setClickable(true);
        return convertView;
    }
}
