/*
 * Drives the Mine tab to the balance screen, through the Alipay row to the bind form, has the stub
 * server issue a code that is read back, binds a new account, and then checks that the withdraw
 * screen reached from the same balance screen shows it. The balance activity is kept in a local
 * and reused after the bind screen finishes. So the order matters: the bind must complete before
 * the 米呗 row is tapped.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MibeiWithDrawActivity;
import com.valsaro.mizhe.activity.MyBalanceActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.stubserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Mine → 余额 → 支付宝: the 米呗 form binds a new account, which the balance's withdraw shows at once. */
@RunWith(RobolectricTestRunner.class)
public class AlipayBindTest {

    @Test
    public void theBoundAccountShowsOnTheWithdrawPage() {
        Map<String, Object> account = AccountPath.signedIn(5000);
        // Gives the server's user an Alipay account already, so the final check proves the bind
        // replaced it rather than filled an empty field.
        account.put("alipay", "old@example.com");
        AccountPath.idle(1000);
        AccountPath.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_balance));
        MyBalanceActivity balance = AccountPath.open(AccountPath.nextStarted(2000), MyBalanceActivity.class);
        AccountPath.tap(balance.findViewById(R.id.ll_balance_bundle_zhifubao));
        BindActivity bind = AccountPath.open(AccountPath.nextStarted(2000), BindActivity.class);
        // The notice's left edge must lie right of the screen's left edge.
        assertTrue(AccountPath.screenX(bind.findViewById(R.id.tv_notice)) > 0);

        AccountPath.tap(bind.findViewById(R.id.btn_send_auth_code));
        AccountPath.idle(1000);
        // the code the tap's own request has the server keep
        assertTrue(AccountPath.within(5000, () -> AccountApi.lastCode("bind_alipay", "13900000001") != null));
        ((EditText) bind.findViewById(R.id.et_new_account)).setText("new@example.com");
        ((EditText) bind.findViewById(R.id.et_real_name)).setText("账号测试");
        ((EditText) bind.findViewById(R.id.et_auth_code)).setText(AccountApi.lastCode("bind_alipay", "13900000001"));
        AccountPath.tap(bind.findViewById(R.id.btn_bind));
        // Binding asks for confirmation in a dialog, and its positive button sends the bind.
        AccountPath.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AccountPath.within(3000, bind::isFinishing);

        AccountPath.tap(balance.findViewById(R.id.ll_balance_bei));
        MibeiWithDrawActivity withdraw = AccountPath.open(AccountPath.nextStarted(2000), MibeiWithDrawActivity.class);
        assertEquals("new@example.com", ((TextView) withdraw.findViewById(R.id.tv_alipay)).getText().toString());
    }
}
