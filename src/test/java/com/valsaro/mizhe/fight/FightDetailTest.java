/*
 * Opens group-buy details by pintuan_detail links for three stored groups: one waiting for
 * members, one ended and one with a finished lottery. It checks the status text, the countdown's
 * colours and which bottom buttons appear. The lottery test expands the members, follows the
 * winners-list Intent, and scrolls that page's RecyclerView both ways to check its lower items and
 * its prize tabs. assertPicture and pageList are shared helpers for those checks.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.activity.FightWinnerListActivity;
import com.valsaro.mizhe.core.VisibleTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The group-buy detail (link pintuan_detail) and, from it, the lottery winners. */
@RunWith(RobolectricTestRunner.class)
public class FightDetailTest {

    @Test
    public void waitingGroupShowsWhatIsMissingAndOffersToJoin() throws Exception {
        FightPath.signIn(90009);
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1001&mizhe_ads=true");
        assertTrue(detail instanceof FightDetailActivity);
        assertTrue(FightPath.showsSoon(detail, "还差2人成团"));
        assertTrue(FightPath.shows(detail, "纯棉短袖T恤"));
        assertTrue(FightPath.shows(detail, "3人团"));
        // Counting occurrences catches the title being shown twice.
        assertEquals("the title once (its description repeated it)", 1,
                java.util.Collections.frequency(FightPath.texts(detail), "纯棉短袖T恤"));
        // the countdown draws its ':' separators and digit boxes in colours (the layout gave none: transparent)
        View timer = detail.findViewById(R.id.ctv_left_of_time);
        assertTrue(VisibleTexts.seen(timer));
        // The countdown keeps its colours in private fields, read by reflection. A value of 0 is
        // fully transparent ARGB, which is what an unset colour stays.
        assertTrue(0 != (int) ReflectionHelpers.getField(timer, "separatorColor")
                && 0 != (int) ReflectionHelpers.getField(timer, "backgroundColor"));
        assertTrue(FightPath.showsSoon(detail.findViewById(R.id.ll_bottom_buttons), "我要参团"));
    }

    @Test
    public void endedGroupFailsAndOffersNoJoining() throws Exception {
        FightPath.signIn(90009);
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1003&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(detail, "拼团失败"));
        // The whole list of texts must be exactly this one entry, so any join button left in the
        // bar fails.
        assertEquals(java.util.Arrays.asList("更多拼团"), FightPath.texts(detail.findViewById(R.id.ll_bottom_buttons)));
    }

    @Test
    public void finishedLotteryGroupLeadsToItsWinners() throws Exception {
        FightPath.signIn(90009);
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1002&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(detail.findViewById(R.id.ll_bottom_buttons), "查看试用名单"));
        // the members, one row each with the avatar beside the name
        TextView toggle = (TextView) FightPath.withText(detail.getWindow().getDecorView(), "查看拼团详情");
        // The members grid is filled only after this toggle is tapped.
        VisibleTexts.tap(toggle);
        assertTrue(FightPath.showsSoon(detail.findViewById(R.id.grid_users_detail), "阿花"));
        assertPicture(((View) FightPath.withText(detail.findViewById(R.id.grid_users_detail), "阿花").getParent())
                .findViewById(R.id.img_avater));
        // the toggle's arrow sits in its line (it was four lines tall)
        assertTrue(toggle.getHeight() + " for a line of " + toggle.getLineHeight(), toggle.getHeight() < 2 * toggle.getLineHeight());
        // The parent of the text is tapped, since the button is the container around it.
        VisibleTexts.tap((View) FightPath.withText(detail.findViewById(R.id.ll_bottom_buttons), "查看试用名单").getParent());
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(FightWinnerListActivity.class.getName(), next.getComponent().getClassName());
        Activity winners = FightPath.open(next);
        assertTrue(FightPath.showsSoon(winners, "阿花"));
        // the winner's row: avatar, name and join time
        View winner = (View) FightPath.withText(winners.getWindow().getDecorView(), "阿花").getParent();
        assertPicture(winner.findViewById(R.id.img_avater));
        // The row's second text is the join time: a four-digit year, two-digit month and day, then
        // hours and minutes.
        assertTrue(FightPath.texts(winner).toString(), FightPath.texts(winner).get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // the header, the seller card and the other group buys
        assertTrue(FightPath.texts(winners).toString(), FightPath.showsSoon(winners, "2人团"));
        assertTrue(FightPath.shows(winners, "保温杯500ml"));
        assertTrue(FightPath.showsSoon(winners, "居家生活"));
        assertPicture(winners.findViewById(R.id.iv_shop_logo));
        // A RecyclerView lays out only rows near the screen, so it scrolls down to bring the last
        // recommended items into the view tree. Scrolling back up returns the prize tabs to view
        // before one is tapped.
        pageList(winners.getWindow().getDecorView()).scrollBy(0, 2000);
        assertTrue(FightPath.texts(winners).toString(), FightPath.showsSoon(winners, "纯棉短袖T恤"));
        pageList(winners.getWindow().getDecorView()).scrollBy(0, -2000);
        VisibleTexts.tap(FightPath.withText(winners.getWindow().getDecorView(), "二等奖"));
        // The second-prize tab replaces the list with that prize's winner.
        assertTrue(FightPath.showsSoon(winners, "大橙"));
    }

    /** A picture a user can see: a drawee laid out at a picture's size, not 1 px. */
    private static void assertPicture(View drawee) {
        // At least 20 by 20 pixels and seen. A drawee that collapsed to 1 px, or one that is
        // hidden, fails, and the message gives its size.
        assertTrue(drawee.getWidth() + "x" + drawee.getHeight(), VisibleTexts.seen(drawee)
                && drawee.getWidth() >= 20 && drawee.getHeight() >= 20);
    }

    /** The page's list (the winners' own list sits inside its header). */
    private static RecyclerView pageList(View view) {
        // Depth-first search in child order that returns a match before looking inside it. Because
        // the winners' list sits within the page list's header, the outer page list is always
        // found first.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = pageList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
