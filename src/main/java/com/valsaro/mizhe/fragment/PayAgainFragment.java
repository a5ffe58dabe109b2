/*
 * Shows the repeat-payment screen of PayActivity: a breakdown of expense rows, a shipping note, an
 * optional promotion panel, the total and a pay button. The expense list is copied from the
 * activity's tradeInfo. When there is more than one expense or a shipping fee, a total row is
 * appended to the copy before the views are built. The pay button and the pay-method list delegate
 * to the activity, so the fragment holds no payment state of its own.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PayActivity;
import com.valsaro.mizhe.pay.WeixinPay;
import com.valsaro.mizhe.model.Expense;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayAgainFragment extends SherlockFragment {
    PayActivity mActivity;

    private LinearLayout mLlCastPanel;
    private List<Expense> mExpensesList = new ArrayList<Expense>();

    private TextView mTvShippingInfo;

    private LinearLayout mPromotionPanel;
    private TextView mPromotionDesc;
    private TextView mTotalMoney;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The cast means this fragment may only be attached to a PayActivity; any other host
        // throws ClassCastException here.
        mActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_again, container, false);

        // This is a copy of the activity's list, so the total row added below stays out of
        // tradeInfo.expenses.
        mExpensesList = new ArrayList<Expense>(mActivity.tradeInfo.expenses);
        // Example: one expense and zero shipping gives no total row; two expenses, or a shipping
        // fee above 0, add it.
        if (mExpensesList.size() > 1 || mActivity.getShippingFee() > 0) {
            // 追加包含运费的订单总计项
            Expense expense = new Expense();
            expense.mKey = "订单总计:";
            // The summed amounts are divided by 100 and shown with two decimals; payment 12345
            // plus shipping 800 gives ￥131.45.
            float totalMoney = (mActivity.getPayment() + mActivity.getShippingFee()) / (float) 100;
            expense.mValue = String.format("￥%.2f", totalMoney);
            mExpensesList.add(expense);
        }

        initView(view);
        refreshView();

        return view;
    }

    private void initView(View view) {
        mTotalMoney = (TextView) view.findViewById(R.id.total_price);
        mLlCastPanel = (LinearLayout) view.findViewById(R.id.cast_panel);

        mPromotionPanel = (LinearLayout) view.findViewById(R.id.promotion_panel);
        mPromotionDesc = (TextView)view.findViewById(R.id.promotion_desc);
        mTvShippingInfo = (TextView) view.findViewById(R.id.shipping_info);
        Button btnPay = (Button) view.findViewById(R.id.pay_now);
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kPayClicks", "立即支付");
                // When the activity's pay bank code is 3, WeixinPay availability is checked first,
                // and the trade is not created if it fails.
                if (mActivity.getPayBank() == 3) {
                    if (!WeixinPay.getInstance().isWeixinAvailable(mActivity)) {
                        Toast.makeText(getActivity(), getString(R.string.pay_cmb_not_support), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }
                mActivity.createTrade();
            }
        });

        ViewGroup payMethodCon = (ViewGroup) view.findViewById(R.id.payMethodCon);
        mActivity.generatePayMethods(payMethodCon);
    }

    public void refreshView() {
        // With a shipping fee the note is hidden; with none it shows a fixed note text.
        if (mActivity.getShippingFee() > 0) {
            mTvShippingInfo.setVisibility(View.GONE);
        } else {
            mTvShippingInfo.setText("（免运费）");
        }

        String promotionDesc = mActivity.getManfanDesc();
        if (TextUtils.isEmpty(promotionDesc)) {
            // An empty promotion description also clears the activity's manfan value, not just the
            // panel.
            mActivity.setManfan(null);
            mPromotionPanel.setVisibility(View.GONE);
        } else {
            mPromotionPanel.setVisibility(View.VISIBLE);
            mPromotionDesc.setText(promotionDesc);
        }

        mTotalMoney.setText(String.format("￥%.2f", (mActivity.getPayment() + mActivity.getShippingFee()) / 100.0));
        // The cast panel is rebuilt only when at least one expense row exists.
        if (mExpensesList != null && !mExpensesList.isEmpty()) {
            refreshCastPanel(mExpensesList);
        }
    }

    private void refreshCastPanel(List<Expense> expenses) {
        // Views are cleared first, so calling refreshView again does not duplicate rows.
        mLlCastPanel.removeAllViews();
        int size = expenses.size();

        for (int i = 0; i < size; i++) {
            Expense expense = expenses.get(i);
            View expenseView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pay_expense, null);
            TextView keyTV = (TextView) expenseView.findViewById(R.id.expense_key);
            TextView valueTV = (TextView) expenseView.findViewById(R.id.expense_value);
            keyTV.setText(expense.mKey);
            valueTV.setText(expense.mValue);
            // Matches the key of the total row built in onCreateView, so only that row's value
            // turns red.
            if (expense.mKey.startsWith("订单总计")) {
                valueTV.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.red));
            }
            mLlCastPanel.addView(expenseView);

            // A 1-pixel divider goes between rows but not after the last; three expenses give
            // three rows and two dividers.
            if (i != size - 1) {
                View view = new View(getActivity());
                view.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.gray_dark));
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mLlCastPanel.addView(view);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
