package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MyPageNextActivity;
import com.valsaro.mizhe.activity.TaobaoOrderFragmentActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 106: Mine → 淘宝返利 → 返利订单: a rebate order's 领取 takes its coins, once. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoCoinAwardTest {

    @Test
    public void anOrdersCoinsAreTakenOnce() {
        Map<String, Object> account = AccountPath.signedIn(0);
        Store.list("taobao_orders").add(Json.obj("uid", AccountPath.UID, "oid", "TB9001", "item_title", "淘宝好物",
                "item_pic", "http://img.cdn.example/tb/9001.jpg", "trade_money", "59.00", "commission", 5.9,
                "pay_time", 1765000000, "status", 0, "coin", 30, "coin_award", true));
        AccountPath.idle(1000);
        AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_taobao).performClick();
        MyPageNextActivity taobao = AccountPath.open(AccountPath.nextStarted(2000), MyPageNextActivity.class);
        AccountPath.tap(taobao.findViewById(R.id.rl_rebate_order));
        TaobaoOrderFragmentActivity orders = AccountPath.open(AccountPath.nextStarted(2000), TaobaoOrderFragmentActivity.class);
        AccountPath.idle(1500);

        // the row as the list's adapter makes it (the list's layout is being mended in parallel)
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listview)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.mall_order_get_award).performClick();
        assertEquals("恭喜您已获取30米币奖励", AccountPath.toastWithin(3000));
        assertEquals(30L, Store.num(account.get("coin")));
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, row.findViewById(R.id.mall_order_get_award).getVisibility());
        assertEquals("已返利 5.9元  奖励 30米币",
                ((TextView) row.findViewById(R.id.taobao_order_product_rebate)).getText().toString());
    }
}
