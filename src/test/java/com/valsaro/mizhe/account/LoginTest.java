/*
 * Each test opens the login screen through openLogin, which taps a button on the Mine tab and
 * opens the next started activity as LoginActivity. It then reads which form is showing from the
 * fragment switcher's current tag. The tests cover a refused password with no session left, an
 * empty password caught with the app's own message, a code request for SMS login, a register
 * attempt with a known phone that is turned into login, and the forgotten-password path by phone.
 * Server state is set up first with signedIn or freshServer, and codes are read back from the stub
 * server keyed by purpose and phone.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.MyPageFragment;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.fragment.ForgetByPhoneFragment;
import com.valsaro.mizhe.module.login.fragment.LoginFragment;
import com.valsaro.mizhe.module.login.fragment.RegisterForPhoneFragment;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Mine tab's login and register buttons and the forms they open. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity openLogin(int buttonId) {
        MyPageFragment mine = AccountPath.mineTab();
        AccountPath.tap(mine.getView().findViewById(buttonId));
        return AccountPath.open(AccountPath.nextStarted(2000), LoginActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefusedAndNoSessionIsKept() {
        AccountPath.signedIn(0);
        // The server keeps the account from signedIn while the app drops its session, so the form
        // is shown for a user who exists.
        AccountPath.signOutApp();
        LoginActivity login = openLogin(R.id.btn_my_page_login);
        assertEquals(LoginFragment.class.getName(), login.fragmentSwitcher.getCurrentTag());

        ((EditText) login.findViewById(R.id.login_edt_email)).setText("13900000001");
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText("wrong99");
        AccountPath.tap(login.findViewById(R.id.login_btn_login));

        assertEquals("账号或密码错误", AccountPath.toastWithin(5000));
        // An empty string means no session was kept after the refusal.
        assertEquals("", AccountPath.session());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsCaughtBeforeAnyRequest() {
        // No account is set up; the toast expected within 1000 ms is the app's own empty-password
        // string.
        AccountPath.freshServer();
        LoginActivity login = openLogin(R.id.btn_my_page_login);
        ((EditText) login.findViewById(R.id.login_edt_email)).setText("13900000001");
        AccountPath.tap(login.findViewById(R.id.login_btn_login));
        assertEquals(login.getString(R.string.error_empty_pwd), AccountPath.toastWithin(1000));
    }

    @Test
    public void smsLoginAsksTheServerForACode() {
        AccountPath.freshServer();
        LoginActivity login = openLogin(R.id.btn_my_page_login);
        // The fast-login link switches to the SMS form, and the idle lets that switch complete
        // before the phone field is filled.
        AccountPath.tap(login.findViewById(R.id.tv_fast_login));
        AccountPath.idle(500);
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText("13900000002");
        AccountPath.tap(login.findViewById(R.id.btn_send_auth_code));

        assertEquals("验证码已发送", AccountPath.toastWithin(5000));
        assertNotNull(AccountApi.lastCode("quick_login", "13900000002"));
    }

    @Test
    public void registeringAKnownPhoneOffersLoginInstead() {
        AccountPath.freshServer();
        // Puts an account with phone 13900000003 in the server's store, so registering that phone
        // meets an existing user.
        Store.list("accounts").add(Json.obj("uid", 80002, "user_name", "13900000003", "tel", "13900000003"));
        LoginActivity login = openLogin(R.id.btn_my_page_register);
        assertEquals(RegisterForPhoneFragment.class.getName(), login.fragmentSwitcher.getCurrentTag());

        ((EditText) login.findViewById(R.id.register_edt_email)).setText("13900000003");
        AccountPath.tap(login.findViewById(R.id.btn_send_auth_code));
        assertTrue(AccountPath.within(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button takes the offer to log in.
        AccountPath.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AccountPath.idle(500);

        assertEquals(LoginFragment.class.getName(), login.fragmentSwitcher.getCurrentTag());
        // No register code was issued for that phone.
        assertEquals(null, AccountApi.lastCode("register", "13900000003"));
    }

    /** 忘记密码 with a phone opens the phone form, which has the server send the code at once. */
    @Test
    public void aForgottenPasswordByPhoneGetsACodeForThatPhone() {
        AccountPath.signedIn(0);
        AccountPath.signOutApp();
        LoginActivity login = openLogin(R.id.btn_my_page_login);
        AccountPath.tap(login.findViewById(R.id.tv_forget_password));
        AccountPath.idle(500);
        // the field, then the button that acts on it, clear of the screen's edge
        assertTrue(AccountPath.below(login.findViewById(R.id.btn_forget), login.findViewById(R.id.forget_email)));
        assertTrue(AccountPath.screenX(login.findViewById(R.id.forget_email)) > 0);

        ((EditText) login.findViewById(R.id.forget_email)).setText("13900000001");
        AccountPath.tap(login.findViewById(R.id.btn_forget));
        AccountPath.idle(500);
        // Tapping the forget button moves to ForgetByPhoneFragment, whose text names the phone the
        // code went to.
        assertEquals(ForgetByPhoneFragment.class.getName(), login.fragmentSwitcher.getCurrentTag());
        assertTrue(VisibleTexts.of(login.getWindow().getDecorView()).contains("验证码已发送至 13900000001"));
        // The code field, then the password field, then the register button, each below the one
        // before.
        assertTrue(AccountPath.below(login.findViewById(R.id.register_btn_register), login.findViewById(R.id.register_edt_pwd))
                && AccountPath.below(login.findViewById(R.id.register_edt_pwd), login.findViewById(R.id.et_register_code)));
        assertTrue(AccountPath.within(5000, () -> AccountApi.lastCode("find_password", "13900000001") != null));
    }
}
