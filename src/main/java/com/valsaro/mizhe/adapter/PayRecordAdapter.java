/*
 * Shows one withdrawal record per row: the requested amount, the received amount according to
 * payout type, the request time, and a status with an error tip on failure. Rows reuse a holder
 * kept in the view tag.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PayRecord;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.MoneyFormatter;

import java.util.List;

public final class PayRecordAdapter extends InflaterAdapter<PayRecord> {
    /**
     * Takes a raw List; getView reads its elements as PayRecord.
     */
    public PayRecordAdapter(Activity context, List items) {
        super(context, items);
    }

    public final View getView(int position, View view, ViewGroup arg2) {
        PayRecordViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_record, null);
            holder = new PayRecordViewHolder();
            holder.alipayName = (TextView) view.findViewById(R.id.tv_alipay_name);
            holder.applyMoney = (TextView) view.findViewById(R.id.tv_apply_money);
            holder.receiveMoney = (TextView) view.findViewById(R.id.tv_receive_money);
            holder.applyTime = (TextView) view.findViewById(R.id.tv_apply_time);
            holder.applyStatus = (TextView) view.findViewById(R.id.tv_apply_status);
            holder.errorTip = (TextView) view.findViewById(R.id.tv_error_tip);
            view.setTag(holder);
        } else {
            holder = (PayRecordViewHolder) view.getTag();
        }

        PayRecord item = this.items.get(position);
        holder.applyMoney.setText(String.format("提现: %s元", new Object[] {
                MoneyFormatter.format(item.money)
        }));
        // Every type branch sets alipayName visibility because rows are recycled. For "coin",
        // amounts show as money * 100 rounded, so money 1.5 shows 150.
        if (TextUtils.equals(item.type, "coin")) {
            holder.alipayName.setVisibility(View.GONE);
            // An extra amount is shown in orange. The base amount and the extra are both rounded,
            // for example moneyReal 1.6 with money 1.5 gives "+ 10".
            if (item.moneyReal > item.money) {
                holder.receiveMoney.setText(Html.fromHtml(String.format(
                        "实收: <b>%s米币<font color=\"#ff6600\"> + %s米币</font></b>",
                        Math.round(item.money * 100),
                        Math.round((item.moneyReal - item.money) * 100))));
            } else {
                holder.receiveMoney.setText(Html.fromHtml(String.format("实收: <b>%s米币</b>",
                        Math.round(item.money * 100))));
            }
        } else if (TextUtils.equals(item.type, "point")) {
            // "point" shows the account and pays money * 100 集分宝, rounded.
            holder.alipayName.setVisibility(View.VISIBLE);
            holder.alipayName.setText(item.alipay);
            holder.receiveMoney.setText(Html.fromHtml(String.format("实收: <b>%s个集分宝</b>", Math.round(item.money * 100))));
        } else {
            // Any other type is treated as cash: it shows the account and the amount in yuan
            // through MoneyFormatter.
            holder.alipayName.setVisibility(View.VISIBLE);
            holder.alipayName.setText(item.alipay);
            holder.receiveMoney.setText(Html.fromHtml(String.format("实收: <b>%s元</b>", MoneyFormatter.format(item.money))));
        }
        // Status 0 is pending and 1 is success; any other value counts as failure, the only case
        // that shows statusDesc. Each branch sets errorTip visibility for recycled rows.
        if (item.status == 0) {
            holder.applyStatus.setText("提现中");
            holder.applyStatus.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_green_color));
            holder.errorTip.setVisibility(View.GONE);
        } else if (item.status == 1) {
            holder.applyStatus.setText("提现成功");
            holder.applyStatus.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.text_main_66));
            holder.errorTip.setVisibility(View.GONE);
        } else {
            holder.applyStatus.setText("提现失败");
            holder.applyStatus.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.base_color1));
            holder.errorTip.setVisibility(View.VISIBLE);
            holder.errorTip.setText(item.statusDesc);
        }
        holder.applyTime.setText(MizheUtils.formatDateTime(item.reqTime));
        return view;
    }

    private static final class PayRecordViewHolder {
        TextView alipayName;
        TextView applyMoney;
        TextView applyStatus;
        TextView applyTime;
        TextView errorTip;
        TextView receiveMoney;

        private PayRecordViewHolder() {
        }
    }
}
