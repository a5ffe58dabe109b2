/*
 * Shows the tracking of one parcel: its list of logistics steps, the carrier with a call button,
 * and a row of product thumbnails that open the products. onCreate either loads the shipment at
 * once from the "shipment_id" extra or, given only "oid", asks for the order detail first through
 * ShipmentDetailCallback. loadShipment may be called again, as the retry listener does, and
 * replaces any earlier request; refreshProducts rebuilds the thumbnail row from the products
 * field.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ShipmentAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.net.request.GetShipmentRequest;
import com.valsaro.mizhe.module.order.request.GetOrderDetailRequest;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * Logistics tracking of one parcel (written from its helpers ShipmentDataListener,
 * ShipmentDetailCallback, the retry listeners and ShipmentSelectClickListener). Opened with
 * "shipment_id" (+ "products") from the order detail, or with "oid" from the order list, in which
 * case the order is read first for its latest parcel and products.
 */
public class ShipmentActivity extends BaseSwipeBackActivity {
    ShipmentAdapter shipmentAdapter;
    View contentLayout;
    View outIdLayout;
    TextView outIdText;
    TextView companyText;
    List<String> companyPhones;
    EmptyView emptyView;
    ScrollView scrollView;
    List<Product> products;
    /**
     * 0 means no shipment id came with the intent.
     */
    int shipmentId;
    GetShipmentRequest shipmentRequest;
    private LinearLayout productsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment);
        setTitle(R.string.title_logistics_info);
        scrollView = (ScrollView) findViewById(R.id.sv_shipment);
        contentLayout = findViewById(R.id.ll_content);
        outIdLayout = findViewById(R.id.rl_out_id);
        outIdText = (TextView) findViewById(R.id.tv_logistics_id);
        outIdText.setOnLongClickListener(new LogisticsIdLongClickListener(this));
        companyText = (TextView) findViewById(R.id.tv_company);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        shipmentAdapter = new ShipmentAdapter(this);
        ((ListView) findViewById(R.id.lv_shipment)).setAdapter(shipmentAdapter);
        findViewById(R.id.btn_call).setOnClickListener(new ShipmentSelectClickListener(this));

        // shipmentId 0 with a non-null oid takes the order-detail path; any other case loads the
        // shipment directly, so with neither extra present shipment 0 is requested.
        shipmentId = getIntent().getIntExtra("shipment_id", 0);
        products = getIntent().getParcelableArrayListExtra("products");
        String oid = getIntent().getStringExtra("oid");
        if (shipmentId == 0 && oid != null) {
            GetOrderDetailRequest request = new GetOrderDetailRequest();
            request.setOrderId(oid);
            request.setRequestListener(new ShipmentDetailCallback(this));
            addRequestToQueue(request);
        } else {
            loadShipment();
            refreshProducts();
        }
    }

    final void loadShipment() {
        // An earlier request that is still unfinished is finished before a new one, with a fresh
        // ShipmentDataListener, is queued.
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setRequestListener(new ShipmentDataListener(this));
        addRequestToQueue(shipmentRequest);
    }

    final void refreshProducts() {
        // The row is cleared first, so a second call does not add the icons twice.
        productsLayout.removeAllViews();
        // Without products the row stays empty.
        if (products == null) {
            return;
        }
        // Each thumbnail is a square of this dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.shipment_product_icon);
        for (Product product : products) {
            CustomDraweeView icon = new CustomDraweeView(this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            FrescoHelper.loadSmallImage(product.mImage, icon);
            icon.setOnClickListener(new ProductClickListener(this, product));
            productsLayout.addView(icon);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    final void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
