package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Phone credit for the item's price (opened by class: nothing in the app starts it), paid
 * with coins; the buttons offer the item's price in coins and in balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFeeExchangeTest {

    @Test
    public void phoneCreditIsPaidWithCoins() {
        Map<String, Object> account = AccountPath.signedIn(0);
        account.put("coin", 2500);
        account.put("income", 500); // 5元: short of the 10元 item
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
        Button money = (Button) exchange.findViewById(R.id.exchange_with_money);
        assertEquals("使用余额10元", money.getText().toString());
        // the balance falls short: its button is drawn unlike the enabled coin button
        assertTrue(coins.isEnabled() && !money.isEnabled() && coins.getCurrentTextColor() != money.getCurrentTextColor()
                && ((ColorDrawable) coins.getBackground().getCurrent()).getColor() != ((ColorDrawable) money.getBackground().getCurrent()).getColor());
        // The form shows just what the code reads: the two numbers and the code, wide enough to
        // fill and saying what goes in, and buttons with their words.
        View form = exchange.findViewById(R.id.first_phone_num).getRootView();
        for (int id : new int[] {R.id.first_phone_num, R.id.second_phone_num, R.id.input_code}) {
            EditText field = (EditText) exchange.findViewById(id);
            assertTrue(VisibleTexts.seen(field) && field.getWidth() > form.getWidth() / 2 && field.getHint().length() > 0);
        }
        assertEquals("获取验证码", ((Button) exchange.findViewById(R.id.btn_get_code)).getText().toString());
        assertEquals(Arrays.asList("hint:请输入手机号", "hint:请再次输入手机号", "hint:请输入验证码",
                "获取验证码", "使用1000米币", "使用余额10元"), shownTexts(form, new ArrayList<String>()));
        ((EditText) exchange.findViewById(R.id.first_phone_num)).setText("13700000002");
        ((EditText) exchange.findViewById(R.id.second_phone_num)).setText("13700000002");
        AccountPath.tap(coins);
        assertEquals("兑换申请已提交", AccountPath.toastWithin(3000));
        assertEquals(1500L, Store.num(account.get("coin")));
        assertEquals("13700000002", Store.list("phone_fee_exchanges").get(0).get("num"));
        assertEquals(HomeActivity.class.getName(), AccountPath.nextStarted(1000).getComponent().getClassName());
    }

    /** Coins just equal to the price are enough: the coin button is on and pays. */
    @Test
    public void coinsEqualToThePricePay() {
        Map<String, Object> account = AccountPath.signedIn(0);
        long price = Store.num(Store.find("phone_fee", "gid", "501").get("price"));
        account.put("coin", price);
        UserInfoManager.getInstance().requestUserInfo();
        AccountPath.within(5000, () -> UserInfoManager.getInstance().getUserInfo().coin == price);
        PostExchangeActivity exchange = Robolectric.buildActivity(PostExchangeActivity.class,
                new Intent(MizheApplication.getApp(), PostExchangeActivity.class)
                        .putExtra("gid", "501").putExtra("coins", (float) price)).setup().get();
        AccountPath.idle(500);

        Button coins = (Button) exchange.findViewById(R.id.exchange_with_coin);
        assertTrue(coins.isEnabled());
        ((EditText) exchange.findViewById(R.id.first_phone_num)).setText("13700000002");
        ((EditText) exchange.findViewById(R.id.second_phone_num)).setText("13700000002");
        AccountPath.tap(coins);
        assertEquals("兑换申请已提交", AccountPath.toastWithin(3000));
        assertEquals(0L, Store.num(account.get("coin")));
    }

    /** The texts (or, for an empty field, the hints) of the shown buttons and fields under view. */
    private static List<String> shownTexts(View view, List<String> texts) {
        if ((view instanceof Button || view instanceof EditText) && VisibleTexts.seen(view)) {
            TextView text = (TextView) view;
            texts.add(text.getText().length() > 0 ? text.getText().toString() : "hint:" + text.getHint());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
