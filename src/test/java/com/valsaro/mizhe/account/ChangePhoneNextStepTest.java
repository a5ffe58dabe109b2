package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Job 86: the old phone's accepted code hands over to the new phone's step, with no error and no busy dialog left. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNextStepTest {

    @Test
    public void theOldPhonesCodeLeavesTheNewPhonesStepFree() {
        AccountPath.signedIn(0);
        VisibleTexts.tap(AccountPath.mineTabLoaded().getView().findViewById(R.id.my_page_loginned));
        PersonerCenterActivity profile = AccountPath.open(AccountPath.nextStarted(2000), PersonerCenterActivity.class);
        VisibleTexts.tap(profile.findViewById(R.id.rl_account_safe));
        AccountSafeActivity safe = AccountPath.open(AccountPath.nextStarted(2000), AccountSafeActivity.class);
        VisibleTexts.tap(safe.findViewById(R.id.rl_phone));
        AccountChangeTelephoneActivity change = AccountPath.open(AccountPath.nextStarted(1000),
                AccountChangeTelephoneActivity.class);

        AccountPath.tap(change.findViewById(R.id.btn_send_auth_code));
        AccountPath.toastWithin(3000);
        ((EditText) change.findViewById(R.id.et_register_code)).setText(AccountApi.lastCode("change_phone_verify", "13900000001"));
        AccountPath.tap(change.findViewById(R.id.btn_next));
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.seen(change.findViewById(R.id.edt_new_phone))));

        assertEquals(null, AccountPath.toastWithin(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
