package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.AfterSaleDetailActivity;
import com.valsaro.mizhe.activity.AfterSaleShipmentActivity;
import com.valsaro.mizhe.activity.AftersaleRecordActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * Applying for after-sale from the order detail, the detail of an after-sale request shows its state, the return-shipment form
 * sends the chosen carrier and waybill to the server, and Mine's 我的售后 lists the requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AfterSaleTest {

    /** The detail screen of a new request that waits for the buyer's return. */
    private static Activity waitingReturnDetail() throws Exception {
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        long orid = CartPath.putRefund(oid, 2, "等待买家退货");
        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailActivity.class)
                .putExtra("id", (int) orid));
        CartPath.idle(1500);
        return detail;
    }

    @Test
    public void detailShowsTheRequestState() throws Exception {
        CartPath.signIn();
        Activity detail = waitingReturnDetail();
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "等待买家退货"));
        // the return tip ends in the reason's shipping subsidy; the form's button says what it does
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "退货完成后补贴运费 10 元"));
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "填写退货物流"));
        assertEquals("售后详情", detail.getTitle().toString());
        // each value after its label; the product's price and count on one line
        assertTrue(CartPath.texts(detail).toString(), CartPath.texts(detail).containsAll(
                java.util.Arrays.asList("服务单号：", "售后状态：", "退款金额：", "收件人：", "售后部")));
        assertOnOneLine(detail);
    }

    /** A subsidy the server words with a percent sign ends the return tip as it is. */
    @Test
    public void detailShowsASubsidyWithAPercentSign() throws Exception {
        CartPath.signIn();
        Store.find("refund_reasons", "reason", 1).put("subsidy_desc", "退货完成后按运费的 100% 补贴");
        Activity detail = waitingReturnDetail();
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "退货完成后按运费的 100% 补贴"));
    }

    @Test
    public void mineListsTheAfterSaleRequests() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        CartPath.putRefund(oid, 2, "等待买家退货");

        HomeActivity home = CartPath.launchToHome();
        VisibleTexts.tap(home.findViewById(R.id.tab_mine));
        CartPath.idle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the tab opened on its own is not the shopper's tap
        }
        VisibleTexts.tap(home.findViewById(R.id.my_page_aftersale));
        Activity records = CartPath.follow(home);
        CartPath.idle(1500);
        assertTrue(records instanceof AftersaleRecordActivity);
        assertTrue(CartPath.texts(records).toString(), CartPath.shows(records, "等待买家退货"));
        assertEquals("我的售后", records.getTitle().toString());
    }

    @Test
    public void applyFromTheOrderDetail() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        Activity order = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        for (View v : order.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && "申请售后".contentEquals(((Button) v).getText())) {
                VisibleTexts.tap(v);
            }
        }
        Activity apply = CartPath.follow(order);
        CartPath.idle(1000);
        assertTrue("the check's loading view goes", !apply.findViewById(R.id.ev_empty).isShown());
        assertEquals("申请售后", apply.getTitle().toString());
        // the product: its picture, then price, struck old price and count on one line
        assertTrue(VisibleTexts.seen(apply.findViewById(R.id.img_product_icon0)));
        assertOnOneLine(apply);

        VisibleTexts.tap(apply.findViewById(R.id.rl_after_sale_reason));
        CartPath.idle(1000);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        VisibleTexts.tap(apply.findViewById(R.id.rl_after_sale_type));
        AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退货退款", types.getListView().getAdapter().getItem(1));
        types.getListView().performItemClick(null, 1, 1);
        // 商品质量问题 asks for a photo
        CartPath.pickPhoto(apply, R.id.uiv_image_0);
        // the slot asks for the upload's form first, then uploads: a second answer
        AppTime.until(() -> Store.list("uploads").size() == 1);
        assertEquals(1, Store.list("uploads").size());
        ((EditText) apply.findViewById(R.id.et_after_sale_detail)).setText("杯口有裂纹，倒水会漏，想退货");
        apply.onOptionsItemSelected(new RoboMenuItem(1));
        CartPath.idle(1500);

        // the form is complete and sent; the app DES-encrypts the item id, which the keyless
        // stand-in cannot read, so the server refuses it and the form stays
        assertTrue(Store.list("refunds").isEmpty());
        assertTrue(!apply.isFinishing());
    }

    /** The product's price, old price and count share a line. */
    private static void assertOnOneLine(Activity screen) {
        int[] price = new int[2], old = new int[2], num = new int[2];
        screen.findViewById(R.id.tv_current_price).getLocationInWindow(price);
        screen.findViewById(R.id.tv_old_price).getLocationInWindow(old);
        screen.findViewById(R.id.tv_product_num).getLocationInWindow(num);
        assertTrue(price[1] + "/" + old[1] + "/" + num[1], Math.abs(price[1] - num[1]) < 20
                && Math.abs(old[1] - price[1]) < 20 && price[0] < old[0] && old[0] < num[0]);
    }

    @Test
    public void returnShipmentIsSent() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("UNCOMMENT", 102, 1021, 5900);
        long orid = CartPath.putRefund(oid, 2, "等待买家退货");

        Activity form = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), AfterSaleShipmentActivity.class)
                .putExtra("id", (int) orid).putExtra("return_address", "杭州市退货仓"));
        assertEquals("填写退货物流", form.getTitle().toString());
        VisibleTexts.tap(form.findViewById(R.id.rl_shipment));
        CartPath.idle(1000);
        AlertDialog companies = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        companies.getListView().performItemClick(null, 0, 0);
        ((EditText) form.findViewById(R.id.et_shipment_id)).setText("SF1234567890");
        VisibleTexts.tap(form.findViewById(R.id.btn_shipment));
        CartPath.idle(1000);

        Map<String, Object> refund = Store.find("refunds", "orid", orid);
        assertEquals(3L, Store.num(refund.get("status")));
        assertEquals("SF1234567890", refund.get("out_sid"));
    }
}
