/*
 * Drives the tuan list activity and the tomorrow preview against the Store, which each test resets
 * before making its own changes. Each test first goes home through HomePath, then opens its
 * activity with an Intent and reads the texts of a ViewPager page through HomePath helpers. Tests
 * that check tab layout or scrolling replace the class's tall screen with their own qualifiers: a
 * phone-sized screen is what makes the list scroll and load another page.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.TomorrowActivity;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The 10-yuan tuan list the web pages open, and the tomorrow preview. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class TuanListTest {

    /**
     * Runs before every test: the server is started if needed and the Store is reset, so changes a
     * test makes to items or flags do not carry into the next test.
     */
    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void theTuanListOfAWebPageShowsTheItemsOnSale() throws Exception {
        // Gives item 101 a sold count of 57, so its row must read 57人已参团.
        Store.find("items", "iid", 101).put("sold", 57);
        HomePath.home();
        // what a web page's changeTab("groupon") sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanMoreActivity.class)
                .putExtra("subject", "10yuan").putExtra("cate", "all");
        TuanMoreActivity tuan = HomePath.open(intent);
        ViewPager pager = (ViewPager) tuan.findViewById(R.id.vp_content);
        // Page 0 is the first tab's list: 纯棉短袖T恤 must be in it and 儿童雨靴 must not.
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue("a row counts its item's buyers, as its detail does", texts.contains("57人已参团"));
        assertFalse(texts.toString(), texts.contains("儿童雨靴"));
        // each tab's title fits on one line
        android.view.ViewGroup tabs = (android.view.ViewGroup) tuan.findViewById(R.id.tab_view_activity);
        // Each child of the tab bar is cast to TextView, so the bar is expected to hold only text
        // tabs; a title that wraps gives a line count of 2 or more and fails.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.TextView tab = (android.widget.TextView) tabs.getChildAt(i);
            assertEquals(tab.getText().toString(), 1, tab.getLineCount());
        }
        // a tapped title shows its page
        VisibleTexts.tap(HomePath.withText(tabs, "下期预告"));
        // Idles long enough for the page change to settle before the pager's current item is read.
        HomePath.idle(1500);
        // The title is read from the adapter for the page the pager now shows, so this passes only
        // if the tap moved the pager.
        assertEquals("下期预告", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the list scrolls past
    public void aFailedPullDownLeavesTheNextPageToLoadOnScrolling() throws Exception {
        // a first page of 20 and a second of 3
        HomePath.addCopies(101, 3100, "短袖", 20);
        HomePath.home();
        TuanMoreActivity tuan = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), TuanMoreActivity.class)
                .putExtra("subject", "10yuan").putExtra("cate", "all"));
        View page = HomePath.page((ViewPager) tuan.findViewById(R.id.vp_content), 0);
        HomePath.textsWith(page, "纯棉短袖T恤");
        // While the tuan_list_down flag is set in the Store root, the pull-down refresh is
        // expected to fail; the flag is removed right after, so the later page request succeeds.
        Store.root().put("tuan_list_down", true);
        HomePath.pullDown((PullToRefreshListView) page.findViewById(R.id.listview));
        Store.root().remove("tuan_list_down");
        // Scrolls the list inside the refreshable view until 短袖20 is among the page's texts; it
        // would stay missing if the failed refresh had stopped the list loading its next page.
        List<String> texts = HomePath.scrollDownUntil(((PullToRefreshListView) page.findViewById(R.id.listview))
                .getRefreshableView(), page, "短袖20");
        assertTrue(texts.toString(), texts.contains("短袖20"));
    }

    @Test
    public void theTomorrowPreviewShowsWhatStartsLater() throws Exception {
        HomePath.home();
        TomorrowActivity tomorrow = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), TomorrowActivity.class));
        ViewPager pager = (ViewPager) tomorrow.findViewById(R.id.vp_tomorrow);
        // Page 0 lists items: 儿童雨靴 is expected and 纯棉短袖T恤 is not.
        List<String> items = HomePath.textsWith(HomePath.page(pager, 0), "儿童雨靴");
        assertTrue(items.toString(), items.contains("儿童雨靴"));
        assertFalse(items.toString(), items.contains("纯棉短袖T恤"));

        // Switches to the second page without animation, then idles so that the page can load its
        // mart shows before its texts are read.
        pager.setCurrentItem(1, false);
        HomePath.idle(1500);
        List<String> martshows = HomePath.textsWith(HomePath.page(pager, 1), "童趣 童鞋玩具专场");
        assertTrue(martshows.toString(), martshows.contains("童趣 童鞋玩具专场"));
        // its discount beside its promotion (the deepest of its items)
        assertTrue(martshows.toString(), martshows.contains("4.9折起") && martshows.contains("全场包邮"));
    }
}
