/*
 * Walks from the mine tab to the balance screen and through its two withdraw entries. Without
 * Alipay on the account, the first entry shows a toast and starts the binding form with type 3.
 * With Alipay, the withdraw form shows the account, sends a code, and rejects a lone decimal point
 * as the amount. The coin entry opens a form whose layout, record list and Alipay section are
 * checked by position: screenX above 0 means clear of the left edge, and below() orders two views
 * top to bottom.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MibeiWithDrawActivity;
import com.valsaro.mizhe.activity.MyBalanceActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PayApplyRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** Mine → balance → withdraw, with the Alipay-binding branch before it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Taps the balance entry on the loaded mine tab and opens the screen started within 2000 ms.
     * The caller must already be signed in.
     */
    private static MyBalanceActivity openBalance() {
        AccountPath.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_balance));
        return AccountPath.open(AccountPath.nextStarted(2000), MyBalanceActivity.class);
    }

    /** The balance screen of an account with Alipay bound. */
    private static MyBalanceActivity balanceWithAlipay() {
        // The Alipay account is put on the signed-in account map, and a second of idle time
        // passes, before the balance screen opens.
        Map<String, Object> account = AccountPath.signedIn(5000);
        account.put("alipay", "pay@example.com");
        AccountPath.idle(1000);
        return openBalance();
    }

    @Test
    public void withoutAlipayTheWithdrawButtonAsksForBindingFirst() {
        AccountPath.signedIn(5000);
        AccountPath.idle(1000);
        MyBalanceActivity balance = openBalance();
        assertTrue(VisibleTexts.of(balance.getWindow().getDecorView()).containsAll(Arrays.asList("￥50.00", "余额提现")));
        AccountPath.tap(balance.findViewById(R.id.ll_balance_bei));

        // Without Alipay, the tap answers with the bind_alipay_first toast and then starts a
        // screen within 1000 ms.
        assertEquals(balance.getString(R.string.bind_alipay_first), AccountPath.toastWithin(1000));
        Intent bind = AccountPath.nextStarted(1000);
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        // getIntExtra falls back to 0, so an intent without the type extra fails this check just
        // as one with another value does.
        assertEquals(3, bind.getIntExtra("type", 0));
        // its form reads top down off the left edge, 获取验证码 beside the code field, 确定 after all
        BindActivity form = AccountPath.open(bind, BindActivity.class);
        View code = form.findViewById(R.id.pay_apply_edt_code);
        View ok = form.findViewById(R.id.pay_apply_btn_ok);
        assertTrue(AccountPath.screenX(form.findViewById(R.id.pay_apply_edt_alipay)) > 0);
        assertTrue(AccountPath.below(code, form.findViewById(R.id.pay_apply_edt_name)));
        assertTrue(AccountPath.screenX(form.findViewById(R.id.pay_apply_btn_get_code)) > AccountPath.screenX(code));
        assertTrue(AccountPath.below(ok, code) && AccountPath.below(ok, form.findViewById(R.id.tv_forgot_pwd)));
    }

    @Test
    public void withAlipayTheWithdrawFormGetsACodeForTheAccountsPhone() {
        MyBalanceActivity balance = balanceWithAlipay();
        AccountPath.tap(balance.findViewById(R.id.ll_balance_bei));
        MibeiWithDrawActivity withdraw = AccountPath.open(AccountPath.nextStarted(2000), MibeiWithDrawActivity.class);

        assertEquals("pay@example.com", ((TextView) withdraw.findViewById(R.id.tv_alipay)).getText().toString());
        AccountPath.tap(withdraw.findViewById(R.id.btn_get_code));
        assertEquals("验证码已发送", AccountPath.toastWithin(5000));
        // AccountApi must hold a code sent for the withdraw purpose to the phone 13900000001.
        assertNotNull(AccountApi.lastCode("withdraw", "13900000001"));

        // 余额提现's coin form shows its title beside 提现记录, the amount above 立即兑换, off the left edge
        AccountPath.tap(balance.findViewById(R.id.ll_balance_mi));
        PayApplyActivity coins = AccountPath.open(AccountPath.nextStarted(2000), PayApplyActivity.class);
        // The coin form's title and its record link must both be among the visible texts.
        assertTrue(VisibleTexts.of(coins.getWindow().getDecorView()).containsAll(Arrays.asList("米币提现", "提现记录")));
        assertTrue(AccountPath.below(coins.findViewById(R.id.btn_exchange), coins.findViewById(R.id.edt_exchange_balance)));
        assertTrue(AccountPath.screenX(coins.findViewById(R.id.tv_exchange_mibi)) > 0);
        // its 提现记录 lists a past withdrawal clear of the screen's edge
        Store.list("withdrawals").add(Json.obj("wid", 1, "uid", AccountPath.UID, "alipay", "pay@example.com",
                "apply_amt", 1200, "real_amt", 1200, "status", "done", "gmt_create", System.currentTimeMillis() / 1000));
        // The record is stored before the tap, so the list opened next can load it.
        AccountPath.tap(coins.findViewById(R.id.tv_record));
        PayApplyRecordActivity records = AccountPath.open(AccountPath.nextStarted(2000), PayApplyRecordActivity.class);
        android.widget.ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
        // Waits until a row beyond the header views exists, since the position check below reads
        // that child.
        assertTrue(AccountPath.within(3000, () -> list.getChildCount() > list.getHeaderViewsCount()));
        assertTrue(AccountPath.screenX(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_alipay_name)) > 0);

        // its 申请提现 opens the Alipay form, read top down: the amount, the password, the code, then 确定
        AccountPath.tap(coins.findViewById(R.id.tv_exchange_taobao));
        // Half a second lets the Alipay section open before its fields are measured.
        AccountPath.idle(500);
        assertTrue(AccountPath.below(coins.findViewById(R.id.pay_apply_edt_mizhe_pwd), coins.findViewById(R.id.pay_apply_edt_money))
                && AccountPath.below(coins.findViewById(R.id.pay_apply_btn_ok), coins.findViewById(R.id.pay_apply_edt_mizhe_code)));
        assertTrue(AccountPath.screenX(coins.findViewById(R.id.pay_apply_tips)) > 0);
    }

    @Test
    public void aLoneDecimalPointAsTheAmountIsAskedForAgain() {
        MyBalanceActivity balance = balanceWithAlipay();
        AccountPath.tap(balance.findViewById(R.id.ll_balance_bei));
        MibeiWithDrawActivity withdraw = AccountPath.open(AccountPath.nextStarted(2000), MibeiWithDrawActivity.class);
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(".");
        ((EditText) withdraw.findViewById(R.id.et_auth_code)).setText("123456");
        ((EditText) withdraw.findViewById(R.id.et_password)).setText("secret1");
        // The code and password are filled, so the refusal checked next can only come from the
        // amount ".".
        AccountPath.tap(withdraw.findViewById(R.id.btn_submit));
        assertEquals("请输入提现金额", AccountPath.toastWithin(1000));
    }
}
