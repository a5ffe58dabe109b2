/*
 * Checks the QQ button on LoginActivity with the session cleared. The tap must show the toast
 * QQ登录不可用 and deliver no LoginEvent. The test object itself is the subscriber: it registers on
 * EventBus, counts each LoginEvent in logins, and that count must stay zero.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.minebex.common.share.event.LoginEvent;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.core.VisibleTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The QQ sign-in glue behind the login page's QQ button. The QQ stand-in signs nobody in,
 * so the glue reports the SDK's error and posts no login.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * JUnit makes a fresh instance for each test method, so this starts at zero every time.
     */
    private int logins;

    /**
     * EventBus 2 finds this method by its onEvent name and calls it on the posting thread.
     */
    public void onEvent(LoginEvent event) {
        logins++;
    }

    @Test
    public void qqSignInErrorIsShownAndNoLoginIsPosted() throws Exception {
        FightPath.signIn(90009);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", "");
        EventBus.getDefault().register(this);
        try {
            Activity login = FightPath.open(new Intent(MizheApplication.getApp(), LoginActivity.class));
            VisibleTexts.tap(login.findViewById(R.id.login_login_with_qq));
            // The 300 ms idle lets the tap's work and its toast run before the checks.
            FightPath.idle(300);
            assertEquals("QQ登录不可用", ShadowToast.getTextOfLatestToast());
            assertEquals(0, logins);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
