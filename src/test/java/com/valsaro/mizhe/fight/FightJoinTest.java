package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.cart.BalancePayTest;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.pay.PayChannelFactory;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;
import com.valsaro.mizhe.core.VisibleTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Joining a waiting group from its detail (link pintuan_detail) at the group
 * price, and, once the trade is paid, the pay page showing the group.
 */
@RunWith(RobolectricTestRunner.class)
public class FightJoinTest {

    @Test
    public void joiningPaysTheGroupPriceAndThePaidTradeJoinsTheGroup() throws Exception {
        Dialog sku = joinG1001(90009);
        assertTrue(sku.isShowing());
        View root = sku.getWindow().getDecorView();
        assertTrue(FightPath.texts(root).toString(), FightPath.indexOf(FightPath.texts(root), "￥29") >= 0);
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        // the close mark says what it does (its word lets taps through to the mark)
        View close = FightPath.withText(root, "关闭");
        assertTrue(close.getRight() == root.findViewById(R.id.iv_close_dialog).getRight() && !close.isClickable());
        // 白色 comes chosen; the size is the shopper's choice
        VisibleTexts.tap((View) FightPath.withText(root, "M").getParent());
        VisibleTexts.tap(root.findViewById(R.id.tv_num_plus));
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        VisibleTexts.tap(root.findViewById(R.id.tv_sku_sure));

        Intent payIntent = payIntent();
        assertNotNull("no pay page", payIntent);
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("two at the group price", 5800, payIntent.getIntExtra("price", 0));
        assertEquals("the group line is kept out of the cart", Boolean.TRUE, Store.list("cart").get(0).get("pay_direct"));

        Activity pay = FightPath.open(payIntent);
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        FightPath.await(() -> "支付失败".equals(pay.getTitle().toString()));
        List<Map<String, Object>> trades = Store.where("trades", "uid", 90009);
        assertEquals(1, trades.size());
        Map<String, Object> trade = trades.get(0);
        assertEquals(5800L, Store.num(trade.get("payment")));
        assertEquals("G1001", trade.get("group_code"));
        assertTrue(Store.where("cart", "uid", 90009).isEmpty());

        // The test's own call: the trade is paid and the pay channel reports it.
        pay(trade);
        PayChannelFactory.createChannel(2).callback.onSuccess("");
        assertTrue(FightPath.showsSoon(pay, "拼团订单支付成功"));
        assertTrue(FightPath.shows(pay, "您已参团"));
        assertTrue(FightPath.texts(pay).toString(), FightPath.shows(pay, "查看订单"));

        Activity again = FightPath.openLink("mizhe://pintuan_detail?group_code=G1001&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(again, "还差1人成团"));
    }

    /** A paid join of a waiting group stays on its result: no other page opens over it by itself. */
    @Test
    public void aPaidJoinStaysOnItsResult() throws Exception {
        View sku = joinG1001(90029).getWindow().getDecorView();
        VisibleTexts.tap((View) FightPath.withText(sku, "M").getParent());
        VisibleTexts.tap(sku.findViewById(R.id.tv_sku_sure));
        Activity pay = FightPath.open(payIntent());
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        FightPath.await(() -> "支付失败".equals(pay.getTitle().toString()));
        pay(Store.where("trades", "uid", 90029).get(0));
        PayChannelFactory.createChannel(2).callback.onSuccess("");
        assertTrue(FightPath.showsSoon(pay, "喊人参团"));
        Intent opened = FightPath.nextStarted();
        assertNull(opened == null ? "" : opened.getComponent().getClassName(), opened);
    }

    /** The page the size dialog's 确定 starts (the pay page), looked for up to 30 times; null if none. */
    private static Intent payIntent() {
        Intent started = null;
        for (int i = 0; i < 30 && started == null; i++) {
            started = FightPath.nextStarted();
        }
        return started;
    }

    /** Signs uid in with an address, opens waiting group G1001 by its link and taps 我要参团: the size dialog. */
    private static Dialog joinG1001(long uid) throws Exception {
        FightPath.signIn(uid);
        Store.list("addresses").add(Json.obj("aid", uid, "uid", uid, "name", "拼团人", "mobile", "139000" + uid,
                "province", 330000, "city", 330100, "area", 330106, "address", "文三路 1 号", "zip", "",
                "is_default", 1, "shipping_type", 0, "card_number", "", "card_status", 0));
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1001&mizhe_ads=true");
        View buttons = detail.findViewById(R.id.ll_bottom_buttons);
        assertTrue(FightPath.showsSoon(buttons, "我要参团"));
        // the size dialog is built from the item's detail, a second request the group's answer starts
        FightPath.await(() -> ReflectionHelpers.getField(detail, "itemDetail") != null);
        VisibleTexts.tap((View) FightPath.withText(buttons, "我要参团").getParent());
        FightPath.idle(300);
        return ShadowDialog.getLatestDialog();
    }

    /** A group buy paid from the balance (after its SMS check) opens the group-buy pay success page. */
    @Test
    public void aGroupBuyPaidFromTheBalanceShowsTheGroup() throws Exception {
        View sku = joinG1001(90019).getWindow().getDecorView();
        Map<String, Object> account = Store.find("accounts", "uid", 90019);
        account.put("balance", 5000);
        VisibleTexts.tap((View) FightPath.withText(sku, "M").getParent());
        VisibleTexts.tap(sku.findViewById(R.id.tv_sku_sure));
        Activity pay = FightPath.open(payIntent());

        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        FightPath.idle(1000);
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        // the code is the stand-in's answer to the send request the tap starts
        FightPath.await(() -> AccountApi.lastCode("trade_balance", Store.str(account.get("tel"))) != null);
        BalancePayTest.editText(check.getWindow().getDecorView())
                .setText(AccountApi.lastCode("trade_balance", Store.str(account.get("tel"))));
        VisibleTexts.tap(check.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(FightPath.texts(pay).toString(), FightPath.showsSoon(pay, "拼团订单支付成功"));
        assertTrue(FightPath.shows(pay, "您已参团"));
        assertFalse("a waiting group is not formed yet", FightPath.shows(pay, "拼团成功"));
        // the empty seat of the 3-member row shows a placeholder (it showed nothing)
        ViewGroup seats = (ViewGroup) pay.findViewById(R.id.ll_avatars);
        View seat = seats.getChildAt(2).findViewById(R.id.img_avater);
        Bitmap drawn = Bitmap.createBitmap(seat.getWidth(), seat.getHeight(), Bitmap.Config.ARGB_8888);
        seat.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(seat.getWidth() / 2, seat.getHeight() / 2)) > 0);
        // the waiting group's step 3 has a grey mark no taller than its line of text (it was 48)
        TextView step3 = (TextView) pay.findViewById(R.id.step3);
        assertTrue(step3.getCompoundDrawables()[0].getBounds().height() + " for a line of " + step3.getLineHeight(),
                step3.getCompoundDrawables()[0].getBounds().height() <= step3.getLineHeight());
        // steps 1 and 2 have their marks too (step 3's grey one stood alone, a stray square)
        TextView step1 = (TextView) FightPath.withText(pay.getWindow().getDecorView(), "1.选择商品");
        assertTrue(step1.getCompoundDrawables()[0] != null && step1.getLineCount() == 1);

        // a 更多拼团 card: white, its group price in larger type before the struck price (it was below it)
        View seatsList = seats;
        while (!(seatsList instanceof RecyclerView)) {
            seatsList = (View) seatsList.getParent();
        }
        final View list = seatsList;
        FightPath.await(() -> {
            list.scrollBy(0, 2000);
            return list.findViewById(R.id.tv_ori_price) != null;
        });
        TextView ori = (TextView) pay.findViewById(R.id.tv_ori_price);
        TextView price = (TextView) ((View) ori.getParent()).findViewById(R.id.tv_price);
        assertTrue(price.getRight() <= ori.getLeft() && price.getTextSize() > ori.getTextSize());
        assertNotNull(((View) price.getParent().getParent()).getBackground());
        list.scrollBy(0, -2000);

        // 查看订单 opens the order of the paid trade, which shows its item
        FightPath.nextStarted();
        VisibleTexts.tap(FightPath.withText(pay.getWindow().getDecorView(), "查看订单"));
        Intent orderIntent = FightPath.nextStarted();
        String oid = Store.str(((List<Map<String, Object>>) Store.where("trades", "uid", 90019).get(0).get("orders")).get(0).get("oid"));
        assertEquals(oid, orderIntent.getStringExtra("oid"));
        Activity order = FightPath.open(orderIntent);
        assertTrue(FightPath.texts(order).toString(), FightPath.showsSoon(order, "纯棉短袖T恤"));
    }

    /** The server side of a payment, as only a test's own call may make it. */
    @SuppressWarnings("unchecked")
    private static void pay(Map<String, Object> trade) {
        trade.put("status", "WAIT_FOR_SHIPPING");
        trade.put("gmt_payed", System.currentTimeMillis() / 1000);
        for (Map<String, Object> o : (List<Map<String, Object>>) trade.get("orders")) {
            o.put("status", "WAIT_FOR_SHIPPING");
        }
    }
}
