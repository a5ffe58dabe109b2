/*
 * Checks what the login screens keep in the application's preferences: the accounts signed in
 * with, and the SMS code together with its phone and expiry time. Each test writes through the
 * preference helpers and reads back through them, using the Robolectric application as context.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.VerifyCodeState;
import com.valsaro.mizhe.utils.VerifyCodeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the login and bind screens keep between visits: the accounts signed in with (newest
 * first, once each) and the SMS code while its 60 s countdown runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedInputTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedInAccountsNewestFirstWithoutRepeats() {
        // Before any account is stored the list is null, not an empty array.
        assertNull(PreferenceUtils.getEmails(context));
        PreferenceUtils.addEmail(context, "a@shop.example");
        PreferenceUtils.addEmail(context, "13800000000");
        // Adding an account that is already stored moves it to the front instead of storing it
        // twice.
        PreferenceUtils.addEmail(context, "a@shop.example");
        assertArrayEquals(new String[]{"a@shop.example", "13800000000"}, PreferenceUtils.getEmails(context));
        // An empty account is ignored, so the count stays at two.
        PreferenceUtils.addEmail(context, "");
        assertEquals(2, PreferenceUtils.getEmails(context).length);
    }

    @Test
    public void codeIsKeptWhileItsCountdownRuns() {
        VerifyCodeStore.save(context, "8421", "13800000000");
        VerifyCodeState state = VerifyCodeStore.load(context);
        assertNotNull(state);
        assertEquals("8421", state.randCode);
        assertEquals("13800000000", state.phone);
        // expireTime is an absolute wall-clock time in ms. Right after save, the time left rounds
        // to 60 whole seconds.
        long left = state.expireTime - System.currentTimeMillis();
        assertEquals(60, Math.round(left / 1000.0));

        // the countdown still runs when the screen comes back
        assertEquals("8421", VerifyCodeStore.get(context).code);
    }

    @Test
    public void clearForgetsTheCode() {
        // An empty phone is accepted on save. After clear, getState finds nothing and gives null.
        VerifyCodeStore.save(context, "1111", "");
        VerifyCodeStore.clear(context);
        assertNull(VerifyCodeStore.getState(context));
    }
}
