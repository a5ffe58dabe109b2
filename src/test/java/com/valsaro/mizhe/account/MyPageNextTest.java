/*
 * Drives the user's sale-mall and Taobao-rebate pages under Robolectric, each opened through
 * page(type), which first loads the Mine tab and then starts MyPageNextActivity with the
 * type_my_page extra, 0 for the sale page and 1 for the Taobao page. Each test seeds the stub
 * server's Store with an account and records before opening a page. It then follows each intent a
 * tap starts, through AccountPath.nextStarted, and opens it in turn. Checks read the screen
 * through VisibleTexts and the server through Store, so a page passes only when both agree.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MibeiWithDrawActivity;
import com.valsaro.mizhe.activity.MyPageNextActivity;
import com.valsaro.mizhe.activity.TaobaoOrderFragmentActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/**
 * The sale-mall and Taobao-rebate pages, once Mine has loaded the user. Mine hides its
 * 淘宝返利 row and nothing opens the sale page, so each is started with the intent that row sends. A
 * rebate order's 领取 takes its coins, once.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageNextTest {

    /**
     * Callers must sign in first. mineTabLoaded has to run before the activity is built, because
     * these pages show the user that Mine's load leaves cached.
     */
    private static MyPageNextActivity page(int type) {
        AccountPath.mineTabLoaded();
        return AccountPath.open(new Intent(RuntimeEnvironment.getApplication(), MyPageNextActivity.class)
                .putExtra("type_my_page", type), MyPageNextActivity.class);
    }

    @Test
    public void theSalePageShowsTheBalanceAndOpensTheBalanceRecords() {
        // The 5000 given here is what the page shows as 50.00元, one hundredth of a yuan per unit:
        // 5000 / 100 = 50.00.
        AccountPath.signedIn(5000);
        MyPageNextActivity sale = page(0);
        assertTrue(VisibleTexts.of(sale.getWindow().getDecorView()).containsAll(Arrays.asList("收货地址", "50.00元", "余额记录")));

        // The balance-records row must start MibeiWithDrawActivity with type 0. Reading the extra
        // with -1 as its default makes a missing extra fail instead of passing as 0.
        AccountPath.tap(sale.findViewById(R.id.rl_balance_record));
        Intent records = AccountPath.nextStarted(1000);
        assertEquals(MibeiWithDrawActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(0, records.getIntExtra("type", -1));
    }

    @Test
    public void theRecordsPageThatFailedToLoadIsAskedForAgainOnTheNextScroll() {
        AccountPath.signedIn(5000);
        // Fifteen withdrawals, so the last one, 记录15, shows only after the list asks the server
        // for more as the user scrolls.
        for (int i = 1; i <= 15; i++) {
            Store.list("withdrawals").add(Json.obj("wid", i, "uid", AccountPath.UID, "alipay", "pay@example.com",
                    "real_name", "记录" + i, "apply_amt", 1200, "real_amt", 1200, "status", "done",
                    "gmt_create", System.currentTimeMillis() / 1000));
        }
        MyPageNextActivity sale = page(0);
        AccountPath.tap(sale.findViewById(R.id.rl_balance_record));
        MibeiWithDrawActivity records = AccountPath.open(AccountPath.nextStarted(1000), MibeiWithDrawActivity.class);
        View root = records.getWindow().getDecorView();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        // This polls for up to 3000 ms until the first record shows, so the first load has arrived
        // before any swipe starts.
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.of(root).contains("pay@example.com  记录1")));

        // the server fails while the user scrolls to the end, then answers again
        Object kept = Store.root().put("withdrawals", "");
        // Three swipes while the data is gone: the load that reaching the end starts fails, and
        // the list must still ask for that same data later.
        for (int i = 0; i < 3; i++) {
            swipeUp(list);
        }
        // With the records back, two more swipes must fetch what failed. If the failed load were
        // skipped or loading stopped, 记录15 would never show.
        Store.root().put("withdrawals", kept);
        swipeUp(list);
        swipeUp(list);
        assertTrue(VisibleTexts.of(root).contains("pay@example.com  记录15"));
    }

    /** The user drags the list's content up by most of its height, with a finger. */
    private static void swipeUp(View view) {
        // The swipe only starts a load, so the wait below lets it finish before the next swipe or
        // check reads the list.
        VisibleTexts.swipeUp(view);
        AccountPath.idle(2000);
    }

    @Test
    public void theRebateOrdersListTheUsersOwnAndAnOrdersCoinsAreTakenOnce() {
        // The returned map is the server's account itself, so the coin count read after 领取 is the
        // server's own.
        Map<String, Object> account = AccountPath.signedIn(0);
        long now = System.currentTimeMillis() / 1000;
        // Two orders: the user's own, with 30 coins waiting, and one under uid 1, keyed by
        // trade_id, that the user's list must leave out.
        Store.list("taobao_orders").add(Json.obj("uid", AccountPath.UID, "oid", "t1", "item_title", "我的淘宝宝贝",
                "trade_money", "59.00", "commission", 5.9, "status", 0, "pay_time", now, "coin", 30, "coin_award", true, "is_mobile", 1));
        Store.list("taobao_orders").add(Json.obj("uid", 1, "trade_id", "t2", "item_title", "别人的宝贝",
                "trade_money", "8.00", "commission", 0.8, "status", 0, "pay_time", now));
        MyPageNextActivity taobao = page(1);

        AccountPath.tap(taobao.findViewById(R.id.rl_rebate_order));
        TaobaoOrderFragmentActivity orders = AccountPath.open(AccountPath.nextStarted(1000), TaobaoOrderFragmentActivity.class);
        View root = orders.getWindow().getDecorView();
        assertTrue(AccountPath.within(5000, () -> VisibleTexts.of(root).contains("我的淘宝宝贝")));
        assertFalse(VisibleTexts.of(root).contains("别人的宝贝"));
        assertTrue(VisibleTexts.of(root).contains("手机下单")); // an order placed on the phone

        // 领取 takes the order's coins, once; its word shows whole inside the button
        Button award = (Button) orders.findViewById(R.id.mall_order_get_award);
        // The button's height less its top and bottom padding must hold the text layout's height,
        // or 领取 would be cut.
        assertTrue(award.getHeight() - award.getPaddingTop() - award.getPaddingBottom() >= award.getLayout().getHeight());
        AccountPath.tap(award);
        // The toast names the order's 30 coins, and the server's coin count goes from 0 to 30, one
        // award's worth.
        assertEquals("恭喜您已获取30米币奖励", AccountPath.toastWithin(3000));
        assertEquals(30L, Store.num(account.get("coin")));
        // After the award the row shows the rebate and the coins taken, and the button is no
        // longer seen, so no second 领取 is offered.
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.of(root).contains("已返利 5.9元  奖励 30米币")));
        assertFalse(VisibleTexts.seen(orders.findViewById(R.id.mall_order_get_award)));
    }
}
