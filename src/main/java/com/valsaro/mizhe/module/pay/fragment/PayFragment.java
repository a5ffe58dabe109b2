/*
 * Renders the checkout page for the hosting PayActivity and reads the buyer's choices back from
 * it. onCreate binds the activity and registers with EventBus; onCreateView finds every view, then
 * calls refresh. refresh redraws the address, the per-brand order items and the presell and
 * certificate sections, and ends with refreshPrices, which writes totals, picks the full-reduction
 * offer and shows either the presell sums or the expense list. The activity supplies all order
 * data, and the only value this fragment sets on it is the matching Manfan. Address, coupon and
 * certificate screens report back through onActivityResult.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.CertificateNotify;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.ExpensesInfo;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.PayPresellInfo;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalyticsPage(value = "结算页面")
public class PayFragment extends BaseFragment {

    private TextView presellStep2Discount;
    private TextView presellStep2;
    private TextView presellDeposit;
    private TextView presellPayment;
    private LinearLayout presellProtocol;
    CheckBox presellCheck;
    private ImageView presellQuestion;
    /**
     * Presell final payment left after coupons and adjustment, in hundredths of the currency unit.
     * It is set only by refreshPrices and does not include the shipping fee that the subtotal text
     * adds.
     */
    double remainingPayment;
    RelativeLayout overseaLayout;
    RelativeLayout overseaJumpLayout;
    PayActivity payActivity;
    /**
     * Reset to an empty string on every refresh and filled from the certificate screen's result
     * (request 10002).
     */
    String certificateName;
    ScrollView scrollView;

    private View receiptRequireLayout;
    View receiptContent;
    private TextView overseaReceiptInfo;

    CustomImageView receiptImage;


    private TextView totalMoney;// 总计
    private TextView customName; // 姓名
    private TextView customPhone; // 手机
    private TextView customAddress; // 地址
    private View addressContainer;
    private View noAddress;
    private ViewGroup orderDataPanel; // 订单内容容器
    private LinearLayout castPanel;
    private LinearLayout manfanInfo;
    private TextView manfanDesc;
    private TextView shippingInfo;
    private RadioButton personalInvoiceRadio;
    private RadioButton companyInvoiceRadio;
    private EditText receiptTitle;
    private LinearLayout receiptLayout;

    private LinearLayout presellLayout;
    // 首款立减
    private TextView presellStep1Discount;
    /** 底部提示 */
    private TextView presellFooter;
    private View presellFooterDivider;

    /**
     * Last non-null address taken from the activity. refresh leaves it unchanged when the activity
     * has none, so it can still hold an earlier address.
     */
    Address address;
    /**
     * One remark field per cart session, rebuilt by buildOrderItems and read by buildRemarkJson.
     * Each field's tag carries its session's mEId.
     */
    private List<EditText> remarkInputs = new ArrayList<EditText>();

    public PayFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 提示补充证件信息或修改地址
    static void showCertificateDialog(PayFragment fragment, String message) {
        // Static and built against fragment.payActivity, so the fragment must already be attached.
        // The dialog offers two actions: the positive button is handled by
        // InsertCertificateDialogListener and the neutral button by OpenAddressDialogListener,
        // each bound to the same fragment.
        new AlertDialog.Builder(fragment.payActivity).setTitle(fragment.getString(R.string.title_hint)).setMessage(message)
                .setPositiveButton(fragment.getString(R.string.insert_certificate_info), new InsertCertificateDialogListener(fragment))
                .setNeutralButton(fragment.getString(R.string.modify_address), new OpenAddressDialogListener(fragment)).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast makes PayActivity the only host that works; any other activity throws
        // ClassCastException here. Registering with EventBus is what routes CertificateNotify
        // events to onEventMainThread.
        payActivity = (PayActivity) getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_pay, container, false);

        scrollView = (ScrollView) findViewById(R.id.sv_pay);
        customName = (TextView) findViewById(R.id.tv_custom_name);
        customPhone = (TextView) findViewById(R.id.tv_custom_phone);
        customAddress = (TextView) findViewById(R.id.tv_custom_address);
        addressContainer = findViewById(R.id.rl_address_container);
        addressContainer.findViewById(R.id.img_edit_address).setVisibility(View.VISIBLE);
        noAddress = findViewById(com.valsaro.mizhe.R.id.tv_no_address);
        overseaLayout = (RelativeLayout) findViewById(R.id.layout_oversea);
        overseaJumpLayout = (RelativeLayout) findViewById(R.id.layout_oversea_jump);
        orderDataPanel = (ViewGroup) findViewById(R.id.ll_order_data_panel);
        castPanel = (LinearLayout) findViewById(R.id.ll_cast_panel);
        manfanInfo = (LinearLayout) findViewById(R.id.ll_manfan_info);
        manfanDesc = (TextView) findViewById(R.id.tv_manfan_desc);
        totalMoney = (TextView) findViewById(R.id.tv_total_money);
        personalInvoiceRadio = (RadioButton) findViewById(R.id.rb_invoice_personal);
        companyInvoiceRadio = (RadioButton) findViewById(R.id.rb_invoice_company);
        receiptTitle = (EditText) findViewById(R.id.edt_receipt_title);
        shippingInfo = (TextView) findViewById(R.id.tv_shipping_info);
        receiptLayout = (LinearLayout) findViewById(R.id.ll_receipt_layout);
        // The whole receipt section is switched by the ConfigManager flag, independent of the
        // order's contents.
        if (ConfigManager.getSharedInstance().isReceiptOpened()) {
            receiptLayout.setVisibility(View.VISIBLE);
        } else {
            receiptLayout.setVisibility(View.GONE);
        }

        receiptRequireLayout = findViewById(R.id.rl_require_receipt);
        overseaReceiptInfo = (TextView) findViewById(R.id.tv_oversea_receipt_info);
        receiptContent = findViewById(R.id.ll_receipt_content);

        receiptImage = (CustomImageView) findViewById(R.id.img_show_receipt);
        receiptRequireLayout.setOnClickListener(new ExpandToggleListener(this));

        // 预售
        presellLayout = (LinearLayout) findViewById(R.id.ll_presell);
        presellStep1Discount = (TextView) findViewById(R.id.tv_presell_step1_discount);
        presellStep2Discount = (TextView) findViewById(R.id.tv_presell_step2_discount);
        presellStep2 = (TextView) findViewById(R.id.tv_presell_step2);
        presellDeposit = (TextView) findViewById(R.id.tv_presell_deposit);
        presellPayment = (TextView) findViewById(R.id.tv_presell_payment);
        presellFooter = (TextView) findViewById(R.id.tv_presell_footer);
        presellFooterDivider = findViewById(R.id.v_presell_footer_divider);
        presellProtocol = (LinearLayout) findViewById(R.id.ll_presell_protocol);
        presellQuestion = (ImageView) findViewById(R.id.iv_precell_question);
        presellCheck = (CheckBox) findViewById(R.id.cb_presell_check);

        ViewGroup payMethodContainer = (ViewGroup) findViewById(R.id.ll_pay_method_container);
        // The pay-method rows are built and owned by the activity, so this fragment keeps no
        // pay-type state of its own.
        payActivity.initPayMethodViews(payMethodContainer, true);
        ((Button) findViewById(R.id.btn_pay_order)).setOnClickListener(new SubmitPayClickListener(this));

        // refresh must come after every findViewById above, because it writes into these views
        // without null checks.
        refresh();

        return mFragmentView;
    }


    /**
     * Presell mode depends only on the activity having presell info. refreshPrices branches on
     * this alone, while refresh also needs mShowPresellProtocol == 1 before it shows the presell
     * block.
     */
    final boolean hasPresellInfo() {
        return payActivity.getPresellInfo() != null;
    }

    /*
    * 刷新页面数据：商品列表、地址信息、营销活动信息、运费 品牌运费 （所有外部数据重绘）
    * 地址栏数据刷新 需要调用此方法
    * */
    public final void refresh() {

        // 当地址不为空，将地址赋值到address字段中
        Address address = payActivity.getAddress();

        // A null address swaps the address card for the no-address prompt. The this.address field
        // is only overwritten when an address exists.
        if (address == null) {
            updateAddressVisibility(false);
        } else {
            updateAddressVisibility(true);
            this.address = address;
            customName.setText(address.mName);
            customPhone.setText(address.mPhone);
            // The region text is followed directly by the detail, with no separator between them.
            customAddress.setText(address.getRegion() + address.mDetail);
        }

        customName.requestFocus();

        // 绘制订单内容
        buildOrderItems();

        // 预售保价金
        PayPresellInfo presellDetail = payActivity.getPresellInfo();
        // The presell views are only ever made visible here, never hidden, and only when the
        // protocol flag is 1. Amounts are in hundredths: a deduction of 5000 and a deposit of 2000
        // give 优惠：￥30.00, and the deposit alone gives 小计：￥20.00.
        if (presellDetail != null && presellDetail.mShowPresellProtocol == 1) {
            presellLayout.setVisibility(View.VISIBLE);
            presellFooter.setVisibility(View.VISIBLE);
            presellFooterDivider.setVisibility(View.VISIBLE);
            presellProtocol.setVisibility(View.VISIBLE);
            presellStep1Discount.setText(String.format("优惠：￥%.2f",
                    (presellDetail.mPresellDeduction - presellDetail.mPresellDeposit) / 100.0));
            presellDeposit.setText(String.format("小计：￥%.2f", presellDetail.mPresellDeposit / 100.0));
            presellPayment.setText(String.format("小计：￥%.2f", presellDetail.mPresellPayment / 100.0));
            presellFooter.setText(String.format("%s 开始支付尾款",
                    TimeUtils.formatMinuteTime(presellDetail.mPreSellPayTimeBegin * 1000)));
            // Greys the step-2 label, the step-2 discount and the final-payment subtotal.
            // refreshPrices later rewrites the discount and subtotal texts but does not change
            // their colour.
            setPresellTextColorGray(presellStep2, presellStep2Discount, presellPayment);
            presellProtocol.setOnClickListener(new AgreementToggleListener(this));
            presellQuestion.setOnClickListener(new PresellProtocolClickListener(this, presellDetail));
        }

        certificateName = "";
        Address defaultAddress = payActivity.getAddress();
        // A certificate prompt appears only when the activity's required level exceeds the
        // address's mCardStatus. Level 1 shows the add-certificate row and level 2 shows the
        // identity-verification jump row. For example, level 2 with mCardStatus 1 shows the jump
        // row, while any higher level leaves both rows as they were.
        if (defaultAddress != null && payActivity.getCertificateLevel() > defaultAddress.mCardStatus) {
            if (payActivity.getCertificateLevel() == 1) {
                overseaJumpLayout.setVisibility(View.GONE);
                overseaLayout.setVisibility(View.VISIBLE);
            } else if (payActivity.getCertificateLevel() == 2) {
                overseaLayout.setVisibility(View.GONE);
                overseaJumpLayout.setVisibility(View.VISIBLE);
                overseaJumpLayout.setOnClickListener(new IdentityVerifyClickListener(this));
            }
        } else {
            overseaJumpLayout.setVisibility(View.GONE);
            overseaLayout.setVisibility(View.GONE);
        }

        // The overseas receipt note depends only on the required level being positive, not on the
        // address.
        if (payActivity.getCertificateLevel() > 0) {
            overseaReceiptInfo.setVisibility(View.VISIBLE);
        } else {
            overseaReceiptInfo.setVisibility(View.GONE);
        }

        // This listener is attached on every refresh, even when defaultAddress is null and the row
        // stays hidden.
        overseaLayout.setOnClickListener(new AddCertificateClickListener(this, defaultAddress));

        // 价格，运费，营销活动
        refreshPrices();
        // Prices are redrawn before the activity is told the refresh finished, so its callback
        // sees the current totals and the chosen Manfan.
        payActivity.onPayFragmentRefreshed();
    }

    /**
     * Exactly one of the address card and the no-address prompt is left visible, and the visible
     * one gets a fresh click listener bound to this fragment.
     */
    private void updateAddressVisibility(boolean hasAddress) {
        if (hasAddress) {
            addressContainer.setVisibility(View.VISIBLE);
            noAddress.setVisibility(View.GONE);
            addressContainer.setOnClickListener(new OpenAddressClickListener(this));
        } else {
            addressContainer.setVisibility(View.GONE);
            noAddress.setVisibility(View.VISIBLE);
            noAddress.setOnClickListener(new OpenAddressItemClickListener(this));
        }
    }

    /** 构造按品牌拆分的订单内容 View */
    private void buildOrderItems() {
        final ArrayList<CartItem> sessionList = payActivity.getCartItems();
        // Clearing both the remark list and the panel first keeps repeated refreshes from
        // duplicating brand blocks. It also stops buildRemarkJson from reading stale remark
        // fields.
        remarkInputs.clear();
        orderDataPanel.removeAllViewsInLayout();
        // A null cart list leaves the order panel empty.
        if (sessionList != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(payActivity);
            int count = 0;
            for (CartItem session : sessionList) {
                // 构建同一品牌的内容
                ViewGroup martLayout = (ViewGroup)layoutInflater.inflate(R.layout.item_order_mart, orderDataPanel, false);
                TextView titleBrand = (TextView) martLayout.findViewById(R.id.tv_mart_label); // 品牌
                martLayout.findViewById(R.id.tv_ship_city); // 品牌发货地
                ImageView mOverseaLogo = (ImageView)martLayout.findViewById(R.id.iv_oversea_logo);
                TextView ral = (TextView) martLayout.findViewById(R.id.tv_ral);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(MizheUtils.dpToPx(5.0F)); // 设置圆角
                drawable.setShape(GradientDrawable.OVAL);
                // The badge colour cycles by session index: sessions 0, 1 and 2 get the three
                // colours in order, and session 3 starts again with the first.
                int color = (count % 3 == 0) ? Color.parseColor("#fea555") : (count % 3 == 1) ? Color.parseColor("#8dbb19") : Color.parseColor("#fb80b4");
                count++;
                drawable.setColor(color);
                ral.setBackgroundDrawable(drawable);
                // Only an event type of exactly "oversea" shows the overseas logo.
                // TextUtils.equals also copes with a null mEventType.
                if (TextUtils.equals("oversea", session.mEventType)) {
                    mOverseaLogo.setVisibility(View.VISIBLE);
                    mOverseaLogo.setImageResource(R.mipmap.ic_oversea);
                } else {
                    mOverseaLogo.setVisibility(View.GONE);
                }
                // emptyIfNull keeps a missing brand or ship city from printing as "null" in the
                // heading.
                titleBrand.setText(String.format("由 %s 从%s发货", emptyIfNull(session.mBrand), emptyIfNull(session.mShipCity)));

                ViewGroup productPanel = (ViewGroup) martLayout.findViewById(R.id.ll_product_panel);
                View productLayout = null;
                // 遍历每个session下的商品列表
                CustomDraweeView productIcon = null;
                TextView productTitle = null;
                TextView promotionText = null; // 优惠信息
                TextView productTips = null; // 提示信息
                TextView productPrice = null;
                TextView productNum = null;
                // session.mProducts is iterated without a null check, so every session must carry
                // a product list.
                for (Product product : session.mProducts) {
                    productLayout = layoutInflater.inflate(R.layout.item_order_confirm, productPanel, false);
                    productIcon = (CustomDraweeView) productLayout.findViewById(R.id.img_product_icon);
                    FrescoHelper.loadSmallImage(product.mImage, productIcon);

                    productTitle = (TextView) productLayout.findViewById(R.id.tv_product_title);

                    promotionText = (TextView) productLayout.findViewById(R.id.promotion_text);

                    productTips = (TextView) productLayout.findViewById(R.id.tv_product_tips);
                    productPrice = (TextView) productLayout.findViewById(R.id.tv_product_price);
                    productNum = (TextView) productLayout.findViewById(R.id.tv_product_num);

                    productTitle.setText(product.mTitle);
                    // The SKU description wins; the general description is shown only when the SKU
                    // one is null or empty.
                    productTips.setText(TextUtils.isEmpty(product.mSkUDes) ? product.mSDescription : product.mSkUDes);
                    productPrice.setText("￥" + MizheUtils.formatNumber(product.mPrice, 100));
                    productNum.setText(String.format("x %d", product.mNum));
                    // Each product inflates a fresh layout, so leaving the promotion view in its
                    // inflated state is enough when the text is empty.
                    if (!TextUtils.isEmpty(product.promotion_text)) {
                        promotionText.setVisibility(View.VISIBLE);
                        promotionText.setText(product.promotion_text);
                    }
                    productPanel.addView(productLayout);
                }
                // 设置商品总价 和 运费
                LinearLayout container = (LinearLayout) martLayout.findViewById(R.id.ll_expense_container);
                // All expense entries except the last become rows in the expense container, and
                // the last entry fills the subtotal label and amount. With three entries, two rows
                // are added and the third becomes the subtotal. Null entries are skipped, so a
                // null last entry leaves the subtotal unset.
                if (session.mExpenses != null) {
                    int expenseSize = session.mExpenses.size();
                    if (expenseSize > 0) {
                        for (int i = 0; i < session.mExpenses.size(); i++) {
                            ExpensesInfo ei = session.mExpenses.get(i);
                            if (ei == null) {
                                continue;
                            }
                            if (i < expenseSize - 1) {
                                LinearLayout expenseLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_pay_sub_expense, null);
                                ((TextView) expenseLayout.findViewById(R.id.tv_label)).setText(ei.mKey);
                                ((TextView) expenseLayout.findViewById(R.id.tv_price)).setText(ei.mValue);
                                container.addView(expenseLayout);
                            } else {
                                ((TextView) martLayout.findViewById(R.id.tv_order_subtotal_lable)).setText(ei.mKey);
                                ((TextView) martLayout.findViewById(R.id.tv_order_subtotal_money)).setText(ei.mValue);
                            }
                        }
                    }
                }
                EditText remarkEditText = (EditText) martLayout.findViewById(R.id.et_remark);
                // The tag becomes this remark's key in buildRemarkJson.
                remarkEditText.setTag(session.mEId);
                martLayout.findViewById(R.id.et_hide);
                remarkEditText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
                remarkInputs.add(remarkEditText);
                orderDataPanel.addView(martLayout);
            }
        }
    }

    /**
     * Colours exactly the first three views given, so callers must pass at least three.
     */
    private void setPresellTextColorGray(TextView... views) {
        for (int i = 0; i < 3; i++) {
            views[i].setTextColor(getResources().getColor(R.color.text_main_99));
        }
    }

    /* 获取发货地运费，品牌运费，营销活动后显示 */
    public final void refreshPrices() {
        List<Product> products = new ArrayList<Product>();


        // A zeroPayFlag of 1 overrides the activity's total and shipping texts with a zero total
        // and free shipping.
        if (payActivity.orderInfo.zeroPayFlag == 1) {
            totalMoney.setText("总计：￥0.00");
            shippingInfo.setText("免运费");
        } else {
            totalMoney.setText(payActivity.getTotalText());
            shippingInfo.setText(payActivity.getShippingText());
        }

        String manfanDescription = "";
        List<Manfan> manfanList = payActivity.getManfanList();
        // The first Manfan whose condition is at most the order's total price wins, so list order
        // decides between several that qualify. For example, conditions 20000 then 10000 with a
        // total of 15000 pick the second.
        if (manfanList != null && manfanList.size() > 0) {
            for (Manfan manfan : manfanList) {
                if (manfan.condition <= payActivity.orderInfo.getTotalPrice()) {
                    manfanDescription = manfan.desc;
                    payActivity.setManfan(manfan);
                    break;
                }
            }
        }

        // An empty description counts as no offer: setManfan(null) then also clears a Manfan
        // chosen above whose desc was empty.
        if (TextUtils.isEmpty(manfanDescription)) {
            payActivity.setManfan(null);
            manfanInfo.setVisibility(View.GONE);
        } else {
            manfanInfo.setVisibility(View.VISIBLE);
            manfanDesc.setText(manfanDescription);
        }

        int allCouponBalance = payActivity.getCouponBalance();
        int adjustMoney = payActivity.orderInfo.adjustMoney;
        // In presell mode the adjustment is added to the coupon balance, and both come off the
        // final payment. With a payment of 10000, coupons of 1500 and an adjustment of 500, the
        // discount reads 优惠：￥20.00 and remainingPayment becomes 8000. With a shippingFee of 1000,
        // the subtotal reads 小计：￥90.00（含运费10.00）.
        if (hasPresellInfo()) {
            allCouponBalance += adjustMoney;
            remainingPayment = payActivity.getPresellInfo().mPresellPayment - allCouponBalance;// 优惠券影响尾款的支付
            presellStep2Discount.setText(String.format("优惠：￥%.2f", (float) allCouponBalance / 100F));
            //设置预售的金额
            if (payActivity.orderInfo.shippingFee > 0) {
                presellPayment.setText(String.format("小计：￥%.2f（含运费%.2f）",
                        (payActivity.getPresellInfo().mPresellPayment - allCouponBalance + payActivity.orderInfo.shippingFee) / 100.0, payActivity.orderInfo.shippingFee / 100.0));
            } else {
                presellPayment.setText(String.format("小计：￥%.2f",
                        (payActivity.getPresellInfo().mPresellPayment - allCouponBalance) / 100.0));
            }

        } else {

            // Outside presell mode the activity's expense list is shown instead, and that list
            // must not be null.
            showExpenses(payActivity.getExpenses());
        }
    }

    // 展示促销列表信息（购买返现支持多个显示）
    private void showExpenses(ArrayList<ExpensesInfo> cast) {
        // An empty list hides the whole panel through its parent. Otherwise the rows are rebuilt
        // from scratch, so earlier calls leave no duplicates.
        if (cast.isEmpty()) {
            ((ViewGroup) castPanel.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) castPanel.getParent()).setVisibility(View.VISIBLE);
            castPanel.removeAllViews();
            for (ExpensesInfo info : cast) {
                View itemView = LayoutInflater.from(payActivity).inflate(R.layout.layout_promotion_item, null);
                TextView tvPromotionKey = (TextView) itemView.findViewById(R.id.tv_promotion_key);
                TextView tvPromotionValue = (TextView) itemView.findViewById(R.id.tv_promotion_value);
                tvPromotionKey.setText(info.mKey);
                tvPromotionValue.setText(info.mValue);
                castPanel.addView(itemView);
            }
        }
    }


    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Collects each session's trimmed remark into a map keyed by the field's tag, skipping blank
     * remarks, and serialises it with Gson using the type from StringMapTypeToken. It returns an
     * empty string rather than JSON when no remark was entered. If two fields share a tag, the
     * later one's text is kept.
     */
    public final String buildRemarkJson() {
        Map<String, String> remarkMap = new HashMap<String, String>();
        for (EditText remarkEditText : remarkInputs) {
            String key = String.valueOf(remarkEditText.getTag());
            String value = remarkEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                remarkMap.put(key, value);
            }
        }
        if (remarkMap.size() > 0) {
            Type type = new StringMapTypeToken(this).getType();
            Gson gson = new Gson();
            return gson.toJson(remarkMap, type);
        }
        return "";
    }

    public final int getInvoiceType() {
        int type = 0;
        // Company is checked first, so it wins if both radios report checked; with neither checked
        // the result is 0.
        if (companyInvoiceRadio.isChecked()) {
            type = 2; // 公司发票
        } else if (personalInvoiceRadio.isChecked()) {
            type = 1; // 个人发票
        }
        return type;
    }

    public final String getReceiptTitle() {
        // Returned exactly as typed, without the trimming applied to remarks.
        return receiptTitle.getText().toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 returns a selected address, 10001 a coupon and 10002 certificate info. Only
        // RESULT_OK is acted on, and other request codes are ignored. Address and coupon updates
        // are posted to a Handler on the calling thread, so they run after onActivityResult has
        // returned.
        switch (requestCode) {
            // 更新选中的地址
            case 1000:
                if (resultCode == getActivity().RESULT_OK) {
                    final Address address = data.getParcelableExtra("address");
                    new Handler().post(new SelectAddressRunnable(this, address));
                }
                break;
            // 更新选中的优惠券
            case 10001:
                if (resultCode == getActivity().RESULT_OK) {
                    final Coupon coupon = data.getParcelableExtra("coupon");
                    new Handler().post(new ApplyCouponRunnable(this, coupon));
                }
                break;
            // 更新所选地址的证件号
            case 10002:
                if (resultCode == getActivity().RESULT_OK) {
                    CertificateInfo info = data.getParcelableExtra("info");
                    if (info != null) {
                        certificateName = info.mName;
                    }
                    // The add-certificate row is hidden only when the returned certificate name
                    // equals the current address's recipient name; otherwise it stays as refresh
                    // left it.
                    if (info != null && payActivity.getAddress() != null && TextUtils.equals(info.mName, payActivity.getAddress().mName)) {
                        overseaLayout.setVisibility(View.GONE);
                    }
                }
                break;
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


    /**
     * EventBus delivers this on the main thread because of the registration in onCreate. A
     * successful notice hides the identity-verification jump row, and an unsuccessful one changes
     * nothing.
     */
    public void onEventMainThread(CertificateNotify notify) {
        if (notify.success) {
            overseaJumpLayout.setVisibility(View.GONE);
        }
    }
}
