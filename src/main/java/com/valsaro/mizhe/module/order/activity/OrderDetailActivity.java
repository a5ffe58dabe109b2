/*
 * Shows one order's detail. onCreate builds a ListView whose header holds receiver, shipment,
 * order, fee and presale views and whose footer holds invoice and remark views, and it keeps
 * references to them in package-private fields. onResume calls loadOrderDetail, which queues a
 * GetOrderDetailRequest that reports to requestCallback. bindOrderDetail fills those fields from
 * an OrderDetail, so it needs onCreate to have run first. A group-buy countdown timer is created
 * during binding, replaced on each rebind and cancelled in onDestroy, and an EventBus TextHolder
 * event hides the confirm button.
 */
package com.valsaro.mizhe.module.order.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.data.TextHolder;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.Shipment;
import com.valsaro.mizhe.model.ShipmentState;
import com.valsaro.mizhe.module.order.adapter.OrderProductAdapter;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.OrderDetail;
import com.valsaro.mizhe.module.order.request.GetOrderDetailRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.CountDownTimer2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 订单详情页面
 */
@AnalyticsPage(value = "订单详情页")
public class OrderDetailActivity extends BaseSwipeBackActivity {

    /**
     * Order id read from the "oid" intent extra; when it is empty, onResume only shows a toast and
     * never loads.
     */
    private String orderId;
    private ListView listView;

    /**
     * Product rows of the list; bindOrderDetail also hands it refund info and the whole detail
     * before reloading its items.
     */
    OrderProductAdapter adapter;

    TextView customNameView;
    TextView customPhoneView;
    TextView customAddressView;
    /**
     * These four are reassigned for every shipment row in bindOrderDetail, so after binding they
     * point at the views of the last shipment.
     */
    RelativeLayout logisticsLayout;
    TextView currentPositionView;
    TextView currentTimeView;
    TextView bagView;
    LinearLayout shipmentsContainer;


    View orderIdLayout;
    TextView orderIdView;
    TextView createTimeView;
    TextView orderStateView;
    TextView orderLogisticsView;
    TextView brandInfoView;

    LinearLayout feeContainer;

    View presellLayout;
    TextView depositPriceView;
    TextView depositStatusView;
    TextView finalPriceView;
    TextView finalStatusView;


    View llInvoice;
    TextView tvInvoiceType;
    TextView tvInvoiceHead;

    View llRemark;
    TextView tvRemark;

    /**
     * quickWatchButton comes from the activity layout, while confirmButton is looked up under the
     * same id inside the header view, so the two are distinct buttons.
     */
    Button quickWatchButton;
    Button confirmButton;

    TextView groupDescView;
    RelativeLayout orderHandleLayout;

    EmptyView emptyView;
    /**
     * Only one group-buy countdown is kept; the previous one is cancelled before a new one is
     * assigned.
     */
    CountDownTimer2 countDownTimer;

    /**
     * Latest detail request, kept so loadOrderDetail can finish a still-running one before sending
     * another.
     */
    private GetOrderDetailRequest request;

    public OrderDetailActivity() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fills the views with the loaded order detail.
     */
    static void bindOrderDetail(OrderDetailActivity activity, OrderDetail detail) {
        // A null detail leaves every view as it was.
        if (detail == null) {
            return;
        }
        activity.customNameView.setText(detail.mReceiveName);
        activity.customPhoneView.setText(detail.mReceivePhone);
        activity.customAddressView.setText(detail.mReceiveAddress);

        // When shipments are present, the container is cleared and rebuilt with one inflated row
        // per shipment; otherwise it is hidden entirely.
        if (detail.mRecentShipments != null && detail.mRecentShipments.size() != 0) {
            activity.shipmentsContainer.removeAllViews();
            int shipmentCount = detail.mRecentShipments.size();
            for (int index = 0; index < shipmentCount; index++) {
                Shipment shipment = detail.mRecentShipments.get(index);
                // Inflated with attachToRoot false so the row gets the container's layout params
                // but is added explicitly below, after any divider.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.shipment_item, activity.shipmentsContainer, false);
                activity.logisticsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_detail_logistics);
                activity.currentPositionView = (TextView) itemView.findViewById(R.id.tv_current_position);
                activity.currentTimeView = (TextView) itemView.findViewById(R.id.tv_current_time);
                activity.bagView = (TextView) itemView.findViewById(R.id.tv_bag);

                // products contained in this package; no ids means every product
                List<Integer> oiids = shipment.mOiids;
                // mOiids must be non-null. An empty list assigns every product to this package;
                // otherwise products are matched by mOIId in the order of the ids, so an id listed
                // twice adds its product twice and an id with no match adds nothing.
                ArrayList<Product> products = new ArrayList<>();
                if (oiids.size() == 0) {
                    products.addAll(detail.mProducts);
                }
                for (int i = 0; i < oiids.size(); i++) {
                    for (Product product : detail.mProducts) {
                        if (product.mOIId == oiids.get(i).intValue()) {
                            products.add(product);
                        }
                    }
                }

                // A single shipment gets the generic logistics title; with several, rows are
                // numbered from 1, so the third row reads 包裹3.
                if (shipmentCount < 2) {
                    activity.bagView.setText(R.string.title_logistics_info);
                } else {
                    activity.bagView.setText("包裹" + (index + 1));
                }

                // Without a tracking entry, the row shows the company and waybill number.
                // mCreateTime is read as epoch seconds and multiplied by 1000 for the millisecond
                // formatter; an empty or non-numeric value hides the time view.
                if (shipment.mLastDetail == null) {
                    activity.currentPositionView.setText(shipment.mCompany + "：" + shipment.mOutSid);
                    if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        try {
                            activity.currentTimeView.setText(format.format(Long.valueOf(Long.parseLong(shipment.mCreateTime) * 1000L)));
                        } catch (NumberFormatException e) {
                            activity.currentTimeView.setVisibility(View.GONE);
                        }
                    } else {
                        activity.currentTimeView.setVisibility(View.GONE);
                    }
                } else {
                    // With a tracking entry, its description and display time are used instead.
                    ShipmentState lastDetail = shipment.mLastDetail;
                    activity.currentPositionView.setText(lastDetail.mDesc);
                    activity.currentTimeView.setText(lastDetail.getDisplayTime());
                }

                // Each row's listener gets its own shipment and the product list computed for it
                // above.
                activity.logisticsLayout.setOnClickListener(new ShipmentClickListener(activity, shipment, products));

                // A 1dp divider goes before every row except the first, since the container was
                // emptied at the start of the loop.
                if (activity.shipmentsContainer.getChildCount() > 0) {
                    View divider = new View(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MizheUtils.dpToPx(1.0F)));
                    divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_divider));
                    activity.shipmentsContainer.addView(divider);
                }
                activity.shipmentsContainer.addView(itemView);
            }
        } else {
            activity.shipmentsContainer.setVisibility(View.GONE);
        }

        // The id is shown followed by the clipboard hint; a long press on the whole id row is what
        // copies it.
        activity.orderIdView.setText(detail.mId + " " + activity.getString(R.string.tip_clipboard));
        if (detail.mBrandInfo != null) {
            activity.brandInfoView.setText(detail.mBrandInfo);
        }
        activity.orderIdLayout.setOnLongClickListener(new CopyOrderIdListener(activity, detail));
        activity.createTimeView.setText(TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", detail.mGeneratedTime.longValue()));
        // Server-supplied status text wins; otherwise the text comes from a string resource chosen
        // by the status code.
        if (!TextUtils.isEmpty(detail.mStatusText)) {
            activity.orderStateView.setText(detail.mStatusText);
        } else {
            activity.orderStateView.setText(Order.getTradeStatusStringResourceId(detail.mStatus));
        }
        activity.orderLogisticsView.setText(OrderDetail.getHtmlText(detail.mTip));

        // Refund info and the detail go to the adapter here, before its items are reloaded and
        // notified further down.
        activity.adapter.setRefundInfo(detail.mEventType, detail.mRefundType);
        activity.adapter.setOrderDetail(detail);

        // Rows are rebuilt only when expenses exist; a null or empty list leaves whatever the
        // container already held. Each row pairs mKey on the left with mValue on the right.
        if (detail.mExpenses != null && !detail.mExpenses.isEmpty()) {
            activity.feeContainer.removeAllViews();
            int expenseCount = detail.mExpenses.size();
            for (int index = 0; index < expenseCount; index++) {
                Expense expense = detail.mExpenses.get(index);
                View feeView = LayoutInflater.from(activity).inflate(R.layout.item_order_detail_fee, null);
                TextView keyView = (TextView) feeView.findViewById(R.id.tv_tip_left);
                TextView valueView = (TextView) feeView.findViewById(R.id.tv_value_right);
                keyView.setText(expense.mKey);
                valueView.setText(expense.mValue);
                activity.feeContainer.addView(feeView);
            }
        }

        // Presale orders only. Amounts are stored in cents and shown with two decimals, so an
        // mDeposit of 12345 becomes ￥123.45.
        if (detail.mIsPresell == 1) {
            activity.presellLayout.setVisibility(View.VISIBLE);
            activity.depositPriceView.setText(String.format("￥%.2f", detail.mDeposit / 100.0F));
            activity.finalPriceView.setText(String.format("￥%.2f", detail.mFinalPayment / 100.0F));
            // While unpaid, mPresellStatus 0 means the deposit is still due. Otherwise the current
            // time in epoch seconds is compared with the final-payment window. Before
            // mPresellBeginTime, the final payment has not started and its start time is shown.
            // Before mPresellEndTime, it is awaiting payment. At or after mPresellEndTime, neither
            // status text is changed.
            if (TextUtils.equals(detail.mStatus, "WAIT_FOR_PAY")) {
                if (detail.mPresellStatus == 0) {
                    activity.depositStatusView.setText("等待付款");
                    activity.finalStatusView.setText("未开始");
                    activity.depositStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                } else {
                    long now = TimeUtils.getCurrentTimeMillis() / 1000L;
                    if (now < detail.mPresellBeginTime) {
                        activity.depositStatusView.setText("已完成");
                        activity.finalStatusView.setText("未开始");
                        activity.finalStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                        TextView finalTimeView = (TextView) activity.findViewById(R.id.tv_final_time);
                        finalTimeView.setVisibility(View.VISIBLE);
                        finalTimeView.setText(TimeUtils.formatTime("MM.dd HH:mm", detail.mPresellBeginTime) + "开始支付尾款");
                    } else if (now < detail.mPresellEndTime) {
                        activity.depositStatusView.setText("已完成");
                        activity.finalStatusView.setText("等待付款");
                        activity.finalStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                    }
                }
            } else if (TextUtils.equals(detail.mStatus, "CLOSE")) {
                if (detail.mPresellStatus == 0) {
                    activity.depositStatusView.setText("定金未支付");
                    activity.depositStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                    activity.finalStatusView.setText("未开始");
                    activity.finalStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                } else {
                    activity.depositStatusView.setText("已完成");
                    activity.finalStatusView.setText("尾款未支付");
                    activity.finalStatusView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                }
            } else {
                activity.depositStatusView.setText("已完成");
                activity.finalStatusView.setText("已完成");
            }
        } else {
            activity.presellLayout.setVisibility(View.GONE);
        }

        // Replaces the product rows with the detail's products and redraws the list.
        activity.adapter.clear();
        activity.adapter.addItems(detail.mProducts);
        activity.adapter.notifyDataSetChanged();

        // The invoice block shows only when an invoice name exists; mInvoiceType 1 is personal, 2
        // is company, and any other value shows 无.
        if (TextUtils.isEmpty(detail.mInvoiceName)) {
            activity.llInvoice.setVisibility(View.GONE);
        } else {
            activity.llInvoice.setVisibility(View.VISIBLE);
            String invoiceType = "无";
            switch (detail.mInvoiceType) {
                case 1:
                    invoiceType = "个人发票";
                    break;
                case 2:
                    invoiceType = "公司发票";
                    break;
                default:
                    break;
            }
            activity.tvInvoiceType.setText(invoiceType);
            activity.tvInvoiceHead.setText(detail.mInvoiceName);
        }

        if (TextUtils.isEmpty(detail.mRemark)) {
            activity.llRemark.setVisibility(View.GONE);
        } else {
            activity.llRemark.setVisibility(View.VISIBLE);
            activity.tvRemark.setText(detail.mRemark);
        }

        // The confirm button is shown only for orders awaiting receipt or done and not yet rated;
        // it is never hidden here, only by the TextHolder event handler.
        if ((TextUtils.equals(detail.mStatus, "WAIT_FOR_RECEIVING") || TextUtils.equals(detail.mStatus, "DONE"))
                && !detail.mIsRated) {
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.confirmButton.setOnClickListener(new RatingClickListener(activity, detail));
        }

        // The group section needs status WAIT_FOR_GROUP, group info and a negative compareWithNow
        // result for the end time; otherwise the whole handle layout is hidden.
        if (TextUtils.equals(detail.mStatus, "WAIT_FOR_GROUP") && detail.mPintuanOrderInfo != null
                && TimeUtils.compareWithNow(detail.mPintuanOrderInfo.mEndTime) < 0L) {
            activity.orderHandleLayout.setVisibility(View.VISIBLE);
            if (detail.mPintuanOrderInfo != null) {
                activity.groupDescView.setVisibility(View.VISIBLE);
                activity.groupDescView.setText("喊人参团");
                // The old timer is cancelled first so two timers never write to the same text view
                // after a rebind.
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                activity.countDownTimer = new GroupCountdownTimer(detail.mPintuanOrderInfo.mEndTime, activity.groupDescView,
                        detail.mPintuanOrderInfo.mNeedNum);
                activity.countDownTimer.start2();
            } else {
                activity.groupDescView.setVisibility(View.GONE);
            }
            activity.quickWatchButton.setVisibility(View.VISIBLE);
            activity.quickWatchButton.setOnClickListener(new GroupCodeClickListener(activity, detail));
        } else {
            activity.orderHandleLayout.setVisibility(View.GONE);
        }
        // Asks the framework to rebuild the options menu now that the detail is bound.
        activity.invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initParamsFromAdsUri returns false, the activity stops here without a layout, so
        // none of the view fields are set.
        if (!initParamsFromAdsUri()) {
            return;
        }

        setContentView(R.layout.activity_order_detail);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        orderId = getIntent().getStringExtra("oid");

        listView = (ListView) findViewById(R.id.listview);
        orderHandleLayout = (RelativeLayout) findViewById(R.id.rl_order_handle);
        groupDescView = (TextView) findViewById(R.id.tv_group_desc);
        quickWatchButton = (Button) findViewById(R.id.btn_quick_watch);

        // Header and footer are inflated separately and searched on their own roots, since they
        // only join the activity's hierarchy once added to the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_order_detail, null);
        customNameView = (TextView) headerView.findViewById(R.id.tv_custom_name);
        customPhoneView = (TextView) headerView.findViewById(R.id.tv_custom_phone);
        customAddressView = (TextView) headerView.findViewById(R.id.tv_custom_address);
        shipmentsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipments_container);
        orderIdLayout = headerView.findViewById(R.id.ll_order_id);
        orderIdView = (TextView) headerView.findViewById(R.id.tv_order_id);
        createTimeView = (TextView) headerView.findViewById(R.id.tv_create_time);
        orderStateView = (TextView) headerView.findViewById(R.id.tv_order_state);
        orderLogisticsView = (TextView) headerView.findViewById(R.id.tv_order_logistics);
        brandInfoView = (TextView) headerView.findViewById(R.id.tv_brand_info);
        feeContainer = (LinearLayout) headerView.findViewById(R.id.ll_detail_fee_container);
        presellLayout = headerView.findViewById(R.id.ll_presell_layout);
        depositPriceView = (TextView) headerView.findViewById(R.id.tv_deposit_price);
        depositStatusView = (TextView) headerView.findViewById(R.id.tv_deposit_status);
        finalPriceView = (TextView) headerView.findViewById(R.id.tv_final_price);
        finalStatusView = (TextView) headerView.findViewById(R.id.tv_final_status);
        confirmButton = (Button) headerView.findViewById(R.id.btn_quick_watch);
        // Header and footer are added before setAdapter below, which older Android ListView
        // versions require.
        listView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_order_detail, null);
        llInvoice = footerView.findViewById(R.id.ll_invoice);
        tvInvoiceType = (TextView) footerView.findViewById(R.id.tv_invoice_type);
        tvInvoiceHead = (TextView) footerView.findViewById(R.id.tv_invoice_head);
        llRemark = footerView.findViewById(R.id.ll_order_remark);
        tvRemark = (TextView) footerView.findViewById(R.id.tv_remark_content);
        listView.addFooterView(footerView);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view stands in for the list while the adapter is empty and starts in its
        // loading state.
        listView.setEmptyView(emptyView);

        adapter = new OrderProductAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOrderId(orderId);
        emptyView.showLoading();
        // Registers with EventBus so onEventMainThread receives TextHolder events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so returning to the screen refreshes the detail.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(R.string.no_order_id);
        } else {
            loadOrderDetail();
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // When checkLoginOrRedirect returns false, the uri's oid parameter is copied into the
        // intent extra that onCreate reads and true is returned; otherwise false is returned.
        if (!ActivityNavigator.checkLoginOrRedirect(this)) {
            getIntent().putExtra("oid", uri.getQueryParameter("oid"));
            return true;
        }
        return false;
    }

    /**
     * Any TextHolder event hides the confirm button; the event's contents are not read.
     */
    public void onEventMainThread(TextHolder event) {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取订单详情
     */
    void loadOrderDetail() {
        // A still-unfinished previous request is finished before it is replaced, so only the
        // newest request is kept.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new GetOrderDetailRequest();
        request.setOrderId(orderId);
        request.setRequestListener(requestCallback);
        addRequestToQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the text view after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts down to targetTime in one-second steps, writing the remaining time and the needed
     * participant count into the text view with the numbers highlighted.
     */
    private static final class GroupCountdownTimer extends CountDownTimer2 {

        private long targetTime;
        private TextView textView;
        private int neededNum;


        public GroupCountdownTimer(long targetTime, TextView textView, int neededNum) {
            // The duration is timeUntil(targetTime) times 1000, so timeUntil is treated as
            // seconds; ticks come every 1000 ms.
            super(TimeUtils.timeUntil(targetTime) * 1000L, 1000L);
            this.targetTime = targetTime;
            this.textView = textView;
            this.neededNum = neededNum;
            // never runs; keeps a reference to the hotfix Hack class
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Remaining time is recomputed from targetTime rather than from millisUntilFinished
            // and split into hours, minutes and seconds; for example, 3725 gives 1, 2 and 5.
            long total = TimeUtils.timeUntil(targetTime);

            long virsal_hour = total / 3600;
            long remains = total - virsal_hour * 3600;
            long minutes = remains / 60;
            long second = remains - minutes * 60;

            String desc = textView.getContext().getString(R.string.fight_wait_tip1, (new StringBuilder()).append(virsal_hour).append("小时").append(minutes).append("分").append(second).append("秒").toString(), neededNum);
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);

            // The spans assume the formatted text has the time at index 2, 小时 (2 chars) after the
            // hours, 分 (1 char) after the minutes, and 3 chars between the seconds and the count.
            // For 1, 2 and 5, the highlights cover [2,3), [5,6) and [7,8), and the count starts at
            // 11.
            String vistual_hour_s = String.valueOf(virsal_hour);
            int x = vistual_hour_s.length();
            builder.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.mizhe_main_color)), 2, 2 + x, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String minutes_s = String.valueOf(minutes);
            int y = minutes_s.length();
            builder.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.mizhe_main_color)), 2 + x + 2, 2 + x + 2 + y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String seconds_s = String.valueOf(second);
            int z = seconds_s.length();
            builder.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.mizhe_main_color)), 2 + x + 2 + y + 1, 2 + x + 2 + y + 1 + z, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String neededNum_s = String.valueOf(neededNum);
            int m = neededNum_s.length();
            builder.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.mizhe_main_color)), 2 + x + 2 + y + 1 + z + 3, 2 + x + 2 + y + 1 + z + 3 + m, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }

        @Override
        public final void onFinish() {
            // At zero, the countdown text is replaced with an ended message.
            textView.setText("拼团已经结束啦");
        }

    }

    /**
     * Created at field initialization with this activity, so it exists before onCreate runs and is
     * reused for every request.
     */
    private RequestListener<OrderDetail> requestCallback = new OrderDetailCallback(this);

}
