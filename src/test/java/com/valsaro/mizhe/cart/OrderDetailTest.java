package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.ShipmentActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The detail of a shipped order shows the order, its parcel (carrier and waybill)
 * and the after-sale entry; the parcel opens its tracking states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderDetailTest {

    @Test
    public void shippedOrderShowsItsParcelAndTracking() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        CartPath.trades().get(0).put("aid", CartPath.putAddress("张三"));
        // a 拼团 trade: it joined a group
        CartPath.trades().get(0).put("group_code", "G" + oid);

        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, oid));
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "申请售后"));
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, "已揽收"));
        // the address with its region, under the screen's own title (not the app's name)
        assertTrue(CartPath.texts(detail).toString(), CartPath.texts(detail).contains("浙江省杭州市西湖区文三路 1 号"));
        assertEquals("订单详情", detail.getTitle().toString());
        assertTrue(CartPath.texts(detail).toString(), CartPath.texts(detail).contains("订单详情"));
        // the header: the receiver's name and phone on a line off the left edge, the address below,
        // the labels before the values the code fills; the product row counts its pieces
        int[] name = new int[2], phone = new int[2], address = new int[2];
        detail.findViewById(R.id.tv_custom_name).getLocationInWindow(name);
        detail.findViewById(R.id.tv_custom_phone).getLocationInWindow(phone);
        detail.findViewById(R.id.tv_custom_address).getLocationInWindow(address);
        assertTrue(name[0] > 0 && name[1] == phone[1] && phone[0] > name[0] && address[1] > name[1]);
        assertTrue(CartPath.texts(detail).toString(),
                CartPath.texts(detail).containsAll(java.util.Arrays.asList("订单号：", "下单时间：", "订单状态：", "×")));
        // the order's brand and its amounts, each amount on its label's line; the product row
        // carries the 拼团 badge of its order type
        assertTrue(CartPath.texts(detail).toString(),
                CartPath.texts(detail).containsAll(java.util.Arrays.asList("棉语", "商品总价", "实付款", "￥59.00")));
        android.view.ViewGroup fees = (android.view.ViewGroup) detail.findViewById(R.id.ll_detail_fee_container);
        View paidRow = fees.getChildAt(fees.getChildCount() - 1);
        int[] key = new int[2], value = new int[2];
        paidRow.findViewById(R.id.tv_tip_left).getLocationInWindow(key);
        paidRow.findViewById(R.id.tv_value_right).getLocationInWindow(value);
        assertTrue(key[1] == value[1] && value[0] > key[0]);
        assertTrue(VisibleTexts.seen(detail.findViewById(R.id.iv_oversea_logo)));

        VisibleTexts.tap(detail.findViewById(R.id.rl_order_detail_logistics));
        Activity tracking = CartPath.follow(detail);
        assertTrue(tracking instanceof ShipmentActivity);
        CartPath.idle(1500);
        assertTrue(CartPath.texts(tracking).toString(), CartPath.shows(tracking, "已揽收"));
        assertTrue(CartPath.texts(tracking).toString(), CartPath.texts(tracking).toString().matches(".*[A-Z]+" + oid + ".*"));
    }

    @Test
    public void unpaidOrderHasNoParcelAndItsNumberCopiesOnALongPress() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_PAY", 101, 1011, 3900);

        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(detail).toString(), CartPath.shows(detail, oid));
        assertFalse(CartPath.shows(detail, "申请售后"));
        assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.ll_shipments_container)).getChildCount());

        // The number carries the hint that a long press copies it; the long press does.
        assertTrue(CartPath.texts(detail).toString(), CartPath.texts(detail).contains(oid + " 长按复制"));
        assertFalse(CartPath.shows(detail, "已复制"));
        assertTrue(detail.findViewById(R.id.ll_order_id).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(oid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
