/*
 * Walks from the Mine tab's header through the profile and account & security screens to the
 * phone-change screen, then runs both of its steps on that one activity. The first step checks
 * that a wrong code is refused, then sends again and enters the stub server's code for the current
 * phone. The second step enters a new phone, sends, enters that phone's code and commits. Layout
 * checks between the steps use below and screenX to hold each step's fields in top-down order and
 * clear of the left edge.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AccountSafeActivity;
import com.valsaro.mizhe.activity.PersonerCenterActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.accountandsecurity.AccountChangeTelephoneActivity;
import com.valsaro.stubserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Mine → profile → account & security → the phone: the old phone's code, then the new one's. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Test
    public void theOldPhonesCodeThenTheNewPhonesCodeChangeThePhone() {
        Map<String, Object> account = AccountPath.signedIn(0);
        AccountPath.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_loginned));
        PersonerCenterActivity profile = AccountPath.open(AccountPath.nextStarted(2000), PersonerCenterActivity.class);
        AccountPath.tap(profile.findViewById(R.id.rl_account_safe));
        AccountSafeActivity safe = AccountPath.open(AccountPath.nextStarted(2000), AccountSafeActivity.class);
        AccountPath.tap(safe.findViewById(R.id.rl_phone));
        AccountChangeTelephoneActivity change = AccountPath.open(AccountPath.nextStarted(1000),
                AccountChangeTelephoneActivity.class);

        // Each step reads top down, clear of the screen's edge: the phone, its code, then the button.
        assertTrue(below(change, R.id.btn_next, R.id.et_register_code) && below(change, R.id.et_register_code, R.id.tv_current_phone));
        // Both fields start right of the screen's left edge.
        assertTrue(AccountPath.screenX(change.findViewById(R.id.tv_current_phone)) > 0 && AccountPath.screenX(change.findViewById(R.id.et_register_code)) > 0);

        // A wrong code for the old phone is refused and the step stays.
        AccountPath.tap(change.findViewById(R.id.btn_send_auth_code));
        assertEquals("验证码已发送", AccountPath.toastWithin(3000));
        ((EditText) change.findViewById(R.id.et_register_code)).setText("x");
        AccountPath.tap(change.findViewById(R.id.btn_next));
        assertEquals("验证码错误", AccountPath.toastWithin(3000));

        // A second send; its code is read from the server under the purpose change_phone_verify
        // and the signed-in phone, after the send's toast shows it was issued.
        AccountPath.tap(change.findViewById(R.id.btn_send_auth_code));
        AccountPath.toastWithin(3000);
        ((EditText) change.findViewById(R.id.et_register_code)).setText(AccountApi.lastCode("change_phone_verify", "13900000001"));
        AccountPath.tap(change.findViewById(R.id.btn_next));
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.seen(change.findViewById(R.id.edt_new_phone))));
        // The new phone's step is free: no error toast, no busy dialog left over from the old step.
        assertEquals(null, AccountPath.toastWithin(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(below(change, R.id.btn_commit, R.id.et_verify_code) && below(change, R.id.et_verify_code, R.id.edt_new_phone));
        assertTrue(below(change, R.id.btn_send_auth_code, R.id.edt_new_phone) && AccountPath.screenX(change.findViewById(R.id.edt_new_phone)) > 0);

        ((EditText) change.findViewById(R.id.edt_new_phone)).setText("13900000002");
        AccountPath.tap(change.findViewById(R.id.btn_send_auth_code));
        AccountPath.toastWithin(3000);
        ((EditText) change.findViewById(R.id.et_verify_code)).setText(AccountApi.lastCode("change_phone", "13900000002"));
        AccountPath.tap(change.findViewById(R.id.btn_commit));

        assertEquals("恭喜您，手机号码修改成功", AccountPath.toastWithin(3000));
        // The server's account record now holds the new number.
        assertEquals("13900000002", account.get("tel"));
        assertTrue(change.isFinishing());
    }

    /** Whether the view lower starts on screen below where the view upper starts. */
    private static boolean below(Activity activity, int lower, int upper) {
        // Looks both views up by id on the activity and leaves the comparison to
        // AccountPath.below.
        return AccountPath.below(activity.findViewById(lower), activity.findViewById(upper));
    }
}
