package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Job 40 (opened by class: nothing in the app starts it): phone credit for the item's price, paid
 * with coins; the buttons offer the item's price in coins and in balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFeeExchangeTest {

    @Test
    public void phoneCreditIsPaidWithCoins() {
        Map<String, Object> account = AccountPath.signedIn(0);
        account.put("coin", 2500);
        account.put("income", 5000);
        // the app's cached user, as its sign-in leaves it
        UserInfoManager.getInstance().requestUserInfo();
        AccountPath.within(5000, () -> UserInfoManager.getInstance().getUserInfo().tel != null);
        long price = Store.num(Store.find("phone_fee", "gid", "501").get("price"));
        PostExchangeActivity exchange = Robolectric.buildActivity(PostExchangeActivity.class,
                new Intent(MizheApplication.getApp(), PostExchangeActivity.class)
                        .putExtra("gid", "501").putExtra("coins", (float) price)).setup().get();
        AccountPath.idle(500);

        Button coins = (Button) exchange.findViewById(R.id.exchange_with_coin);
        assertEquals("使用1000米币", coins.getText().toString());
        assertEquals("使用余额10元", ((Button) exchange.findViewById(R.id.exchange_with_money)).getText().toString());
        ((EditText) exchange.findViewById(R.id.first_phone_num)).setText("13700000002");
        ((EditText) exchange.findViewById(R.id.second_phone_num)).setText("13700000002");
        AccountPath.tap(coins);
        assertEquals("兑换申请已提交", AccountPath.toastWithin(3000));
        assertEquals(1500L, Store.num(account.get("coin")));
        assertEquals("13700000002", Store.list("phone_fee_exchanges").get(0).get("num"));
        assertEquals(HomeActivity.class.getName(), AccountPath.nextStarted(1000).getComponent().getClassName());
    }
}
