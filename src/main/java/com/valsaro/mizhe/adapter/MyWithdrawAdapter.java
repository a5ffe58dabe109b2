/*
 * Shows a list of Withdraw records, one row per record. Each row shows the creation date, the
 * account and real name, the amount, a status and an optional comment. addData replaces the list
 * wholesale and getView reads it by index. Rows are recycled through a WithdrawHolder stored as
 * the view's tag, and a new WithdrawStatusClickListener is attached to the status text on each
 * bind.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.MyWithdrawFragment;
import com.valsaro.mizhe.model.Withdraw;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.List;

public class MyWithdrawAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Withdraw> withdraws;
    /**
     * Holds the fragment passed to useFragment.
     */
    private MyWithdrawFragment fragment;

    public void useFragment(MyWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public MyWithdrawAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the whole list rather than appending to it, and does not call notifyDataSetChanged,
     * so the caller must do so for the list to refresh.
     */
    public void addData(List<Withdraw> withdraws) {
        this.withdraws = withdraws;
    }

    @Override
    public int getCount() {
        // A list that was never set, or was set to null, counts as empty.
        return withdraws == null ? 0 : withdraws.size();
    }

    @Override
    public Object getItem(int i) {
        return withdraws.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WithdrawHolder holder;
        if (view == null) {
            holder = new WithdrawHolder(this, (byte) 0);
            // Inflating with the parent and false gives the row the parent's layout parameters
            // without attaching it; the list view adds the row itself.
            view = inflater.inflate(R.layout.list_item_with_draw, viewGroup, false);
            holder.dateText = (TextView) view.findViewById(R.id.withdraw_day_tv);
            holder.statusText = (TextView) view.findViewById(R.id.withdraw_status_tv);
            holder.accountText = (TextView) view.findViewById(R.id.withdraw_name_tv);
            holder.amountText = (TextView) view.findViewById(R.id.withdraw_amount_tv);
            holder.commentText = (TextView) view.findViewById(R.id.withdraw_comment_tv);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
            view.setTag(holder);
        } else {
            holder = (WithdrawHolder) view.getTag();
        }
        // gmtCreate is in seconds and is multiplied to milliseconds before formatting.
        holder.dateText.setText(TimeUtils.formatDate(withdraws.get(i).gmtCreate * 1000L));
        holder.accountText.setText(withdraws.get(i).alipay + "  " + withdraws.get(i).realName);
        // applyAmt is in cents. For example, 12345 is cast to float and divided by 100, giving
        // 123.45 for the string resource's format.
        holder.amountText.setText(String.format(context.getString(R.string.withdraw_apply_amout), (float) withdraws.get(i).applyAmt / 100));
        holder.statusText.setText(withdraws.get(i).status);
        // isEmpty treats both a null and an empty comment as absent and hides the whole comment
        // layout. Visibility is set in both branches because rows are recycled.
        if (TextUtils.isEmpty(withdraws.get(i).comment)) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentText.setText(String.format(context.getString(R.string.withdraw_comment), withdraws.get(i).comment));
        }
        // A new listener is created on every bind.
        holder.statusText.setOnClickListener(new WithdrawStatusClickListener(this));
        return view;
    }
}
