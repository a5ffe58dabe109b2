/*
 * Runs the channel screens under Robolectric, each started straight from its class with the extras
 * its old entry passed, after the app is first walked from its launcher to Home against the stub
 * API server with a reset Store. Each test builds its screen through open, waits with
 * HomePath.textsWith for one expected text, then asserts which titles and labels are visible and
 * which stay absent, all resting on the Store's data after reset.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.mizhe.activity.NineFreeActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.OverseaHomeActivity;
import com.valsaro.mizhe.activity.OverseaMartshowTomorrowActivity;
import com.valsaro.mizhe.activity.OverseaThemeActivity;
import com.valsaro.mizhe.activity.PalmExclusiveActivity;
import com.valsaro.mizhe.activity.SearchFavorActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Channels that nothing in the app opens any more (their screens stay
 * declared), each started the way its old entry did, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class ChannelsTest {

    @Before
    public void server() throws Exception {
        // The order is start, reset, then Home, so every request of the launch flow and of the
        // test sees the same fresh Store.
        ApiServer.ensureStarted();
        Store.reset();
        HomePath.home();
    }

    /**
     * The copy keeps the given extras and setClass names the screen, so HomePath.open skips
     * manifest lookup, sets that class up and idles 1500 ms; an empty Intent opens it with no
     * extras.
     */
    private static <A extends Activity> A open(Class<A> screen, Intent extras) throws Exception {
        return HomePath.open(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void nineFreeShowsItsPriceTabsEachWithItsOwnAnswer() throws Exception {
        Activity nineFree = open(NineFreeActivity.class, new Intent());
        // no item costs 19.9 or less: every tab answers empty, none fails
        List<String> texts = HomePath.textsWith(nineFree.getWindow().getDecorView(), "暂无数据");
        assertTrue(texts.toString(), texts.contains("19.9包邮"));
        assertTrue(texts.toString(), texts.contains("暂无数据"));
        assertFalse(texts.toString(), texts.contains("网络不给力"));
        // one back in the bar: its header's own, not the bar's beside it
        java.util.ArrayList<android.view.View> barBack = new java.util.ArrayList<>();
        // Gathers every view under top_bar whose content description matches 返回, seen or not; none
        // may be seen, while the header's iv_btn_back must be.
        nineFree.findViewById(com.valsaro.mizhe.R.id.top_bar).findViewsWithText(barBack, "返回",
                android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(barBack.stream().noneMatch(VisibleTexts::seen));
        assertTrue(VisibleTexts.seen(nineFree.findViewById(com.valsaro.mizhe.R.id.iv_btn_back)));
    }

    @Test
    public void overseaHomeListsTheOverseasItemsOnSale() throws Exception {
        Activity oversea = open(OverseaHomeActivity.class, new Intent());
        // 儿童雨靴 must stay absent here; it shows up on the tomorrow list instead.
        List<String> texts = HomePath.textsWith(oversea.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("儿童雨靴"));
        // the bar keeps its height above the list (its title, not a pager stretching it over the screen)
        int[] bar = new int[2], row = new int[2];
        oversea.findViewById(com.valsaro.mizhe.R.id.toolbar).getLocationOnScreen(bar);
        HomePath.withText(oversea.getWindow().getDecorView(), "纯棉短袖T恤").getLocationOnScreen(row);
        // Index 1 is the top edge: a bar at y 0 and 56 px high needs the row's top at 56 or lower.
        assertTrue(bar[1] + oversea.findViewById(com.valsaro.mizhe.R.id.toolbar).getHeight() <= row[1]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the list scrolls past
    public void overseaHomePagesOnFromItsSecondPageAfterAPullDown() throws Exception {
        // three pages of 20 items from abroad
        HomePath.addCopies(102, 3200, "保温杯", 40);
        // Item 102 has been copied with iids 3201 to 3240 and titles 保温杯1 to 保温杯40 before the
        // screen asks for its first page.
        Activity oversea = open(OverseaHomeActivity.class, new Intent());
        android.view.View page = HomePath.page((android.support.v4.view.ViewPager) oversea.findViewById(com.valsaro.mizhe.R.id.vp_tuan), 0);
        com.handmark.pulltorefresh.library.AutoLoadMoreListView pull = page.findViewById(com.valsaro.mizhe.R.id.listview);
        // Up to 40 screen-high flings until 保温杯40 shows; reaching it needs the later pages to load
        // on the way.
        assertTrue(HomePath.scrollDownUntil(pull.getRefreshableView(), page, "保温杯40").contains("保温杯40"));
        HomePath.scrollToTop(pull.getRefreshableView());
        HomePath.pullDown(pull);
        // After the refresh, 保温杯30 must be reached by scrolling again, so paging has to resume
        // past the reloaded first page.
        List<String> texts = HomePath.scrollDownUntil(pull.getRefreshableView(), page, "保温杯30");
        assertTrue(texts.toString(), texts.contains("保温杯30"));
    }

    @Test
    public void overseaHomeSwipesToItsNextTab() throws Exception {
        Activity oversea = open(OverseaHomeActivity.class, new Intent());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) oversea.findViewById(com.valsaro.mizhe.R.id.vp_tuan);
        // page(pager, 1) returns the selected tab's view, so the wait and the assertions read that
        // tab's own list.
        pager.setCurrentItem(1);
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 1), "纯棉短袖T恤");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
    }

    @Test
    public void overseaThemeTabsNarrowToTheirSubCategoryAndTomorrowListsWhatComesNext() throws Exception {
        OverseaThemeActivity theme = open(OverseaThemeActivity.class, new Intent().putExtra("cat", "woman_dress"));
        List<String> all = HomePath.textsWith(theme.getWindow().getDecorView(), "女装");
        assertTrue(all.toString(), all.contains("保温杯500ml"));
        assertTrue(all.toString(), all.contains("女装"));
        // a link with no title: the bar names the category, not its key
        assertEquals("女装", theme.getSupportActionBar().getTitle().toString());
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) theme.findViewById(com.valsaro.mizhe.R.id.vp_oversea);
        // HomePath.tap waits for 居家 in the strip and climbs to a clickable parent; the 1500 ms
        // idle lets the pager settle and page 1 load.
        HomePath.tap(theme.findViewById(com.valsaro.mizhe.R.id.psts_oversea_tab), "居家");
        HomePath.idle(1500);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 keeps 保温杯500ml but drops 纯棉短袖T恤, so the tab narrowed the list.
        List<String> house = HomePath.textsWith(HomePath.page(pager, 1), "保温杯500ml");
        assertTrue(house.toString(), house.contains("保温杯500ml"));
        assertFalse(house.toString(), house.contains("纯棉短袖T恤"));

        Activity tomorrow = open(OverseaMartshowTomorrowActivity.class, new Intent());
        List<String> next = HomePath.textsWith(tomorrow.getWindow().getDecorView(), "儿童雨靴");
        assertTrue(next.toString(), next.contains("儿童雨靴"));
        assertFalse(next.toString(), next.contains("纯棉短袖T恤"));
    }

    @Test
    public void palmExclusiveListsItsTaggedItemsOnSale() throws Exception {
        Activity palm = open(PalmExclusiveActivity.class, new Intent());
        List<String> texts = HomePath.textsWith(palm.getWindow().getDecorView(), "保温杯500ml");
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("纯棉短袖T恤"));
    }

    @Test
    public void similarItemsAreTheOtherItemsOnSaleOfTheMartshow() throws Exception {
        // The listing for item 101 must keep 保温杯500ml and leave out both 纯棉短袖T恤 and 帆布双肩包.
        Activity similar = open(SearchFavorActivity.class, new Intent().putExtra("iid", 101).putExtra("type", "similar"));
        List<String> texts = HomePath.textsWith(similar.getWindow().getDecorView(), "保温杯500ml");
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertFalse(texts.toString(), texts.contains("帆布双肩包"));
    }
}
