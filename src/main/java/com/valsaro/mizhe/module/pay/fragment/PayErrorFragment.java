/*
 * Shows the failed-payment screen for the order held by PayActivity: the total with shipping, an
 * error tip, the activity's pay-method views and a retry button handled by PayErrorRetryListener.
 * onCreate captures the activity; onCreateView binds the views, adds the pay methods once and
 * calls refreshViews, which only rewrites the total and the shipping note.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.pay.activity.PayActivity;

@AnalyticsPage(value = "支付失败页面")
public class PayErrorFragment extends BaseFragment {
    private TextView shippingInfo;
    private TextView totalMoney;
    private TextView payTimeTip;
    PayActivity activity;

    public PayErrorFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and refreshViews rely on this field; a host other than PayActivity throws
        // ClassCastException here.
        activity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_error, container, false);

        totalMoney = (TextView) view.findViewById(R.id.tv_total_money);

        shippingInfo = (TextView) view.findViewById(R.id.tv_shipping_info);
        payTimeTip = (TextView) view.findViewById(R.id.tv_pay_time_tip);
        // Any non-zero flag hides the pay-time tip; only 0 leaves it as the layout defines it.
        if (((PayActivity) getActivity()).orderInfo.payTimeTipFlag != 0) {
            payTimeTip.setVisibility(View.GONE);
        }

        TextView tipsTv = (TextView) view.findViewById(R.id.tv_pay_tips);
        tipsTv.setText(R.string.pay_tips_error);

        Button btnPay = (Button) view.findViewById(R.id.btn_pay_order);

        btnPay.setOnClickListener(new PayErrorRetryListener(this));

        ViewGroup payMethodContainer = (ViewGroup) view.findViewById(R.id.ll_pay_method_container);
        // Added only here, not in refreshViews, so calling refreshViews again does not duplicate
        // the pay-method views.
        activity.addPayMethodViews(payMethodContainer);
        refreshViews();
        return view;
    }

    public final void refreshViews() {
        // Amounts are in hundredths: a price of 9900 with a fee of 0 shows "￥99.00", and that zero
        // fee also sets the free-shipping text below.
        String totalMoneyString = String.format("￥%.2f",
                (activity.orderInfo.getTotalPrice() + activity.orderInfo.shippingFee) / 100.0);
        totalMoney.setText(totalMoneyString);
        if (activity.orderInfo.shippingFee > 0) {
            shippingInfo.setVisibility(View.GONE);
        } else {
            shippingInfo.setText("（免运费）");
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
