/*
 * Tests the shake screen against the shakes list the server keeps per day. Each test signs in uid
 * 90009, may log rows for today, opens ShakeActivity and sends one simulated shake. The dialog
 * that follows tells the outcome: ￥5 with no earlier rows, 3.9折起 with two, and 今天的机会用完了 with
 * three. The last test ends the session so the request fails and a toast shows, then signs in
 * again and shakes on the same activity.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.module.shake.ShakeActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shake for rewards (link shake): a shake sends one request and shows its result. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    private static Activity openShake() throws Exception {
        Activity activity = FightPath.openShake();
        assertTrue(activity instanceof ShakeActivity);
        return activity;
    }

    @Test
    public void aShakeWinsTheDaysFirstReward() throws Exception {
        FightPath.signIn(90009);
        Activity activity = openShake();
        Dialog result = FightPath.shake(activity);
        assertTrue(result != null && result.isShowing());
        assertTrue(FightPath.texts(result.getWindow().getDecorView()).toString(),
                FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "￥5") >= 0);
    }

    @Test
    public void aShakenItemShowsItsDiscount() throws Exception {
        FightPath.signIn(90009);
        // Whole days since the epoch: milliseconds to seconds, then divided by 86400. For example,
        // 1,700,000,000,000 ms gives 1,700,000,000 s and day 19675, written into each logged row.
        long day = System.currentTimeMillis() / 1000L / 86400L;
        for (int i = 0; i < 2; i++) {
            // Two rows for today already logged make the test's shake the day's third.
            Store.list("shakes").add(Json.obj("uid", 90009, "day", day, "time", 0));
        }
        // the day's third shake finds item 101: ￥39 for ￥99
        Dialog result = FightPath.shake(openShake());
        assertTrue(FightPath.texts(result.getWindow().getDecorView()).toString(),
                FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "3.9折起") >= 0);
    }

    @Test
    public void pastTheDailyLimitTheShakeIsRefused() throws Exception {
        FightPath.signIn(90009);
        long day = System.currentTimeMillis() / 1000L / 86400L;
        for (int i = 0; i < 3; i++) {
            // Three rows for today put the shopper at the daily limit before the first shake.
            Store.list("shakes").add(Json.obj("uid", 90009, "day", day, "time", 0));
        }
        Dialog result = FightPath.shake(openShake());
        assertTrue(FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "今天的机会用完了") >= 0);
    }

    @Test
    public void aShakeThatFailedCanBeShakenAgain() throws Exception {
        FightPath.signIn(90009);
        Activity activity = openShake();
        // the server has ended the session: the shake's request fails
        Store.endSession(PreferenceUtils.getString(MizheApplication.getApp(), "mizhe_pref_session", ""));
        // sendShake instead of shake: a failed request answers with a toast, not a dialog, so
        // shake's wait for a new dialog would only run out.
        FightPath.sendShake(activity);
        FightPath.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("摇一摇失败，请检查网络", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // signed in again, the next shake wins the day's first reward
        FightPath.signIn(90009);
        // the detector drops a sample less than 100 ms after the failed shake's last one
        Thread.sleep(150);
        // shake notes the latest dialog before shaking, so it waits for one newer than anything
        // this activity showed earlier.
        Dialog result = FightPath.shake(activity);
        assertTrue(result != null && result.isShowing());
        assertTrue(FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "￥5") >= 0);
    }
}
