/*
 * Shows one order's details in a ListView whose header holds receiver, shipment, order, expense
 * and rating views and whose footer holds invoice and remark views. onCreate reads the "oid"
 * extra, finds all these views, attaches the product adapter and then calls loadOrderDetail,
 * unless the id is empty. loadOrderDetail queues a GetOrderDetailRequest whose listener is built
 * with this activity. bindOrderDetail fills the header, footer and adapter from an OrderDetail, so
 * it depends on onCreate having assigned every view field first. doReceive hides the rate button
 * when a rating-success broadcast arrives, after onCreate has called enableReceiver.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.OrderProductAdapter;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.OrderDetail;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.Shipment;
import com.valsaro.mizhe.model.ShipmentState;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetOrderDetailRequest;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseSwipeBackActivity {

    private ListView productListView;
    EmptyView emptyView;
    /**
     * These four shipment fields are reassigned on each pass of the shipment loop in
     * bindOrderDetail, so after binding they point at the last shipment's row.
     */
    RelativeLayout shipmentItemLayout;
    TextView receiverName;
    TextView receiverPhone;
    TextView receiverAddress;
    LinearLayout shipmentContainer;
    TextView shipmentTime;
    TextView shipmentCompany;
    TextView packageLabel;
    TextView orderIdText;
    TextView createTime;
    TextView tradeStatus;
    TextView tipText;
    TextView brandText;
    LinearLayout expenseContainer;
    Button rateButton;

    View remarkContainer;
    TextView remarkText;

    View invoiceContainer;
    TextView invoiceType;
    TextView invoiceName;

    /**
     * Taken from the "oid" intent extra, so it is null when the extra is absent.
     */
    private String orderId;
    OrderProductAdapter productAdapter;
    /**
     * The most recently queued detail request; loadOrderDetail finishes it if it is still running
     * before replacing it.
     */
    private GetOrderDetailRequest orderDetailRequest;
    private ApiRequestListener<OrderDetail> requestListener = new OrderDetailRequestListener(this);

    /**
     * Does nothing for a null detail. Shipment rows are appended to shipmentContainer, while the
     * expense container is emptied before it is rebuilt. The product list is replaced through the
     * adapter.
     */
    void bindOrderDetail(OrderDetail detail) {
        if (detail != null) {
            receiverName.setText(detail.mReceiveName);
            receiverPhone.setText(detail.mReceivePhone);
            receiverAddress.setText(detail.mReceiveAddress);
            // A null or empty shipment list hides the whole shipment section.
            if (detail.mRecentShipments != null && detail.mRecentShipments.size() != 0) {
                int shipmentCount = detail.mRecentShipments.size();
                for (int i = 0; i < shipmentCount; i++) {
                    Shipment shipment = detail.mRecentShipments.get(i);
                    // Inflated with shipmentContainer for layout params but not attached, because
                    // the view is added at the end of the pass, after any divider.
                    View shipmentView = LayoutInflater.from(this).inflate(2130968928, shipmentContainer, false);
                    shipmentItemLayout = (RelativeLayout)shipmentView.findViewById(2131625644);
                    shipmentCompany = (TextView)shipmentView.findViewById(2131625647);
                    shipmentTime = (TextView)shipmentView.findViewById(2131625648);
                    packageLabel = (TextView)shipmentView.findViewById(2131625646);
                    // These ids are matched against Product.mOIId to find the products that belong
                    // to this shipment.
                    List<Integer> oiids = shipment.mOiids;
                    ArrayList<Product> shipmentProducts = new ArrayList<Product>();
                    // a shipment without item ids covers all products of the order
                    if (oiids.size() == 0) {
                        shipmentProducts.addAll(detail.mProducts);
                    }
                    // For each id in turn, every product with that mOIId is added. For example,
                    // ids [9, 7] over products 7, 8, 9 give [9, 7]. A repeated id adds its product
                    // twice, and an id with no match adds nothing.
                    for (int j = 0; j < oiids.size(); j++) {
                        for (Product product : detail.mProducts) {
                            if (product.mOIId == oiids.get(j).intValue()) {
                                shipmentProducts.add(product);
                            }
                        }
                    }
                    // A lone shipment gets a fixed string resource. With two or more, labels are
                    // numbered from one, for example "包裹1", "包裹2".
                    if (shipmentCount < 2) {
                        packageLabel.setText(2131231620);
                    } else {
                        packageLabel.setText("包裹" + (i + 1));
                    }
                    // Without a latest tracking state, the row shows company and tracking number,
                    // plus the creation time. mCreateTime holds epoch seconds as text, so
                    // "1500000000" becomes 1500000000000 ms before formatting.
                    if (shipment.mLastDetail == null) {
                        shipmentCompany.setText(shipment.mCompany + "：" + shipment.mOutSid);
                        if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                            // Formats in the device's default time zone and locale.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                            try {
                                shipmentTime.setText(format.format(Long.valueOf(Long.parseLong(shipment.mCreateTime)
                                        * 1000L)));
                            } catch (NumberFormatException e) {
                                // A creation time that does not parse as a long hides the time
                                // view instead of failing the bind.
                                shipmentTime.setVisibility(View.GONE);
                            }
                        } else {
                            shipmentTime.setVisibility(View.GONE);
                        }
                    } else {
                        // With a tracking state, its description and display time replace the
                        // company and creation time.
                        ShipmentState lastState = shipment.mLastDetail;
                        shipmentCompany.setText(lastState.mDesc);
                        shipmentTime.setText(lastState.getDisplayTime());
                    }
                    // The listener receives this shipment together with the product list matched
                    // above.
                    shipmentItemLayout.setOnClickListener(new ShipmentClickListener(this, shipment, shipmentProducts));
                    // A divider goes in only before the second and later rows, so the first row
                    // has none above it. Its height is 1 dp converted to pixels.
                    if (shipmentContainer.getChildCount() > 0) {
                        View divider = new View(this);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                Utils.dip2px(this, 1.0F)));
                        divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(2131558439));
                        shipmentContainer.addView(divider);
                    }
                    shipmentContainer.addView(shipmentView);
                }
            } else {
                shipmentContainer.setVisibility(View.GONE);
            }
            // The order id is followed by a space and a string resource.
            orderIdText.setText(detail.mId + " " + getString(2131231527));
            // A null brand leaves brandText with whatever text the layout gave it.
            if (detail.mBrandInfo != null) {
                brandText.setText(detail.mBrandInfo);
            }
            // Looked up on the activity's own layout by id, not on the header view. The long-click
            // listener gets the whole detail.
            findViewById(2131625039).setOnLongClickListener(new OrderIdLongClickListener(this, detail));
            // mGeneratedTime is in epoch seconds and is unboxed here, then scaled to milliseconds.
            createTime.setText(Utils.dateFormat(detail.mGeneratedTime.longValue() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            // Order maps the status string to a string resource id.
            tradeStatus.setText(Order.getTradeStatusStringResourceId(detail.mStatus));
            // The tip is rendered through OrderDetail.getHtmlText rather than set as plain text.
            tipText.setText(OrderDetail.getHtmlText(detail.mTip));
            // Event and refund type are handed to the adapter before the products are appended.
            productAdapter.setEventType(detail.mEventType, detail.mRefundType);
            // The container is cleared first, so binding again does not duplicate rows. Dividers
            // go only between rows: three expenses give three rows and two dividers, each 1 pixel
            // high (not dp).
            if (detail.mExpenses != null && !detail.mExpenses.isEmpty()) {
                expenseContainer.removeAllViews();
                int expenseCount = detail.mExpenses.size();
                for (int i = 0; i < expenseCount; i++) {
                    Expense expense = detail.mExpenses.get(i);
                    View expenseView = LayoutInflater.from(this).inflate(2130968816, null);
                    TextView keyText = (TextView)expenseView.findViewById(2131625306);
                    TextView valueText = (TextView)expenseView.findViewById(2131625307);
                    keyText.setText(expense.mKey);
                    valueText.setText(expense.mValue);
                    expenseContainer.addView(expenseView);
                    if (i != expenseCount - 1) {
                        View divider = new View(this);
                        divider.setBackgroundColor(getResources().getColor(2131558496));
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        expenseContainer.addView(divider);
                    }
                }
            }
            // Clearing before appending makes each bind replace the product rows rather than add
            // to them.
            productAdapter.clear();
            productAdapter.append(detail.mProducts);
            productAdapter.notifyDataSetChanged();
            // The invoice section appears only with a non-empty invoice name. Type 1 shows 个人发票,
            // type 2 shows 公司发票, and any other value shows 无.
            if (TextUtils.isEmpty(detail.mInvoiceName)) {
                invoiceContainer.setVisibility(View.GONE);
            } else {
                invoiceContainer.setVisibility(View.VISIBLE);
                String invoiceTypeText = "无";
                switch (detail.mInvoiceType) {
                    case 1:
                        invoiceTypeText = "个人发票";
                        break;
                    case 2:
                        invoiceTypeText = "公司发票";
                        break;
                    default:
                        break;
                }
                invoiceType.setText(invoiceTypeText);
                invoiceName.setText(detail.mInvoiceName);
            }
            // The remark section is shown only when there is remark text.
            if (TextUtils.isEmpty(detail.mRemark)) {
                remarkContainer.setVisibility(View.GONE);
            } else {
                remarkContainer.setVisibility(View.VISIBLE);
                remarkText.setText(detail.mRemark);
            }
            // The button appears only for an unrated order whose status is WAIT_FOR_RECEIVING or
            // DONE. This method never hides it; only doReceive does.
            if ((TextUtils.equals(detail.mStatus, "WAIT_FOR_RECEIVING") || TextUtils.equals(detail.mStatus, "DONE"))
                    && !detail.mIsRated) {
                rateButton.setVisibility(View.VISIBLE);
                rateButton.setOnClickListener(new RateClickListener(this, detail));
            }
            // Rebuilds the options menu now that the detail has arrived.
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The action bar is configured only when the base class supplied one.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            setSupportProgressBarIndeterminateVisibility(false);
        }
        orderId = getIntent().getStringExtra("oid");

        productListView = (ListView)findViewById(R.id.listview);
        // Header and footer are inflated without a parent and added to the list before setAdapter,
        // the order older ListView versions require.
        View orderDetailHeaderView = LayoutInflater.from(this).inflate(R.layout.item_order_detail_header, null);
        receiverName = (TextView)orderDetailHeaderView.findViewById(R.id.receiver_name);
        receiverPhone = (TextView)orderDetailHeaderView.findViewById(R.id.receiver_phone);
        receiverAddress = (TextView)orderDetailHeaderView.findViewById(R.id.receiver_address);

        shipmentContainer = (LinearLayout)orderDetailHeaderView.findViewById(R.id.shipment_container);
        orderIdText = (TextView)orderDetailHeaderView.findViewById(R.id.order_id);
        createTime = (TextView)orderDetailHeaderView.findViewById(R.id.order_create_time);
        tradeStatus = (TextView)orderDetailHeaderView.findViewById(R.id.trade_status);
        tipText = (TextView)orderDetailHeaderView.findViewById(R.id.tips);
        brandText = (TextView)orderDetailHeaderView.findViewById(R.id.brand_name);

        expenseContainer = (LinearLayout)orderDetailHeaderView.findViewById(R.id.expense_container);
        rateButton = (Button)orderDetailHeaderView.findViewById(R.id.btn_shaidan);
        productListView.addHeaderView(orderDetailHeaderView);

        View orderDetailFooterView = LayoutInflater.from(this).inflate(R.layout.item_order_detail_footer, null);
        invoiceContainer = orderDetailFooterView.findViewById(R.id.invoice_container);
        invoiceType = (TextView)orderDetailFooterView.findViewById(R.id.invoice_type);
        invoiceName = (TextView)orderDetailFooterView.findViewById(R.id.invoice_name);
        remarkContainer = orderDetailFooterView.findViewById(R.id.remark_container);
        remarkText = (TextView)orderDetailFooterView.findViewById(R.id.remark_text);
        productListView.addFooterView(orderDetailFooterView);

        emptyView = (EmptyView)findViewById(R.id.empty_view);
        // The empty view stands in for the list while the adapter has no products, which is also
        // the loading state.
        productListView.setEmptyView(emptyView);
        productAdapter = new OrderProductAdapter(this);
        productListView.setAdapter(productAdapter);
        productAdapter.setOid(orderId);

        // With no order id, only a toast is shown and no request is made; the receiver is still
        // enabled below.
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this, R.string.error_order_not_exist, Toast.LENGTH_LONG).show();
        } else {
            loadOrderDetail();
        }
        // Lets doReceive receive the rating-success broadcast.
        enableReceiver();
    }

    final void loadOrderDetail() {
        // A previous request that is still running is finished before being replaced.
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailRequest();
        // String.valueOf would turn a null id into the text "null"; onCreate calls this only with
        // a non-empty id.
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        // Caching is turned off for this request.
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(requestListener);
        addRequestToQueue(orderDetailRequest);
        // Switches the empty view to its fetching state once the request is queued.
        emptyView.resetAsFetching();
    }

    @Override
    public void doReceive(Intent intent) {
        // Reacts only to the "com.valsaro.mizhe.rating_seccess" action. The null check covers a
        // broadcast that arrives before the button has been found.
        if (intent != null && intent.getAction().equals("com.valsaro.mizhe.rating_seccess") &&
                rateButton != null) {
            rateButton.setVisibility(View.GONE);
        }
    }

}
