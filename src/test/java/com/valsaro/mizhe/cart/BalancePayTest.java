package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.module.pay.fragment.PaySuccessFragment;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The pay page offers the shopper's balance; after the SMS check the balance pays the trade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BalancePayTest {

    @Test
    public void theBalancePaysTheTradeAfterTheSmsCheck() throws Exception {
        Map<String, Object> account = CartPath.signIn();
        account.put("balance", 10000);
        CartPath.putInCart(101, 1011, 2);
        CartPath.putAddress("张三");

        HomeActivity home = CartPath.openCartTab();
        CartPath.idle(50);
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        assertTrue(CartPath.texts(pay).toString(), CartPath.texts(pay).contains("余额：￥100.00，本单使用￥78.00"));
        assertTrue(CartPath.texts(pay).toString(), CartPath.texts(pay).contains("总计：￥0.00"));
        // the balance line (after the coupon row) off the screen's edge
        TextView line = (TextView) ((ViewGroup) pay.findViewById(R.id.ll_pay_method_container)).getChildAt(1);
        int[] at = new int[2];
        line.getLocationInWindow(at);
        assertTrue(line.getText() + " at " + at[0], at[0] + line.getTotalPaddingLeft() > 0);

        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(1000);
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        editText(check.getWindow().getDecorView()).setText(AccountApi.lastCode("trade_balance", "13800000001"));
        VisibleTexts.tap(check.getButton(DialogInterface.BUTTON_POSITIVE));
        CartPath.idle(2000);

        // the code's check answers first; the trade is then created and paid by two more requests
        AppTime.until(() -> !CartPath.trades().isEmpty()
                && "WAIT_FOR_SHIPPING".equals(CartPath.trades().get(0).get("status")));
        assertEquals("WAIT_FOR_SHIPPING", CartPath.trades().get(0).get("status"));
        assertEquals(2200L, Store.num(account.get("balance")));
        // the pay's answer turns the page to its success fragment, whose buttons a frame lays out
        AppTime.until(() -> "支付成功".equals(pay.getTitle().toString())
                && VisibleTexts.seen(pay.findViewById(R.id.tv_go_to_order_list))
                && VisibleTexts.seen(pay.findViewById(R.id.tv_goto_home)));
        assertEquals("支付成功", pay.getTitle().toString());
        assertTrue(((PayActivity) pay).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PaySuccessFragment && f.isVisible()));
        // 查看订单 and 去逛逛 look like buttons
        for (int id : new int[] {R.id.tv_go_to_order_list, R.id.tv_goto_home}) {
            assertTrue(VisibleTexts.seen(pay.findViewById(id)) && pay.findViewById(id).getBackground() != null);
        }
        // the server's tip and an item on sale that the trade does not hold are recommended
        CartPath.idle(1000);
        // both come in the success page's own recommendation request
        AppTime.until(() -> CartPath.shows(pay, "谨防诈骗") && CartPath.shows(pay, "保温杯500ml"));
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "谨防诈骗"));
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "保温杯500ml"));
    }

    /** The first text field under v (the SMS check dialog's code field). */
    public static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
