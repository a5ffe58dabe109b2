/*
 * Follows the 我的拼团 list end to end for shopper 90001: launch to Home, the Mine tab, its row, then
 * MyFightActivity. The list must show the 纯棉短袖T恤 group and not the 保温杯500ml one. The title and 3人团
 * must start at the same x, 还差 must stay on one line, and a row tap must start
 * FightDetailActivity. The second test clears only the session, so the same screen's link must
 * lead to LoginActivity.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.activity.MyFightActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.MizheApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My group buys, reached by the Mine tab's 我的拼团 row (link my_pintuan); a row opens its group. */
@RunWith(RobolectricTestRunner.class)
public class MyFightTest {

    @Test
    public void listsOnlyTheGroupsTheShopperIsIn() throws Exception {
        FightPath.signIn(90001);
        HomeActivity home = FightPath.launchToHome();
        // nextStarted returns null once Robolectric's queue of started intents is empty, so this
        // loop drains the queue and later reads see only what the taps start.
        while (FightPath.nextStarted() != null) {
            // what Home opens on its own is dropped
        }
        VisibleTexts.tap(home.findViewById(R.id.tab_mine));
        assertTrue(FightPath.texts(home).toString(), FightPath.showsSoon(home, "我的拼团"));
        View entry = FightPath.withText(home.getWindow().getDecorView(), "我的拼团");
        // The match is the TextView itself; the click listener sits on an ancestor, so the walk
        // climbs parents until it reaches a view with a listener, and that view is tapped.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        VisibleTexts.tap(entry);
        // The row's intent is read through AppTime.nextStarted, which is handed FightPath.idle so
        // app time can pass while it waits.
        Activity mine = FightPath.open(AppTime.nextStarted(3000, true, FightPath::idle));
        assertTrue(mine instanceof MyFightActivity);
        assertEquals("我的拼团", mine.getTitle().toString()); // the row's name in its bar, not the app's
        assertTrue(FightPath.showsSoon(mine, "纯棉短袖T恤"));
        assertFalse(FightPath.shows(mine, "保温杯500ml"));
        View row = FightPath.withText(mine.getWindow().getDecorView(), "纯棉短袖T恤");
        // the title starts where its column starts (it floated centred); 还差2人成团 keeps to one line at 320dp
        int[] title = new int[2], desc = new int[2];
        // getLocationOnScreen fills [x, y]; only index 0 is compared, so the title and the 3人团
        // text may sit on different lines of the row.
        row.getLocationOnScreen(title);
        FightPath.withText(mine.getWindow().getDecorView(), "3人团").getLocationOnScreen(desc);
        assertEquals(desc[0], title[0]);
        assertEquals(1, ((TextView) FightPath.withText(mine.getWindow().getDecorView(), "还差")).getLineCount());
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        VisibleTexts.tap(row);
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(FightDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        FightPath.signIn(90001);
        // Only the session token is cleared; the user JSON signIn stored stays, so this case
        // differs from the signed-in one by the token alone.
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", "");
        FightPath.openLink("mizhe://my_pintuan?mizhe_ads=true");
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
