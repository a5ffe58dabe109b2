/*
 * Opens the wallet, red-packet and withdrawal-record screens against store data seeded in each
 * test, and checks how many rows each list shows. Rows are counted by rows(), which leaves out
 * header and footer views and gives -1 until an adapter is set. Record tests mix the user's
 * records with another uid's, empty the store and pull to refresh, or cancel a record from its
 * state text.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BrandCouponActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MibeiWithDrawActivity;
import com.valsaro.mizhe.activity.MyWalletActivity;
import com.valsaro.mizhe.core.Launcher;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet, the withdrawal records and the brand red packets. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A list with headers or footers counts them in its adapter, so they are subtracted: a count
     * of 4 with one header and one footer gives 2 rows. With no adapter the result is -1, which no
     * test waits for, so a poll cannot pass on an unbound list.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theWalletShowsTheBalanceAndOpensTheUsersRedPackets() {
        AccountPath.signedIn(5000);
        // Times are in seconds: each packet started 60 seconds ago and ends 86400 seconds, one
        // day, from now.
        long now = System.currentTimeMillis() / 1000;
        // Two packets are stored for the signed-in user, one with status 0 and one with status 1.
        // Together with the claim below, three entries are stored, and the list is expected to
        // show two rows.
        Store.list("brand_coupons").add(Json.obj("uid", AccountPath.UID, "coupon_id", 1, "event_id", 9, "title", "满100减10",
                "status", 0, "start_time", now - 60, "end_time", now + 86400));
        Store.list("brand_coupons").add(Json.obj("uid", AccountPath.UID, "coupon_id", 2, "event_id", 9, "title", "已用红包",
                "status", 1, "start_time", now - 60, "end_time", now + 86400));
        // and the one its 领取 took on the 棉语 brand page (data.json martshow 310)
        Store.list("home_coupon_claims").add(Json.obj("id", 1, "uid", AccountPath.UID, "coupon_id", 3101));
        AccountPath.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_wallet));
        MyWalletActivity wallet = AccountPath.open(AccountPath.nextStarted(2000), MyWalletActivity.class);
        assertTrue(VisibleTexts.of(wallet.getWindow().getDecorView()).contains("￥50.00"));

        AccountPath.tap(wallet.findViewById(R.id.my_wallet_packet));
        BrandCouponActivity packets = AccountPath.open(AccountPath.nextStarted(2000), BrandCouponActivity.class);
        ListView list = ((AutoLoadMoreListView) packets.findViewById(R.id.listview)).getRefreshableView();
        // Polls for up to 5000 ms for the two rows rather than reading the count once.
        assertTrue(AccountPath.within(5000, () -> rows(list) == 2));
        // each packet's amount reads in yuan: ￥ then 10
        assertTrue(VisibleTexts.of(list).toString(), VisibleTexts.of(list).contains("￥"));
    }

    /** The red packets' one footer ad has ended: the packets are still listed. */
    @Test
    @SuppressWarnings("unchecked")
    public void redPacketsAreListedWhenTheirFooterAdHasEnded() throws Exception {
        AccountPath.signedIn(0);
        // The ad ran from 7200 to 3600 seconds ago, so its end was already an hour past when the
        // list loads.
        long now = System.currentTimeMillis() / 1000;
        ((java.util.Map<String, Object>) Store.map("ui").get("ads")).put("brand_coupon_list_ads", Json.arr(Json.obj(
                "img", "http://img.shop.example/ads/packet.png", "target", "martshow", "data", "1", "login", "0",
                "type", "0", "begin", String.valueOf(now - 7200), "end", String.valueOf(now - 3600))));
        Store.list("brand_coupons").add(Json.obj("uid", AccountPath.UID, "coupon_id", 1, "event_id", 9, "title", "满100减10",
                "status", 0, "start_time", now - 60, "end_time", now + 86400));
        // Launching to home reads the ad entry set above at start-up.
        HomeActivity home = Launcher.toHome(AccountPath::idle); // the start loads the ads
        // Screens started during the launch are discarded, so the nextStarted calls below read the
        // ones started by the taps.
        AccountPath.drainStarted();
        AccountPath.tap(home.findViewById(R.id.tab_mine));
        AccountPath.idle(1000);
        AccountPath.tap(home.findViewById(R.id.my_page_wallet));
        MyWalletActivity wallet = AccountPath.open(AccountPath.nextStarted(2000), MyWalletActivity.class);
        AccountPath.tap(wallet.findViewById(R.id.my_wallet_packet));
        BrandCouponActivity packets = AccountPath.open(AccountPath.nextStarted(2000), BrandCouponActivity.class);
        ListView list = ((AutoLoadMoreListView) packets.findViewById(R.id.listview)).getRefreshableView();
        // One packet was stored, so there is one row: the ended ad must not keep the packet from
        // being listed.
        assertTrue(AccountPath.within(5000, () -> rows(list) == 1));
    }

    @Test
    public void withdrawalRecordsListTheUsersOwn() {
        AccountPath.signedIn(0);
        long now = System.currentTimeMillis() / 1000;
        Store.list("withdrawals").add(Json.obj("wid", 1, "uid", AccountPath.UID, "alipay", "pay@example.com",
                "apply_amt", 1200, "real_amt", 1200, "status", "done", "comment", "", "gmt_create", now));
        Store.list("withdrawals").add(Json.obj("wid", 2, "uid", 1, "alipay", "x@example.com",
                "apply_amt", 500, "real_amt", 0, "status", "applying", "comment", "", "gmt_create", now));
        // The intent the balance and sale pages send for the records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MibeiWithDrawActivity.class).putExtra("type", 0);
        MibeiWithDrawActivity records = AccountPath.open(intent, MibeiWithDrawActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        // Only the record whose uid is the signed-in user's may be listed, not the one for uid 1,
        // which gives one row.
        assertTrue(AccountPath.within(5000, () -> rows(list) == 1));
    }

    /** A pull-down that finds no records any more leaves none of the old ones listed. */
    @Test
    public void aRefreshWithNoRecordsLeftClearsTheList() {
        AccountPath.signedIn(0);
        Store.list("withdrawals").add(Json.obj("wid", 4, "uid", AccountPath.UID, "alipay", "pay@example.com",
                "apply_amt", 600, "real_amt", 600, "status", "done", "comment", "", "gmt_create", System.currentTimeMillis() / 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MibeiWithDrawActivity.class).putExtra("type", 0);
        MibeiWithDrawActivity records = AccountPath.open(intent, MibeiWithDrawActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        assertTrue(AccountPath.within(5000, () -> rows(list) == 1));

        // Emptying the store before the pull means the refresh answer holds no records.
        Store.list("withdrawals").clear();
        VisibleTexts.pullDown(pull);
        // Waits for the refresh to end before counting. A result of 0 rather than -1 means an
        // adapter is still set but holds no data rows.
        assertTrue(AccountPath.within(5000, () -> !pull.isRefreshing()));
        assertEquals(0, rows(list));
    }

    /** Tapping the state of a record the server lets the user cancel cancels it. */
    @Test
    public void anApplyingWithdrawalIsCancelledFromItsRecord() {
        // signedIn returns the account map, which is read again after the cancel to check the
        // balance.
        java.util.Map<String, Object> account = AccountPath.signedIn(0);
        // cancel_enable set to "1" marks this applying record as one the user may cancel.
        Store.list("withdrawals").add(Json.obj("wid", 3, "uid", AccountPath.UID, "alipay", "pay@example.com",
                "apply_amt", 800, "real_amt", 0, "status", "applying", "comment", "", "cancel_enable", "1",
                "gmt_create", System.currentTimeMillis() / 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MibeiWithDrawActivity.class).putExtra("type", 0);
        MibeiWithDrawActivity records = AccountPath.open(intent, MibeiWithDrawActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        // getChildAt needs laid-out child views, so the poll also waits for at least one child,
        // not just a count of one row.
        assertTrue(AccountPath.within(5000, () -> rows(list) == 1 && list.getChildCount() > 0));
        // The first data row sits after the header views, hence the index getHeaderViewsCount().
        TextView state = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_withdraw_state);
        assertEquals("处理中", state.getText().toString());

        AccountPath.tap(state);
        assertEquals("提现已取消", AccountPath.toastWithin(3000));
        assertEquals("canceled", Store.find("withdrawals", "wid", 3).get("status"));
        // After the cancel, the account map must hold a balance of 800, the cancelled amount.
        assertEquals(800L, ((Number) account.get("balance")).longValue());
        // The row's state text is polled until it reads 已取消, rather than read once.
        assertTrue(AccountPath.within(5000, () -> "已取消".equals(((TextView) list.getChildAt(list.getHeaderViewsCount())
                .findViewById(R.id.tv_withdraw_state)).getText().toString())));
    }
}
