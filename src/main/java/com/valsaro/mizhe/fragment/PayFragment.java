/*
 * Builds the checkout page shown inside a PayActivity: receiver address, one block per chosen cart
 * item with its products, fees and a remark box, the oversea identity prompt, the receipt section,
 * the price summary and the submit button. It holds no prices of its own; every amount is read
 * from the host activity as an integer and divided by 100 for display, and refreshView re-reads
 * them all in one pass. Submit runs a chain of checks before calling the activity's createTrade.
 * Address, certificate and coupon screens are opened for result, and onActivityResult pushes their
 * answers back into the activity. The activity can read the remarks and invoice choices through
 * the public getters.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AddAndModifyCertificateActivity;
import com.valsaro.mizhe.activity.AddressActivity;
import com.valsaro.mizhe.activity.AddressItemActivity;
import com.valsaro.mizhe.activity.PayActivity;
import com.valsaro.mizhe.pay.WeixinPay;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.CartItem;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Manfan;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayFragment extends BaseMizheFragment {
    /**
     * Host activity, cast in onCreate; a host of any other type makes that cast throw
     * ClassCastException.
     */
    PayActivity mActivity;
    /**
     * Set only by setAddress with a non-null address; a null address hides the card but leaves
     * this value as it was, and the submit check reads it.
     */
    Address mCurAddress;

    private TextView mRecvName, mRecvPhone, mRecvAddress;
    /**
     * The address card and the no-address prompt are shown as opposites by showAddressView.
     */
    private View mDefaultAddrView;
    private View mNoAddrView;
    /**
     * Its visibility doubles as the flag for a pending identity check: while it is visible, submit
     * does not reach createTrade.
     */
    RelativeLayout mLayoutOversea;
    private ViewGroup mOrderDataPanel;
    private TextView mTotalPrice;
    private TextView mTotalMoney;
    /**
     * Holds one inflated row per expense; refreshTotalAndMj rebuilds it from scratch.
     */
    private LinearLayout mExpansesLayout;
    private View mPriceOffPanel;
    private TextView mPriceOff;
    private LinearLayout mPromotionPanel;
    private TextView mPromotionDesc;
    /**
     * Summary price row, shown only when some expense, discount or shipping fee changes the plain
     * total.
     */
    private View vPrice;
    private TextView tvPrice;
    private RadioButton mInvoiceCompany;
    private RadioButton mInvoicePersonal;
    private EditText mInvoiceHead;
    private View mPointPanel;
    private TextView mPointLabel;
    private View mShippingFeePanel;
    private TextView tvShippingFee;
    private TextView mTvShippingInfo;

    private LinearLayout mReceiptLayout;
    private View mViewRequireReceipt;
    private TextView mTvReceiptInfo;
    View mViewReceiptContent;
    CustomImageView mShowReceiptImage;
    ScrollView mParentScrollView;

    /**
     * Kept parallel to mRemarkLayoutListeners: index i of each list belongs to the same remark
     * box, and removeRemarkLayoutListeners depends on that pairing.
     */
    private List<EditText> mEtRemarkList = new ArrayList<EditText>();
    private List<ViewTreeObserver.OnGlobalLayoutListener> mRemarkLayoutListeners = new ArrayList<ViewTreeObserver.OnGlobalLayoutListener>();

    /**
     * Request codes for results handled in onActivityResult; the address screens use the literal
     * 1000 instead.
     */
    private static final int REQUEST_COUPON = 10001;
    private static final int REQUEST_OVERSEA = 10002;

    /**
     * Name returned by the certificate screen; cleared to empty on each refreshOverSeaInfo and
     * compared with the address name on submit.
     */
    String mResultName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onCreateView, because initView and the refresh methods call into the
        // activity straight away.
        mActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first so initView can look up its views and refreshView can fill them before
        // the view is returned.
        mFragmentView = inflater.inflate(R.layout.fragment_pay, container, false);

        initView();
        refreshView();

        return mFragmentView;
    }

    private void initView() {
        mParentScrollView = (ScrollView) findViewById(R.id.svParent);
        mExpansesLayout = (LinearLayout) findViewById(R.id.linear_TotalAndMj);
        mRecvName = (TextView) findViewById(R.id.tv_recv_name);
        mRecvPhone = (TextView) findViewById(R.id.tv_recv_phone);
        mRecvAddress = (TextView) findViewById(R.id.tv_recv_address);
        mDefaultAddrView = findViewById(R.id.rl_address);
        mDefaultAddrView.findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
        mNoAddrView = findViewById(R.id.rl_noaddress);
        mLayoutOversea = (RelativeLayout) findViewById(R.id.layout_oversea_verify);
        mOrderDataPanel = (ViewGroup) findViewById(R.id.pay_order_datapanel);
        mPointPanel = findViewById(R.id.rl_point);
        mPointLabel = (TextView) findViewById(R.id.tv_point);
        mPriceOffPanel = findViewById(R.id.rl_price_offs);
        mPriceOff = (TextView) findViewById(R.id.tv_offs);
        mPromotionPanel = (LinearLayout) findViewById(R.id.layout_promotion);
        mPromotionDesc = (TextView) findViewById(R.id.tv_promotion_desc);
        mTotalPrice = (TextView) findViewById(R.id.tv_VariableValue);
        mTotalMoney = (TextView) findViewById(R.id.pay_total_money);
        mInvoicePersonal = (RadioButton) findViewById(R.id.rb_invoice_personal);
        mInvoiceCompany = (RadioButton) findViewById(R.id.rb_invoice_company);
        mInvoiceHead = (EditText) findViewById(R.id.et_invoice_head);
        vPrice = findViewById(R.id.v_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        mShippingFeePanel = findViewById(R.id.rl_shipping_fee);
        tvShippingFee = (TextView) findViewById(R.id.tv_shipping_fee);
        mTvShippingInfo = (TextView) findViewById(R.id.tv_offs_title);

        // 小票区域按配置显示
        mReceiptLayout = (LinearLayout) findViewById(R.id.layout_receipt);
        // Receipt section visibility follows the app config, read once each time the view is
        // created.
        if (AppConfig.getInstance().isReceiptEnabled()) {
            mReceiptLayout.setVisibility(View.VISIBLE);
        } else {
            mReceiptLayout.setVisibility(View.GONE);
        }
        mViewRequireReceipt = findViewById(R.id.lly_receipt_title);
        mTvReceiptInfo = (TextView) findViewById(R.id.tv_receipt);
        mViewReceiptContent = findViewById(R.id.tv_receipt_content);
        mShowReceiptImage = (CustomImageView) findViewById(R.id.iv_show_receipt);
        // The title row toggles the receipt content and swaps the arrow to match.
        mViewRequireReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewReceiptContent.getVisibility() == View.VISIBLE) {
                    mShowReceiptImage.setImageResource(R.drawable.arrow_gray_down);
                    mViewReceiptContent.setVisibility(View.GONE);
                } else {
                    mShowReceiptImage.setImageResource(R.drawable.arrow_gray_up);
                    mViewReceiptContent.setVisibility(View.VISIBLE);
                    // Posted so the scroll runs after the newly visible content has been laid out,
                    // bringing about 40dp more of the page into view.
                    mViewReceiptContent.post(new Runnable() {
                        @Override
                        public void run() {
                            mParentScrollView.smoothScrollBy(0, Utils.dip2px(getActivity(), 40));
                        }
                    });
                }
            }
        });

        ViewGroup payMethodContainer = (ViewGroup) findViewById(R.id.ll_paymethod_container);
        // The activity adds the payment method rows into this container.
        mActivity.generatePayMethods(payMethodContainer, true);

        Button sumbitBtn = (Button) findViewById(R.id.pay_submit);
        sumbitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kPayClicks", "结算");
                // Checks run in order and the first failing one stops the submit: a missing
                // address or one whose id is 0, then a visible oversea prompt, then pay bank 3
                // while WeixinPay reports WeChat as unavailable.
                if (mCurAddress == null || mCurAddress.mId == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.dlg_warm_prompt);
                    builder.setMessage(R.string.pay_address_hint);
                    builder.setNegativeButton(R.string.btn_cancel, null);
                    builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                            // Request 1000 comes back in onActivityResult, which passes the new
                            // address to the activity.
                            IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, intent, 1000);
                        }
                    });
                    builder.show();
                    mParentScrollView.scrollTo(0, 0);
                } else if (mLayoutOversea.getVisibility() == View.VISIBLE) {
                    // A returned certificate name that differs from the address name gets the
                    // failure dialog; no name yet, or a matching name while the prompt is still
                    // visible, gets the toast instead.
                    if (!TextUtils.isEmpty(mResultName) && !TextUtils.equals(mResultName, mCurAddress.mName)) {
                        showOverseaFailedDialog(getString(R.string.result_name_not_same_to_address));
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.toast_identification_card), Toast.LENGTH_LONG).show();
                        mParentScrollView.scrollTo(0, 0);
                    }
                } else if ((mActivity.getPayBank() == 3)
                        && !WeixinPay.getInstance().isWeixinAvailable(mActivity)) {
                    Toast.makeText(getActivity(), getString(R.string.error_banklist_url), Toast.LENGTH_LONG).show();
                    mParentScrollView.scrollTo(0, 0);
                } else {
                    // All checks passed, so the order is handed to the activity.
                    mActivity.createTrade();
                }
            }
        });
    }

    public void refreshView() {
        // Rebuilds every section from the activity's current data; refreshPriceOff runs last and
        // also updates the activity's chosen full-reduction tier.
        setAddress(mActivity.getCurAddress());
        mRecvName.requestFocus();
        refreshOrderView();
        refreshOverSeaInfo();
        refreshTotalPrice();
        refreshTotalAndMj();
        refreshPriceOff();
    }

    private void refreshTotalPrice(){
        ArrayList<CartItem> listCartItems = mActivity.getChosenCartItemList();
        // With useFirstItemPrice set and at least one chosen item, the first item's price is shown
        // instead of the origin price; a price of 12990 shows as "￥129.90".
        if (mActivity.tradeInfo.useFirstItemPrice && listCartItems != null && listCartItems.size() > 0){
            mTotalPrice.setText(String.format("￥%.2f", listCartItems.get(0).price / 100.0));
        }else{
            mTotalPrice.setText(String.format("￥%.2f", mActivity.getOriginPrice() / 100.0));
        }
    }

    private void refreshTotalAndMj() {
        // Cleared first so that repeated refreshes do not stack duplicate rows.
        mExpansesLayout.removeAllViews();
        List<Expense> listExpense = mActivity.tradeInfo.expenses;
        if (listExpense != null && listExpense.size() > 0) {
            for (int i = 0; i < listExpense.size(); i++) {
                // Inflated with no parent, so the layout params on the row's root element are not
                // applied.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.view_item_total_and_mj, null);
                TextView tvMi = (TextView) view.findViewById(R.id.tv_VariableName);
                TextView tvMj = (TextView) view.findViewById(R.id.tv_VariableValue);
                tvMi.setText(listExpense.get(i).mKey);
                tvMj.setText(listExpense.get(i).mValue);
                mExpansesLayout.addView(view);
            }
        }
    }

    /**
     * A null address only switches to the no-address prompt; mCurAddress and the text views keep
     * their old values.
     */
    public void setAddress(Address address) {
        if (address == null) {
            showAddressView(false);
        } else {
            showAddressView(true);
            mCurAddress = address;
            mRecvName.setText(address.mName);
            mRecvPhone.setText(address.mPhone);
            mRecvAddress.setText(address.getRegion() + address.mDetail);
        }
    }

    private void showAddressView(boolean hasAddress) {
        if (hasAddress) {
            mDefaultAddrView.setVisibility(View.VISIBLE);
            mNoAddrView.setVisibility(View.GONE);
            // An existing address opens the address list with address_type 0, and an empty one
            // opens the add-address screen; both use request 1000.
            mDefaultAddrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("address_type", 0);
                    IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, intent, 1000);
                }
            });
        } else {
            mDefaultAddrView.setVisibility(View.GONE);
            mNoAddrView.setVisibility(View.VISIBLE);
            mNoAddrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                    IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, intent, 1000);
                }
            });
        }
    }

    public void refreshOrderView() {
        // Listeners are removed before mEtRemarkList is cleared, because removal looks up each
        // remark box by index in that list.
        ArrayList<CartItem> cartItems = mActivity.getChosenCartItemList();
        removeRemarkLayoutListeners();
        mEtRemarkList.clear();
        // Old item blocks are removed so the panel matches the current cart list.
        mOrderDataPanel.removeAllViewsInLayout();
        if (cartItems != null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Counts the blocks so the label colour can cycle.
            int order = 0;
            for (CartItem item : cartItems) {
                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.listitem_order_view, mOrderDataPanel, false);
                TextView subTotalLabel = (TextView) container.findViewById(R.id.tv_subprice_label);
                TextView brandText = (TextView) container.findViewById(R.id.order_view_brand);
                container.findViewById(R.id.iv_brand_desc);
                ImageView ivOversea = (ImageView) container.findViewById(R.id.iv_oversea_purchase);
                TextView tvOrderLabel = (TextView) container.findViewById(R.id.order_label);

                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(Utils.dip2px(getActivity(), 5));
                gd.setShape(GradientDrawable.OVAL);
                int cornerColor;
                // Cycles through three label colours by position: blocks 0, 3 and 6 get the first,
                // 1 and 4 the second, 2 and 5 the third.
                switch (order % 3) {
                    case 0:
                        cornerColor = Color.parseColor("#fea555");
                        break;
                    case 1:
                        cornerColor = Color.parseColor("#8dbb19");
                        break;
                    case 2:
                    default:
                        cornerColor = Color.parseColor("#fb80b4");
                        break;
                }
                order++;
                gd.setColor(cornerColor);
                tvOrderLabel.setBackgroundDrawable(gd);

                // Only items whose event type is exactly "oversea" show the oversea badge.
                if (TextUtils.equals("oversea", item.mEventType)) {
                    ivOversea.setVisibility(View.VISIBLE);
                    ivOversea.setImageResource(R.drawable.ic_oversea);
                } else {
                    ivOversea.setVisibility(View.GONE);
                }

                // 设置brand
                brandText.setText(String.format("由 %s 从%s发货", convertNull(item.mBrand), convertNull(item.mShipCity)));
                // 设置展开商品列表
                ViewGroup productPanel = (ViewGroup) container.findViewById(R.id.order_product_panel);
                for (Product pro : item.mProducts) {
                    View productItem = inflater.inflate(R.layout.listitem_order_view_product, productPanel, false);
                    CustomDraweeView productImage = (CustomDraweeView) productItem.findViewById(R.id.product_image);
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(pro.mImage, productImage);
                    TextView productDesc = (TextView) productItem.findViewById(R.id.tv_product_desc);
                    TextView product_promotion = (TextView) productItem.findViewById(R.id.product_promotion);
                    TextView productSku = (TextView) productItem.findViewById(R.id.product_sku);
                    TextView productPrice = (TextView) productItem.findViewById(R.id.product_price);
                    TextView productCount = (TextView) productItem.findViewById(R.id.product_count);
                    productDesc.setText(pro.mTitle);
                    // The SKU description is preferred, with the short description as the fallback
                    // when it is null or empty.
                    String desc = TextUtils.isEmpty(pro.mSkUDes) ? pro.mSDescription : pro.mSkUDes;
                    productSku.setText(desc);
                    productPrice.setText("￥" + Utils.deRound(pro.mPrice, 100));
                    productCount.setText(String.format("x %d", pro.mNum));
                    // The promotion line is made visible only when there is promotion text;
                    // otherwise it keeps the visibility from the layout.
                    if (!TextUtils.isEmpty(pro.promotion_text)) {
                        product_promotion.setVisibility(View.VISIBLE);
                        product_promotion.setText(pro.promotion_text);
                    }
                    productPanel.addView(productItem);
                }

                TextView promotion_fee = (TextView) container.findViewById(R.id.price_offs);
                View promotion_fee_layout = (View) container.findViewById(R.id.rl_item_price_offs);
                // A positive promotion fee is shown negated as a deduction; zero or less hides the
                // row.
                if (item.promotion_fee > 0) {
                    promotion_fee_layout.setVisibility(View.VISIBLE);
                    promotion_fee.setText(Utils.deRound(-item.promotion_fee, 100, 2));
                } else {
                    promotion_fee_layout.setVisibility(View.GONE);
                }

                TextView itemTotalPriceView = (TextView) container.findViewById(R.id.pay_item_price);
                // Shop subtotal without shipping; 4550 shows as "￥45.50".
                itemTotalPriceView.setText(String.format("￥%.2f", item.price / 100.));

                //店铺是否有运费
                if (mActivity.getShippingFeeMap() != null &&
                        mActivity.getShippingFeeMap().get(item.mEId) != null &&
                        mActivity.getShippingFeeMap().get(item.mEId) > 0) {                            //有运费
                    int shippingFee = mActivity.getShippingFeeMap().get(item.mEId);
                    //店铺小计运费
                    subTotalLabel.setText("小计（含运费"
                            + String.format("%d", shippingFee / 100) + "）:");
                    //店铺小计的价格，加上运费
                    itemTotalPriceView.setText(String.format("￥%.2f", (shippingFee + item.price) / 100.));
                }

                EditText remarkEditText = (EditText) container.findViewById(R.id.pay_remark);
                // The tag carries the shop id, which getRemark turns into the JSON key for this
                // box's text.
                remarkEditText.setTag(item.mEId);
                container.findViewById(R.id.pay_remark_panel);

                // Registered on each remark box's tree observer and recorded so the next refresh
                // or onDestroyView can unregister it.
                ViewTreeObserver.OnGlobalLayoutListener remarkLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    private boolean imeOpenPrevious = false;
                    private boolean imeOpenCurrent = false;

                    @Override
                    public void onGlobalLayout() {
                    }
                };
                remarkEditText.getViewTreeObserver().addOnGlobalLayoutListener(remarkLayoutListener);
                // Both lists get one entry in the same pass, which keeps their indexes paired.
                mRemarkLayoutListeners.add(remarkLayoutListener);
                mEtRemarkList.add(remarkEditText);

                mOrderDataPanel.addView(container);
            }
        }
    }

    private void refreshOverSeaInfo() {
        // Reset so that a name from an earlier certificate result does not affect the next submit.
        mResultName = "";

        final Address curAddress = mActivity.getCurAddress();
        // The prompt shows when the activity's oversea status is higher than the address's card
        // status, for example 2 against 1; equal values or no address hide it.
        if (curAddress != null && mActivity.getOverseaStatus() > curAddress.mCardStatus) {
            mLayoutOversea.setVisibility(View.VISIBLE);
        } else {
            mLayoutOversea.setVisibility(View.GONE);
        }

        // The receipt info text follows the same status: any positive value shows it.
        if (mActivity.getOverseaStatus() > 0) {
            mTvReceiptInfo.setVisibility(View.VISIBLE);
        } else {
            mTvReceiptInfo.setVisibility(View.GONE);
        }

        // The listener keeps the address read at this refresh and prefills the certificate screen
        // with its card number and name.
        mLayoutOversea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddAndModifyCertificateActivity.class);
                CertificateInfo info = new CertificateInfo();
                info.mNumber = curAddress.mCardNumber;
                info.mName = curAddress.mName;
                intent.putExtra("info", info);
                intent.putExtra("oversea_status", mActivity.getOverseaStatus());
                IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, intent, REQUEST_OVERSEA);
            }
        });
    }

    public void refreshPriceOff() {
        // Coupon, points and shipping are each shown only when positive; a coupon of 500 shows as
        // "￥-5.00".
        int priceOffs = mActivity.getCouponOff();
        if (priceOffs > 0) {
            mPriceOffPanel.setVisibility(View.VISIBLE);
            mPriceOff.setVisibility(View.VISIBLE);
            mPriceOff.setText(String.format("￥-%.2f", priceOffs / 100.0));
        } else {
            mPriceOffPanel.setVisibility(View.GONE);
            mPriceOff.setVisibility(View.GONE);
        }

        int pointOffs = mActivity.getPointFee();
        if (pointOffs > 0) {
            mPointPanel.setVisibility(View.VISIBLE);
            mPointLabel.setText(String.format("￥-%.2f", pointOffs / 100.0));
        } else {
            mPointPanel.setVisibility(View.GONE);
        }

        if (mActivity.getShippingFee() > 0) {
            mShippingFeePanel.setVisibility(View.VISIBLE);
            tvShippingFee.setText(String.format("￥%.2f", mActivity.getShippingFee() / 100.0));
            mTvShippingInfo.setText(String.format("（含运费%.2f）", mActivity.getShippingFee() / 100.0));
        } else {
            mShippingFeePanel.setVisibility(View.GONE);
            // With no shipping fee the subtotal title shows free shipping instead of an amount.
            mTvShippingInfo.setText("（免运费）");
        }
        // Amount due is payment plus shipping: 9800 and 1000 show as "￥108.00".
        mTotalMoney.setText(String.format("￥%.2f", (mActivity.getPayment() + mActivity.getShippingFee()) / 100.0));

        // The first full-reduction tier in list order whose condition is at or below the payment
        // wins and is stored on the activity, so the list order decides which tier applies.
        // Shipping is not part of this comparison.
        String promotion = null;
        List<Manfan> manfanList = mActivity.getManfanList();
        if (manfanList != null && manfanList.size() > 0) {
            for (Manfan manfan : manfanList) {
                if (manfan.condition <= mActivity.getPayment()) {
                    promotion = manfan.desc;
                    mActivity.setManfan(manfan);
                    break;
                }
            }
        }

        // No match, or a matched tier with an empty desc, stores null on the activity and hides
        // the panel; in the second case this null replaces the tier stored just above.
        if (TextUtils.isEmpty(promotion)) {
            mActivity.setManfan(null);
            mPromotionPanel.setVisibility(View.GONE);
        } else {
            mPromotionPanel.setVisibility(View.VISIBLE);
            mPromotionDesc.setText(promotion);
        }

        List<Expense> listExpense = mActivity.tradeInfo.expenses;
        // Same amount as mTotalMoney, but shown only when something adjusts the price.
        if ((listExpense != null && listExpense.size() > 0) || priceOffs > 0 || pointOffs > 0 || mActivity.getShippingFee() > 0) {
            vPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(String.format("￥%.2f", (mActivity.getPayment() + mActivity.getShippingFee()) / 100f));
        } else {
            vPrice.setVisibility(View.GONE);
        }
    }

    /**
     * The retry button only closes the dialog; the neutral button opens the address list with
     * request 1000, as the address card does.
     */
    final void showOverseaFailedDialog(String error) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity).setTitle(getString(R.string.oversea_failed));
        dlg.setMessage(error).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(getString(R.string.change_recv_address), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("address_type", 0);
                IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, intent, 1000);
            }
        });
        dlg.create().show();
    }

    /**
     * Maps null to the empty string and returns any other string unchanged.
     */
    public String convertNull(String origin) {
        return origin == null ? "" : origin;
    }

    /**
     * Opens the same address list as tapping the address card, so its result is handled by the
     * 1000 case.
     */
    public void changeAddress() {
        Intent it = new Intent(getActivity(), AddressActivity.class);
        it.putExtra("address_type", 0);
        IntentUtils.startActivityForResultAnimFromLeft(PayFragment.this, it, 1000);
    }

    /**
     * Builds a JSON object from shop id to trimmed remark, for example {"123":"gift wrap"}. Empty
     * remarks are left out, boxes with the same tag keep the last one's text, and no remarks at
     * all gives "".
     */
    public String getRemark() {
        Map<String, String> remarkMaps = new HashMap<String, String>();
        for (EditText editText : mEtRemarkList) {
            String key = String.valueOf(editText.getTag());
            String val = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(val)) {
                remarkMaps.put(key, val);
            }
        }
        if (remarkMaps.size() > 0) {
            return MizheApplication.getGson().toJson(remarkMaps, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } else {
            return "";
        }
    }

    /**
     * Company takes precedence and gives 2; personal gives 1; neither checked gives 0.
     */
    public int getInvoiceType() {
        if (mInvoiceCompany.isChecked()) {
            return 2;
        } else if (mInvoicePersonal.isChecked()) {
            return 1;
        }
        return 0;
    }

    /**
     * Returned as typed, without trimming, unlike the remarks.
     */
    public String getInvoice() {
        return mInvoiceHead.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen address goes to the activity's changeAddress.
                    Address selectAddress = data.getParcelableExtra("address");
                    PayActivity activityPay = (PayActivity) getActivity();
                    activityPay.changeAddress(selectAddress);
                }
                break;
            case REQUEST_COUPON:
                if (resultCode == Activity.RESULT_OK) {
                    // The coupon is stored on the activity first, so refreshPriceOff reads the new
                    // discount.
                    Coupon coupon = (Coupon) data.getParcelableExtra("coupon");
                    mActivity.setCoupon(coupon);

                    refreshPriceOff();
                }
                break;
            case REQUEST_OVERSEA:
                if (resultCode == Activity.RESULT_OK) {
                    CertificateInfo info = (CertificateInfo) data.getParcelableExtra("info");
                    if (info != null) {
                        // The name is kept even when it does not match, so the next submit can
                        // show the mismatch dialog.
                        mResultName = info.mName;
                    }
                    // The prompt is hidden only when the returned name equals the current address
                    // name, which lets submit get past the oversea check.
                    if (info != null && mActivity.getCurAddress() != null && TextUtils.equals(info.mName, mActivity.getCurAddress().mName)) {
                        mLayoutOversea.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Indexes mEtRemarkList with the listener index, so both lists must be the same length and
     * mEtRemarkList must not be cleared before this runs.
     */
    private void removeRemarkLayoutListeners() {
        for (int i = 0; i < mRemarkLayoutListeners.size(); i++) {
            mEtRemarkList.get(i).getViewTreeObserver().removeGlobalOnLayoutListener(mRemarkLayoutListeners.get(i));
        }
        mRemarkLayoutListeners.clear();
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super.onDestroyView tears the view down, while the remark
        // boxes' observers can still be reached.
        removeRemarkLayoutListeners();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
