package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 115: a group buy paid from the balance opens the group-buy pay success page. */
@RunWith(RobolectricTestRunner.class)
public class GroupBalancePayTest {

    @Test
    public void aGroupBuyPaidFromTheBalanceShowsTheGroup() throws Exception {
        FightPath.signIn(90019);
        Map<String, Object> account = Store.find("accounts", "uid", 90019);
        account.put("balance", 5000);
        Store.list("addresses").add(Json.obj("aid", 1901, "uid", 90019, "name", "拼团人", "mobile", "13900000019",
                "province", 330000, "city", 330100, "area", 330106, "address", "文三路 1 号", "zip", "",
                "is_default", 1, "shipping_type", 0, "card_number", "", "card_status", 0));
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1001&mizhe_ads=true");
        View buttons = detail.findViewById(R.id.ll_bottom_buttons);
        assertTrue(FightPath.showsSoon(buttons, "我要参团"));
        VisibleTexts.tap((View) FightPath.withText(buttons, "我要参团").getParent());
        FightPath.idle(300);
        View sku = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        VisibleTexts.tap((View) FightPath.withText(sku, "M").getParent());
        VisibleTexts.tap(sku.findViewById(R.id.tv_sku_sure));
        Activity pay = null;
        for (int i = 0; i < 30 && pay == null; i++) {
            android.content.Intent next = FightPath.nextStarted();
            pay = next == null ? null : FightPath.open(next);
        }

        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        FightPath.idle(1000);
        AlertDialog check = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editText(check.getWindow().getDecorView()).setText(AccountApi.lastCode("trade_balance", Store.str(account.get("tel"))));
        VisibleTexts.tap(check.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(FightPath.texts(pay).toString(), FightPath.showsSoon(pay, "拼团订单支付成功"));
        assertTrue(FightPath.shows(pay, "您已参团"));
    }

    static EditText editText(View v) {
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
