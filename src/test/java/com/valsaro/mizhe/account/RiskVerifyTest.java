/*
 * Drives a login that fails three times with a wrong password, then checks that the fourth attempt
 * opens the image-code dialog, and that a correct code sends the held attempt out again. A wrong
 * code is tried first, so the dialog is seen to reject it and stay open. Toasts are cleared before
 * each tap, so each toast read belongs to the step just taken.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.net.VerifyDialog;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.stubserver.AccountApi;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A call the server holds after repeated failures, the image check, and the resend. */
@RunWith(RobolectricTestRunner.class)
public class RiskVerifyTest {

    /**
     * Clearing the toasts first means toastWithin can only return the answer to this tap, not one
     * left over from the attempt before.
     */
    private static void tryLogin(LoginActivity login) {
        ShadowToast.reset();
        AccountPath.tap(login.findViewById(R.id.login_btn_login));
    }

    @Test
    public void aHeldLoginIsResentOnceTheImageCheckPasses() {
        AccountPath.freshServer();
        AccountPath.tap(AccountPath.mineTab().getView().findViewById(R.id.btn_my_page_login));
        LoginActivity login = AccountPath.open(AccountPath.nextStarted(2000), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_email)).setText("13900000004");
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText("wrong99");
        // Each of the first three wrong-password attempts is answered with the same refusal toast.
        for (int i = 0; i < 3; i++) {
            tryLogin(login);
            assertEquals("账号或密码错误", AccountPath.toastWithin(5000));
        }

        tryLogin(login);
        // The fourth attempt must start a screen within 5000 ms, and that screen is opened as the
        // verify dialog.
        Intent held = AccountPath.nextStarted(5000);
        assertNotNull(held);
        VerifyDialog dialog = AccountPath.open(held, VerifyDialog.class);
        // the picture of the code the user is asked to type shows beside the field
        FadeDrawable layers = (FadeDrawable) ((CustomDraweeView) dialog.findViewById(R.id.iv_code)).getHierarchy()
                .getTopLevelDrawable().getCurrent();
        // Polls until layer 2 of the image's fade drawable wraps a loaded bitmap, so the code is
        // only typed once the picture has arrived.
        assertTrue(AccountPath.within(5000, () ->
                ((ForwardingDrawable) layers.getDrawable(2).getCurrent()).getDrawable() instanceof BitmapDrawable));
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("0000".equals(AccountApi.captchaText("login")) ? "1111" : "0000");
        // The code typed above is 1111 when AccountApi's login code is 0000, and 0000 otherwise,
        // so it can never match.
        AccountPath.tap(dialog.findViewById(R.id.btn_submit));
        assertEquals("验证码错误", AccountPath.toastWithin(5000));
        assertTrue(!dialog.isFinishing());

        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(AccountApi.captchaText("login"));
        AccountPath.tap(dialog.findViewById(R.id.btn_submit));
        // The correct code must close the dialog within 5000 ms, after which the held login goes
        // out.
        assertTrue(AccountPath.within(5000, dialog::isFinishing));
        // The held login goes out again and gets the server's own answer.
        assertEquals("账号或密码错误", AccountPath.toastWithin(5000));
        // The failure count the store keeps under login must read 1 once the resend has been
        // answered.
        assertEquals(1L, Store.num(Store.map("risk_failures").get("login")));
    }
}
