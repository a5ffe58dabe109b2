/*
 * Walks the partner web login under Robolectric. OAuthActivity is started with a partner URL, the
 * test signs in on the stub server by itself, and it then hands the WebView's client a redirect
 * URL carrying the resulting token, as the partner's page would. webViewIn finds that WebView by
 * searching the activity's view tree. The tests cover three cases: a peer redirect that opens a
 * session and returns to Home, a bind redirect that opens the phone form, and a forged token that
 * is refused and leaves no session.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.OAuthActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The partner (Taobao) web login, from the login screen's partner icon to Home. */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginTest {

    /**
     * Searches depth first, checking a view before its children and children in index order, and
     * returns the first WebView found, or null when the tree holds none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPartnerSignInOpensASessionAndReturnsHome() {
        AccountPath.freshServer();
        // Starts from the signed-out Mine tab's login button right after freshServer, so no
        // session exists before the partner sign-in.
        AccountPath.tap(AccountPath.mineTab().getView().findViewById(R.id.btn_my_page_login));
        LoginActivity login = AccountPath.open(AccountPath.nextStarted(2000), LoginActivity.class);
        AccountPath.tap(login.findViewById(R.id.login_login_with_taobao));
        Intent next = AccountPath.nextStarted(2000);
        // The Taobao icon must start OAuthActivity with the partner's sign-in address in the url
        // extra.
        assertTrue(next.getStringExtra("url").contains("/oauth2/taobao"));
        OAuthActivity oauth = AccountPath.open(next, OAuthActivity.class);

        // The partner's page signs the user in (the test's own call) and redirects to its peer URL.
        String token = AccountApi.partnerSignIn("taobao", "tb-80003");
        WebView webView = webViewIn(oauth.getWindow().getDecorView());
        // The redirect reaches the activity by calling the client's shouldOverrideUrlLoading
        // directly. No page loads, so the client alone decides what the URL means.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://api.mall.example/oauth2/peer?token=" + token);

        // The session may be set after the call returns, so this polls for up to 5000 ms before
        // the account is looked up.
        assertTrue(AccountPath.within(5000, () -> !AccountPath.session().isEmpty()));
        Map<String, Object> account = Store.accountOf(AccountPath.session());
        assertNotNull(account);
        // The session's account carries the openid built from partner and partner id,
        // taobao:tb-80003, which ties it to this sign-in.
        assertEquals("taobao:tb-80003", account.get("openid"));
        Intent home = AccountPath.nextStarted(5000);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /** A partner account with no shop account is sent to complete one with a phone. */
    @Test
    public void aPartnerBindRedirectOpensThePhoneFormWhichGetsACode() {
        AccountPath.freshServer();
        // Started by class with a QQ address, skipping the login screen, since only the handling
        // of the redirect is under test.
        Intent intent = new Intent().putExtra("url", "https://api.shop.example/oauth2/qq").putExtra("title", "QQ登录");
        intent.setClassName("com.valsaro.mizhe", OAuthActivity.class.getName());
        OAuthActivity oauth = AccountPath.open(intent, OAuthActivity.class);
        String token = AccountApi.partnerSignIn("qq", "qq-80005");
        WebView webView = webViewIn(oauth.getWindow().getDecorView());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://api.mall.example/oauth2/bind?token=" + token);

        Intent bindIntent = AccountPath.nextStarted(2000);
        // The bind screen must get type 5. Reading with a default of 0 keeps a missing extra from
        // passing.
        assertEquals(5, bindIntent.getIntExtra("type", 0));
        BindActivity bind = AccountPath.open(bindIntent, BindActivity.class);
        // the form reads top down, clear of the screen's edge: phone, code, password, then 绑定
        assertTrue(AccountPath.below(bind.findViewById(R.id.et_bind_code), bind.findViewById(R.id.edt_phone))
                && AccountPath.below(bind.findViewById(R.id.edt_pwd), bind.findViewById(R.id.et_bind_code))
                && AccountPath.below(bind.findViewById(R.id.bind_btn_go), bind.findViewById(R.id.edt_pwd)));
        // A screenX above 0 keeps the phone field off the screen's left edge.
        assertTrue(AccountPath.screenX(bind.findViewById(R.id.edt_phone)) > 0);
        ((android.widget.EditText) bind.findViewById(R.id.edt_phone)).setText("13900000005");
        AccountPath.tap(bind.findViewById(R.id.btn_send_auth_code));
        assertEquals("验证码已发送", AccountPath.toastWithin(5000));
        // Sending must reach the server: a code is recorded under bind_phone_up_pass for the
        // number typed.
        assertNotNull(AccountApi.lastCode("bind_phone_up_pass", "13900000005"));
    }

    @Test
    public void aTokenThePartnerNeverIssuedIsRefused() {
        AccountPath.freshServer();
        Intent intent = new Intent().putExtra("url", "https://api.shop.example/oauth2/qq").putExtra("title", "QQ登录");
        intent.setClassName("com.valsaro.mizhe", OAuthActivity.class.getName());
        OAuthActivity oauth = AccountPath.open(intent, OAuthActivity.class);
        WebView webView = webViewIn(oauth.getWindow().getDecorView());
        // Clears earlier toasts, so toastWithin reads the one this redirect raises.
        org.robolectric.shadows.ShadowToast.reset();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://api.mall.example/oauth2/peer?token=forged");

        assertEquals("授权已失效，请重新登录", AccountPath.toastWithin(5000));
        // The refused token opens no session; it stays the empty string.
        assertEquals("", AccountPath.session());
    }
}
