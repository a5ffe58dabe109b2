package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsaro.mizhe.activity.ShipmentActivity;
import com.valsaro.mizhe.module.order.activity.OrderActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 64 to 66: the orders-by-status list (reached by the app's mizhe://order_list route) shows
 * the shipped order, confirms its receipt on the server, and the order's detail and logistics open
 * for it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void shippedOrderIsListedAndItsReceiptConfirmed() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        CartPath.putTrade("WAIT_FOR_SHIPPING", 101, 1011, 3900);

        Activity orders = CartPath.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mizhe://order_list?desc=2&mizhe_ads=true")).setClass(RuntimeEnvironment.getApplication(),
                OrderActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(orders).toString(), CartPath.shows(orders, "保温杯500ml"));
        assertTrue("only shipped orders", !CartPath.shows(orders, "纯棉短袖T恤"));

        View confirm = CartPath.find(orders.getWindow().getDecorView(), com.valsaro.mizhe.R.id.btn_order_confirm);
        confirm.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartPath.idle(1500);
        assertEquals("UNCOMMENT", CartPath.orderStatus(oid));
    }

    @Test
    public void orderDetailAndLogisticsOpen() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);

        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "保温杯500ml"));

        Activity shipment = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), ShipmentActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(shipment).toString(), CartPath.shows(shipment, "暂无物流信息"));
    }
}
