package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home tab "今日必拼" with its category tabs, daily feed and category lists. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class HomeTabTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theHomeTabShowsTheItemsOnSaleAndEachCategoryItsOwn() throws Exception {
        HomeActivity home = HomePath.home();
        HomeFragment tab = (HomeFragment) HomePath.shown(home);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_sales);
        // the default tabs: 上新, 女装, 鞋包, 居家, 美妆, 美食, 母婴童装, 昨日热卖, 下期预告
        assertEquals(9, pager.getAdapter().getCount());

        // the first page lists what is on sale now, not what ended or is still to come
        List<String> feed = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(feed.toString(), feed.contains("纯棉短袖T恤"));
        assertTrue(feed.toString(), feed.contains("保温杯500ml"));
        assertFalse(feed.toString(), feed.contains("帆布双肩包"));
        assertFalse(feed.toString(), feed.contains("儿童雨靴"));

        // the "女装" tab lists only that category
        pager.setCurrentItem(1, false);
        HomePath.idle(2000);
        List<String> dress = HomePath.textsWith(HomePath.page(pager, 1), "纯棉短袖T恤");
        assertTrue(dress.toString(), dress.contains("纯棉短袖T恤"));
        assertFalse(dress.toString(), dress.contains("保温杯500ml"));
        // its title row keeps off the screen's edge
        int[] at = new int[2];
        HomePath.page(pager, 1).findViewById(R.id.tv_header_title).getLocationOnScreen(at);
        assertTrue(at[0] + "px from the edge", at[0] > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the list scrolls past
    public void yesterdaysHotSalePagesOnFromItsSecondPageAfterAPullDown() throws Exception {
        // three pages of 20 ended items
        HomePath.addCopies(104, 3400, "双肩包", 40);
        HomeActivity home = HomePath.home();
        ViewPager pager = (ViewPager) HomePath.shown(home).getView().findViewById(R.id.vp_sales);
        pager.setCurrentItem(7, false);
        HomePath.idle(2000);
        View page = HomePath.page(pager, 7);
        com.handmark.pulltorefresh.library.AutoLoadMoreListView pull = page.findViewById(R.id.listview);
        assertTrue(HomePath.scrollDownUntil(pull.getRefreshableView(), page, "双肩包40").contains("双肩包40"));
        HomePath.scrollToTop(pull.getRefreshableView());
        HomePath.pullDown(pull);
        List<String> texts = HomePath.scrollDownUntil(pull.getRefreshableView(), page, "双肩包30");
        assertTrue(texts.toString(), texts.contains("双肩包30"));
    }

    @Test
    public void theSearchButtonOfTheHomeTopBarOpensTheCategoryPage() throws Exception {
        HomeActivity home = HomePath.home();
        View search = HomePath.shown(home).getView().findViewById(4);
        // its background is plain at rest and grey only while pressed
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) search.getBackground().getCurrent()).getAlpha());
        search.setPressed(true);
        assertEquals(0xffdddddd, ((android.graphics.drawable.ColorDrawable) search.getBackground().getCurrent()).getColor());
        search.setPressed(false);
        // the bar's back takes the back key's path: one tap only warns (再按一次退出程序)
        ArrayList<View> back = new ArrayList<>();
        search.getRootView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        VisibleTexts.tap(back.get(0));
        assertFalse(home.isFinishing());
        VisibleTexts.tap(search);
        Intent next = HomePath.nextStarted(2000);
        assertEquals(CateListSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
