/*
 * Drives the mall-orders screen against the stub server's Store. Each test signs in, adds order
 * maps to the mall_orders list inside the older_screens map, then opens OtherMallOrderActivity and
 * idles before reading its visible texts. An order must be in the store before the screen that
 * should show it is opened. Amounts in the maps are in hundredths, so trade_money 12300 shows as
 * ￥123.0 and commission 600 as 预返利 6.0元.
 */
package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.OtherMallOrderActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Mall orders: the shopper's rebate orders from the server; collecting an order's coin award. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheMallOrdersAndCollectsTheCoinAward() throws Exception {
        // The returned account map is kept so that its coin field can be read after the award is
        // collected.
        Map<String, Object> account = CartPath.signIn();
        // no orders yet: the empty page's button says where it leads
        Activity empty = CartPath.open(new Intent(MizheApplication.getApp(), OtherMallOrderActivity.class));
        // Idling gives the screen's request to the store time to be answered before its texts are
        // read.
        CartPath.idle(1500);
        assertTrue(CartPath.texts(empty).toString(), CartPath.texts(empty).contains("去逛逛"));
        // The store keeps mall orders as a plain list under older_screens, so the cast is
        // unchecked.
        List<Object> orders = (List<Object>) Store.map("older_screens").get("mall_orders");
        orders.add(Json.obj("uid", CartPath.UID, "oid", "m7001", "order_id", "JD7001", "mall_id", 2, "status", 0,
                "trade_time", -3600, "expect_time", 86400, "trade_money", 12300, "commission", 600,
                "commission_mode", 0, "coin", 30, "coin_award", true, "is_mobile", 0));
        // A new screen is opened because the empty one loaded its list before this order was
        // added.
        Activity page = CartPath.open(new Intent(MizheApplication.getApp(), OtherMallOrderActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(page).toString(), CartPath.shows(page, "订单号:JD7001"));
        assertTrue(CartPath.shows(page, "预返利 6.0元"));
        assertTrue(CartPath.shows(page, "￥123.0"));

        View button = page.findViewById(R.id.bt_sign_coin);
        assertEquals(View.VISIBLE, button.getVisibility());
        VisibleTexts.tap(button);
        CartPath.idle(1500);
        // The account's coin ends equal to the order's coin value of 30, which shows the tap
        // reached the store.
        assertEquals(30L, ((Number) account.get("coin")).longValue());
        assertTrue(CartPath.texts(page).toString(), CartPath.shows(page, "奖励 30米币"));
        // Once the award is collected the 领取米币 label is gone and the 奖励 line takes its place.
        assertFalse(CartPath.shows(page, "领取米币"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anInvalidOrderKeepsItsTextBesideItsCoinAward() throws Exception {
        CartPath.signIn();
        ((List<Object>) Store.map("older_screens").get("mall_orders")).add(Json.obj("uid", CartPath.UID, "oid", "m7002",
                "order_id", "JD7002", "mall_id", 2, "status", 3, "trade_time", -3600, "expect_time", 86400,
                "trade_money", 12300, "commission", 600, "commission_mode", 0, "coin", 30, "coin_award", false,
                "is_mobile", 0));
        Activity page = CartPath.open(new Intent(MizheApplication.getApp(), OtherMallOrderActivity.class));
        CartPath.idle(1500);
        // The status text and the award are joined by two spaces on one line, so the whole string
        // is matched.
        assertTrue(CartPath.texts(page).toString(), CartPath.shows(page, "无效订单  奖励 30米币"));
    }
}
