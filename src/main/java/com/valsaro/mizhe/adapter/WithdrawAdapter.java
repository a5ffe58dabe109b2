/*
 * ListView adapter for the user's withdrawal records. The records are set through setWithdraws,
 * and a row shows the creation time, account, amount, status and an optional reason. Each status
 * view carries its Withdraw as a tag and a WithdrawClickListener. That listener calls back into
 * the fragment supplied through setFragment, so that fragment must be set before a cancellable
 * status is tapped.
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

public final class WithdrawAdapter extends BaseAdapter {
    private List<Withdraw> withdraws;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so that WithdrawClickListener can reach it; it stays null until setFragment
     * is called.
     */
    MyWithdrawFragment fragment;
    
    public final void setFragment(MyWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public WithdrawAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list is stored as given and no notify call is made here; a null list shows zero rows.
     */
    public final void setWithdraws(List<Withdraw> withdraws) {
        this.withdraws = withdraws;
    }

    @Override
    public final int getCount() {
        return withdraws == null ? 0 : withdraws.size();
    }

    @Override
    public final Object getItem(int position) {
        // No null check here, unlike getCount; it is reached only for positions below getCount.
        return withdraws.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WithdrawHolder holder = null;
        
        // 有convertview有tag则复用，否则就初始化holder，初始化convertview，并填充holder
        if (convertView == null) {
            holder = new WithdrawHolder();
            
            convertView = inflater.inflate(R.layout.my_withdraw_list, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.tv_withdraw_time);
            holder.state = (TextView) convertView.findViewById(R.id.tv_withdraw_state);
            holder.account = (TextView) convertView.findViewById(R.id.tv_withdraw_account);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_withdraw_amt);
            holder.reason = (TextView) convertView.findViewById(R.id.tv_withdraw_reason);
            holder.reasonContainer = (LinearLayout) convertView.findViewById(R.id.ll_withdraw_reason);
            
            convertView.setTag(holder);
        } else {
            holder = (WithdrawHolder) convertView.getTag();
        }
        
        // 根据position组织holder内容，并自动关联到convertview
        holder.time.setText(TimeUtils.formatRelativeDate(withdraws.get(position).gmtCreate * 1000L));
        holder.account.setText(withdraws.get(position).alipay + "  " + withdraws.get(position).realName);
        // applyAmt is divided by 100 before formatting; for example, 1250 becomes 12.5.
        holder.amount.setText(String.format(context.getString(R.string.tv_withdraw_amt), withdraws.get(position).applyAmt / 100.00f));
        holder.state.setText(withdraws.get(position).status);
        // The reason row is hidden when the comment is empty and shown otherwise, so a recycled
        // row never keeps an old reason.
        if (TextUtils.isEmpty(withdraws.get(position).comment)) {
            holder.reasonContainer.setVisibility(View.GONE);
        } else {
            holder.reasonContainer.setVisibility(View.VISIBLE);
            holder.reason.setText(String.format(context.getString(R.string.tv_withdraw_reason), withdraws.get(position).comment));
        }
        // The state is where a record the server lets the user cancel is cancelled.
        holder.state.setTag(withdraws.get(position));
        // The listener reads the Withdraw from the view's tag at click time rather than holding
        // it, so a recycled row acts on the record it currently shows.
        holder.state.setOnClickListener(new WithdrawClickListener(this));
        return convertView;
    }

    /**
     * Caches one row's child views, stored as the row view's tag and reused with convertView.
     */
    private final class WithdrawHolder {
        TextView time;
        TextView state;
        TextView amount;
        TextView account;
        TextView reason;
        LinearLayout reasonContainer;
    }
}
