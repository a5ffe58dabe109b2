package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AfterSaleDetailActivity;
import com.valsaro.mizhe.activity.AfterSaleShipmentActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * Jobs 69 and 70: the detail of an after-sale request shows its state, and the return-shipment form
 * sends the chosen carrier and waybill to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    @Test
    public void detailShowsTheRequestState() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        long orid = CartPath.putRefund(oid, 2, "等待买家退货");

        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailActivity.class)
                .putExtra("id", (int) orid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "等待买家退货"));
    }

    @Test
    public void returnShipmentIsSent() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        long orid = CartPath.putRefund(oid, 2, "等待买家退货");

        Activity form = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), AfterSaleShipmentActivity.class)
                .putExtra("id", (int) orid).putExtra("return_address", "杭州市退货仓"));
        form.findViewById(R.id.rl_shipment).performClick();
        CartPath.idle(1000);
        AlertDialog companies = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        companies.getListView().performItemClick(null, 0, 0);
        ((EditText) form.findViewById(R.id.et_shipment_id)).setText("SF1234567890");
        form.findViewById(R.id.btn_shipment).performClick();
        CartPath.idle(1000);

        Map<String, Object> refund = Store.find("refunds", "orid", orid);
        assertEquals(3L, Store.num(refund.get("status")));
        assertEquals("SF1234567890", refund.get("out_sid"));
    }
}
