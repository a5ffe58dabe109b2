/*
 * Request callback that loads an order's details for ShipmentActivity. On success it stores the
 * products and the id of the first recent shipment, then calls loadShipment and refreshProducts.
 * On error it reports the exception and turns the empty view into a failure view with a retry
 * handler.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.Shipment;
import com.valsaro.mizhe.module.order.model.OrderDetail;

final class ShipmentDetailCallback implements RequestListener {

    final ShipmentActivity activity;

    ShipmentDetailCallback(ShipmentActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        OrderDetail order = (OrderDetail) result;
        activity.products = order.mProducts;
        // Only the first recent shipment is used. With a null or empty list, shipmentId keeps its
        // previous value.
        if (order.mRecentShipments != null && !order.mRecentShipments.isEmpty()) {
            Shipment shipment = order.mRecentShipments.get(0);
            activity.shipmentId = shipment.mId;
        }
        activity.loadShipment();
        activity.refreshProducts();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.resetAsFailed(new ShipmentDetailRetryClickListener(this));
    }
}
