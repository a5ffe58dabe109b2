/*
 * Shows the order summary and pay button for the order held by the hosting PayActivity, reading
 * order data, pay-method views, presale info and the Manfan text from that activity. onCreate
 * captures the activity, and onCreateView binds every view and then calls refreshViews. Without
 * presale info, refreshViews fills the shipping note, the Manfan row, the total and the expense
 * rows; with it, it hides the Manfan row and the expense section and fills the two presale stages
 * with discounts and subtotals. refreshViews can run again later, since it empties the pay-method
 * container before refilling it. PayAgainClickListener, which receives this fragment, handles the
 * pay button.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.PayPresellInfo;
import com.valsaro.mizhe.module.pay.activity.PayActivity;

import java.util.ArrayList;
import java.util.List;

@AnalyticsPage(value = "立即支付页面")
public class PayAgainFragment extends BaseFragment {
    private TextView totalMoney;
    private LinearLayout castPanel;
    private LinearLayout manfanInfo;
    private TextView manfanDesc;
    private TextView shippingInfo;
    PayActivity activity;
    private LinearLayout presellContainer;
    private TextView presellStep1Discount;
    private TextView presellStep1;
    private TextView presellStep2;
    private TextView presellStep2Discount;
    private TextView presellDeposit;
    private TextView presellPayment;

    /**
     * Replaced in onCreateView by the activity's order expense list, so it refers to that same
     * list object and may become null there.
     */
    private List<Expense> expenses = new ArrayList<Expense>();
    private ViewGroup payMethodContainer;

    public PayAgainFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if any other activity hosts this fragment; onCreateView and
        // refreshViews depend on this field being set here first.
        activity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_again, container, false);

        expenses = activity.orderInfo.expenses;

        totalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        castPanel = (LinearLayout) view.findViewById(R.id.ll_cast_panel);
        manfanInfo = (LinearLayout) view.findViewById(R.id.ll_manfan_info);
        manfanDesc = (TextView) view.findViewById(R.id.tv_manfan_desc);

        shippingInfo = (TextView) view.findViewById(R.id.tv_shipping_info);

        Button btnPay = (Button) view.findViewById(R.id.btn_pay_order);

        btnPay.setOnClickListener(new PayAgainClickListener(this));

        // 预售文本

        presellContainer = (LinearLayout) view.findViewById(R.id.ll_presell);
        presellStep1Discount = (TextView) view.findViewById(R.id.tv_presell_step1_discount);
        presellStep1 = (TextView) view.findViewById(R.id.tv_presell_step1);
        presellStep2 = (TextView) view.findViewById(R.id.tv_presell_step2);
        presellStep2Discount = (TextView) view.findViewById(R.id.tv_presell_step2_discount);
        presellDeposit = (TextView) view.findViewById(R.id.tv_presell_deposit);
        presellPayment = (TextView) view.findViewById(R.id.tv_presell_payment);
        payMethodContainer = (ViewGroup) view.findViewById(R.id.ll_pay_method_container);
        // Must stay after all the findViewById calls, since refreshViews writes to the bound
        // views.
        refreshViews();
        return view;
    }

    /**
     * Precondition: onCreateView has bound the views and the activity's orderInfo is set. The
     * pay-method container is emptied before the activity adds its views again, so repeated calls
     * do not stack duplicates.
     */
    public final void refreshViews() {
        payMethodContainer.removeAllViews();
        activity.addPayMethodViews(payMethodContainer);
        if (activity.getPresellInfo() == null) {
            // Any positive fee hides the shipping note; a zero or negative fee shows the
            // free-shipping text instead.
            if (activity.orderInfo.shippingFee > 0) {
                shippingInfo.setVisibility(View.GONE);
            } else {
                shippingInfo.setText("（免运费）");
            }
            // 满返信息
            String manfanString = activity.getManfanDesc();
            if (TextUtils.isEmpty(manfanString)) {
                // Besides hiding the row, a null or empty description resets the activity's Manfan
                // to null.
                activity.setManfan((Manfan) null);
                manfanInfo.setVisibility(View.GONE);
            } else {
                manfanInfo.setVisibility(View.VISIBLE);
                manfanDesc.setText(manfanString);
            }

            // Amounts are in hundredths: a total price of 12345 plus a shipping fee of 1000 gives
            // 13345 / 100.0, shown as "￥133.45".
            String totalMoneyString = String.format("￥%.2f",
                    (activity.orderInfo.getTotalPrice() + activity.orderInfo.shippingFee) / 100.0);
            totalMoney.setText(totalMoneyString);

            // With a null or empty list the panel is left untouched, so rows from an earlier call
            // stay.
            if (expenses != null && !expenses.isEmpty()) {
                List<Expense> expenseList = expenses;
                castPanel.removeAllViews();
                int expenseSize = expenseList.size();
                for (int i = 0; i < expenseSize; i++) {
                    Expense expense = expenseList.get(i);
                    View itemView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.item_order_detail_fee, null);
                    TextView tip = (TextView) itemView.findViewById(R.id.tv_tip_left);
                    TextView value = (TextView) itemView.findViewById(R.id.tv_value_right);
                    tip.setText(expense.mKey);
                    value.setText(expense.mValue);
                    // Rows are freshly inflated on each call, so only highlighted values need a
                    // colour set; the others keep the layout's colour.
                    if (expense.mHighlighted) {
                        // 高亮项显示为红色
                        value.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    }
                    castPanel.addView(itemView);

                    // Dividers go only between rows: three expenses give row, divider, row,
                    // divider, row.
                    if (i != expenseSize - 1) {
                        View divider = new View(getActivity());
                        divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(
                                R.color.divider));
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        castPanel.addView(divider);
                    }
                }
            }
        } else {
            // Presale orders hide the Manfan row and the whole expense section (the panel's
            // parent), and leave the total and shipping views as the layout or an earlier call set
            // them.
            manfanInfo.setVisibility(View.GONE);
            ((ViewGroup) castPanel.getParent()).setVisibility(View.GONE);
        }
        PayPresellInfo presellInfo = activity.getPresellInfo();
        if (presellInfo != null) {
            presellContainer.setVisibility(View.VISIBLE);
            // Example: an original price of 20000 and a total of 15000 give a total discount of
            // 50.00; a deduction of 8000 and a deposit of 5000 give a stage-one discount of 30.00,
            // so stage two shows the remaining 20.00.
            double totalDiscount = (activity.orderInfo.originalPrice - activity.orderInfo.getTotalPrice()) / 100.0;
            double stage1Discount = (presellInfo.mPresellDeduction - presellInfo.mPresellDeposit) / 100.0;
            presellStep1Discount.setText(String.format("优惠：￥%.2f", stage1Discount));
            presellStep2Discount.setText(String.format("优惠：￥%.2f", totalDiscount - stage1Discount));
            presellDeposit.setText(String.format("小计：￥%.2f", presellInfo.mPresellDeposit / 100.0));
            presellPayment.setText(String.format("小计：￥%.2f", presellInfo.mPresellPayment / 100.0));
            // Values other than 1 and 2 leave both stages in their normal colour.
            if (presellInfo.mShowPresellProtocol == 1) {
                // 第二阶段置灰
                applyGrayTextColor(presellStep2, presellStep2Discount, presellPayment);
            } else if (presellInfo.mShowPresellProtocol == 2) {
                // 第一阶段置灰
                applyGrayTextColor(presellStep1, presellStep1Discount, presellDeposit);
            }
        }
    }

    /**
     * Colours only the first three arguments, so every call must pass at least three views or it
     * throws ArrayIndexOutOfBoundsException.
     */
    private void applyGrayTextColor(TextView... textViews) {
        for (int i = 0; i < 3; i++) {
            textViews[i].setTextColor(getResources().getColor(R.color.text_main_99));
        }
    }
    
    /**
     * Only delegates; the view fields are not cleared and keep the old views until onCreateView
     * binds new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
