/*
 * Signs a user in with coins, points and coin records, one of them under another uid. It then goes
 * from the Mine tab's coin row to MyPointActivity and on to MyPointDetailActivity, opening each
 * intent a tap starts. The first list must show the total and the tasks the server reports, and
 * the history must hold only the user's own two records.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.MyPointActivity;
import com.valsaro.mizhe.activity.MyPointDetailActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** Mine → coins, the total, then the coin history the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void coinsShowTheTotalAndTheUsersOwnHistory() {
        Map<String, Object> account = AccountPath.signedIn(0);
        // coin 120 and point 30 make the 150个 total the list must show: 120 + 30 = 150.
        account.put("coin", 120);
        account.put("point", 30);
        long now = System.currentTimeMillis() / 1000;
        Store.list("point_records").add(Json.obj("pid", 1, "uid", AccountPath.UID, "num", 100, "desc", "签到奖励", "gmt_create", now));
        Store.list("point_records").add(Json.obj("pid", 2, "uid", AccountPath.UID, "num", -20, "desc", "兑换", "gmt_create", now));
        // A record under uid 1 that the user's history must leave out.
        Store.list("point_records").add(Json.obj("pid", 3, "uid", 1, "num", 5, "desc", "别人的", "gmt_create", now));
        // a Taobao order whose 30 coins wait to be taken
        Store.list("taobao_orders").add(Json.obj("uid", AccountPath.UID, "oid", "t1", "item_title", "淘宝宝贝",
                "commission", 5.9, "status", 0, "pay_time", now, "coin", 30, "coin_award", true));

        AccountPath.tap(AccountPath.mineTab().getView().findViewById(R.id.my_page_shell));
        MyPointActivity points = AccountPath.open(AccountPath.nextStarted(2000), MyPointActivity.class);
        ListView pointList = ((AutoLoadMoreListView) points.findViewById(R.id.lv_my_point)).getRefreshableView();
        // Polls for up to 3000 ms, since the total arrives from the server after the activity
        // opens.
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.of(pointList).contains("150个")));
        // the server's tasks for this account: the app wall's 50 coins to take, the order's coins waiting
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.of(pointList)
                .containsAll(Arrays.asList("米币明细", "下载应用", "+50米币", "淘宝返利奖励", "1"))));

        // The history opens from the detail row of the coins page.
        AccountPath.tap(points.findViewById(R.id.rl_point_detail));
        MyPointDetailActivity detail = AccountPath.open(AccountPath.nextStarted(2000), MyPointDetailActivity.class);
        ListView list = ((AutoLoadMoreListView) detail.findViewById(R.id.lv_point_history)).getRefreshableView();
        // Rows counted without the list's header and footer views must be exactly 2, the user's
        // own records; a third would be uid 1's.
        assertTrue(AccountPath.within(5000, () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // a record's text keeps clear of the screen's edge: its row has room around it
        assertTrue(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).getPaddingLeft() > 0);
    }
}
