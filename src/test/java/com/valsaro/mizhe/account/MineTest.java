package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.SettingNewActivity;
import com.valsaro.mizhe.core.Launcher;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.fragment.MyPageFragment;
import com.valsaro.mizhe.module.bind.activity.MutiBindCheckActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The signed-in Mine tab and logging out in settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void theSignedInHeaderShowsTheServersUser() throws Exception {
        AccountPath.signedIn(1234);
        // from the launcher, whose start loads the ads that Mine's bottom rows show
        HomeActivity home = Launcher.toHome(AccountPath::idle);
        AccountPath.tap(home.findViewById(R.id.tab_mine));
        View root = home.getSupportFragmentManager().findFragmentByTag(MyPageFragment.class.getName()).getView();
        assertTrue(AccountPath.within(5000, () ->
                "账号测试".equals(((TextView) root.findViewById(R.id.my_page_header_user_name)).getText().toString())));
        assertEquals(View.VISIBLE, root.findViewById(R.id.my_page_loginned).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.my_page_anonymity).getVisibility());
        // the bottom ad rows (我的拼团, 摇一摇) keep their 56dp
        ViewGroup ads = (ViewGroup) root.findViewById(R.id.ll_ad_add_container);
        assertTrue(AccountPath.within(3000, () -> ads.getChildCount() > 3));
        assertTrue(ads.getChildAt(1).getHeight() >= 56 * root.getResources().getDisplayMetrics().density);
        assertTrue(ads.getChildAt(3).getHeight() >= 56 * root.getResources().getDisplayMetrics().density);
    }

    /** One phone bound to several accounts opens the check screen listing them. */
    @Test
    public void aPhoneWithSeveralAccountsOpensTheCheckScreen() {
        AccountPath.signedIn(0);
        Store.list("accounts").add(Json.obj("uid", 80010, "user_name", "old@example.com", "tel", "13900000001",
                "gmt_create", 1400000000));
        AccountPath.mineTab();
        Intent check = AccountPath.nextStarted(5000);
        MutiBindCheckActivity screen = AccountPath.open(check, MutiBindCheckActivity.class);
        ViewGroup accounts = (ViewGroup) screen.findViewById(R.id.ll_account_container);
        assertEquals(2, accounts.getChildCount());
        assertTrue(AccountPath.screenX(screen.findViewById(R.id.tv_tip_phone)) > 0);
        assertEquals("old@example.com",
                ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_account_username)).getText().toString());
    }

    /**
     * Choosing the account to keep and confirming sends the unbind; the names go DES-encrypted
     * and the key is hidden, so the server refuses them and the screen shows its answer.
     */
    @Test
    public void confirmingTheChosenAccountSendsTheUnbind() {
        AccountPath.signedIn(0);
        Store.list("accounts").add(Json.obj("uid", 80010, "user_name", "old@example.com", "tel", "13900000001",
                "gmt_create", 1400000000));
        AccountPath.mineTab();
        MutiBindCheckActivity screen = AccountPath.open(AccountPath.nextStarted(5000), MutiBindCheckActivity.class);
        ViewGroup accounts = (ViewGroup) screen.findViewById(R.id.ll_account_container);
        RadioButton first = (RadioButton) accounts.getChildAt(0).findViewById(R.id.cb_account);
        AccountPath.tap(accounts.getChildAt(1).findViewById(R.id.cb_account));
        assertFalse(first.isChecked());

        AccountPath.tap(screen.findViewById(R.id.login_btn_login));
        assertEquals("参数错误", AccountPath.toastWithin(3000));
        assertEquals("13900000001", Store.find("accounts", "uid", 80010).get("tel"));
    }

    /**
     * The top bar shows the unread count once the message badge loads, and its badge view holds
     * none of the header's records, so the favourite-goods record opens the favourites.
     */
    @Test
    public void theTopBarShowsTheUnreadCountAndTheGoodsRecordOpensTheFavourites() {
        AccountPath.signedIn(0);
        Store.list("messages").add(Json.obj("mid", 7, "uid", AccountPath.UID, "content", "新消息", "status", 0,
                "gmt_create", System.currentTimeMillis() / 1000));
        View root = AccountPath.mineTabLoaded().getView();
        assertTrue(AccountPath.within(3000, () -> root.findViewById(R.id.tv_msg_count) != null));
        TextView count = (TextView) root.findViewById(R.id.tv_msg_count);
        assertEquals("1", count.getText().toString());
        // its white number stands out from its badge, which lies below the bar's top
        assertTrue(count.getTop() >= 0);
        assertTrue(count.getCurrentTextColor() != ((android.graphics.drawable.GradientDrawable) count.getBackground())
                .getColor().getDefaultColor());
        assertNull(root.findViewById(R.id.top_bar).findViewById(R.id.my_page_records_goods));

        AccountPath.tap(root.findViewById(R.id.my_page_records_goods));
        Intent next = AccountPath.nextStarted(2000);
        assertEquals(CollectionMiBeiActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The order badges count the user's unpaid trades and the paid orders not shipped yet. */
    @Test
    public void theOrderBadgesCountUnpaidTradesAndUnshippedOrders() {
        AccountPath.signedIn(0);
        putTrade(1, "WAIT_FOR_PAY");
        putTrade(2, "WAIT_FOR_SHIPPING");
        putTrade(3, "WAIT_FOR_SHIPPING");
        View root = AccountPath.mineTabLoaded().getView();
        TextView pay = (TextView) root.findViewById(R.id.my_page_pays_count);
        TextView ship = (TextView) root.findViewById(R.id.tv_wait_for_ship);
        assertTrue(AccountPath.within(3000, () -> pay.getVisibility() == View.VISIBLE && ship.getVisibility() == View.VISIBLE));
        assertEquals("1", pay.getText().toString());
        assertEquals("2", ship.getText().toString());
    }

    /** A trade of the user's as the server keeps it, its one order in the same state. */
    private static void putTrade(long tid, String status) {
        Store.list("trades").add(Json.obj("tid", tid, "uid", AccountPath.UID, "status", status,
                "orders", Json.arr(Json.obj("oid", String.valueOf(tid), "status", status))));
    }

    @Test
    public void theCheckInRecordOpensTheCheckInPage() {
        AccountPath.signedIn(0);
        MyPageFragment mine = AccountPath.mineTab();
        AccountPath.tap(mine.getView().findViewById(R.id.my_page_records_signll));
        Intent page = AccountPath.nextStarted(2000);
        assertEquals("签到领米币", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("check-in"));
    }

    @Test
    public void loggingOutInSettingsDropsTheSession() {
        AccountPath.signedIn(0);
        // The intent the Mine tab's settings icon sends.
        SettingNewActivity settings = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                SettingNewActivity.class), SettingNewActivity.class);

        AccountPath.tap(settings.findViewById(R.id.btn_logout));
        AccountPath.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        AccountPath.idle(500);

        assertEquals("", AccountPath.session());
        assertTrue(settings.isFinishing());
    }
}
