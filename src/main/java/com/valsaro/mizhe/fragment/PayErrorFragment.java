/*
 * Shows the payment-failed screen of PayActivity with an error tip, the order total, a shipping
 * note and a retry pay button. Its fields are found in initView, which must run before
 * refreshView. Creating the trade and listing the pay methods are both left to the hosting
 * activity.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PayActivity;
import com.valsaro.mizhe.pay.WeixinPay;
import com.umeng.analytics.MobclickAgent;

public class PayErrorFragment extends BaseMizheFragment {
    PayActivity mActivity;

    private TextView mTotalMoney;

    private TextView mTvShippingInfo;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The cast means the fragment can only be hosted by a PayActivity.
        mActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_error, container, false);
        initView(view);
        refreshView();
        return view;
    }

    private void initView(View view) {
        mTotalMoney = (TextView) view.findViewById(R.id.total_price);

        mTvShippingInfo = (TextView) view.findViewById(R.id.shipping_info);

        TextView payErrorTip = (TextView) view.findViewById(R.id.pay_error_tip);
        payErrorTip.setText(R.string.order_pay_error);

        Button btnPay = (Button) view.findViewById(R.id.pay_now);
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kPayClicks", "支付失败");
                // A pay bank code of 3 requires WeixinPay to be available before the trade is
                // created; otherwise a toast is shown and nothing else happens.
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
        // Payment and shipping fee are summed and divided by 100; 9900 plus 0 is shown as ￥99.00.
        mTotalMoney.setText(String.format("￥%.2f", (mActivity.getPayment() + mActivity.getShippingFee()) / 100.0));
        // A positive shipping fee hides the note; a zero or negative fee shows a fixed note text.
        if (mActivity.getShippingFee() > 0) {
            mTvShippingInfo.setVisibility(View.GONE);
        } else {
            mTvShippingInfo.setText("（免运费）");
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
