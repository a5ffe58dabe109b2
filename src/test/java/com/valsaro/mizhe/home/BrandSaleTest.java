/*
 * Exercises the home screen's second and third tabs against a local API server whose Store is
 * reset before each test, so edits a test makes to Store data, such as an item's sold count, hold
 * only for that test. Each test taps a tab, takes the shown fragment's pager page and reads its
 * visible texts through HomePath. The martshow test then follows a tap into MiBeiBrandActivity and
 * a round trip through BrandFilterActivity, handing the filter's result back by hand.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BrandFilterActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.fragment.ProductSaleFrameFragment;
import com.valsaro.mizhe.module.tenshop.fragment.TenShopFrameFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The 10-yuan shop tab, the brand-sale tab and a martshow page with its filter. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class BrandSaleTest {

    /**
     * Starts the server if needed and resets its Store before each test, so no test's data edits
     * leak into the next.
     */
    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theTenYuanTabListsTheItemsOfItsFirstCategory() throws Exception {
        // Item 101's sold field is set before the home screen loads, so the 57 shown in its row
        // can only come from this field.
        Store.find("items", "iid", 101).put("sold", 57);
        HomeActivity home = HomePath.home();
        VisibleTexts.tap(home.findViewById(R.id.tab_second));
        HomePath.idle(2000);
        TenShopFrameFragment tab = (TenShopFrameFragment) HomePath.shown(home);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_limit_frame);
        // The first category's page holds the T-shirt and the cup but not the rain boots.
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("儿童雨靴"));
        assertTrue("a row's 人已团 counts its buyers, as the feed does", texts.contains("57人已团"));
    }

    @Test
    public void theTenYuanTabPagedAwayAndBackShowsItsFirstCategoryAgain() throws Exception {
        HomeActivity home = HomePath.home();
        VisibleTexts.tap(home.findViewById(R.id.tab_second));
        HomePath.idle(2000);
        ViewPager pager = (ViewPager) HomePath.shown(home).getView().findViewById(R.id.vp_limit_frame);
        // At least four categories are needed for page 3 to exist; jumping there and back without
        // smooth scrolling moves far enough that the pager may drop page 0's view, which must then
        // show its first category again.
        assertTrue(pager.getAdapter().getCount() > 3);
        pager.setCurrentItem(3, false);
        HomePath.idle(1500);
        pager.setCurrentItem(0, false);
        HomePath.idle(1500);
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
    }

    @Test
    public void aMartshowOfTheBrandTabOpensItsPageWhoseFilterNarrowsTheItems() throws Exception {
        HomeActivity home = HomePath.home();
        VisibleTexts.tap(home.findViewById(R.id.tab_third));
        HomePath.idle(2000);
        ProductSaleFrameFragment tab = (ProductSaleFrameFragment) HomePath.shown(home);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_limit_frame);
        // The tap on the 棉语 martshow row starts MiBeiBrandActivity, which openNext opens.
        HomePath.tap(HomePath.page(pager, 0), "棉语");

        MiBeiBrandActivity martshow = HomePath.openNext();
        List<String> all = HomePath.textsWith(martshow.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(all.toString(), all.contains("纯棉短袖T恤"));
        assertTrue(all.toString(), all.contains("保温杯500ml"));

        // the filter screen: category "服饰" keeps only the T-shirt
        VisibleTexts.tap(martshow.findViewById(R.id.ll_sort_filter));
        // The filter is opened from the intent the tap started, so that same intent can be passed
        // back with the result below.
        Intent toFilter = HomePath.nextStarted(2000);
        assertEquals(BrandFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        BrandFilterActivity filter = HomePath.open(toFilter);
        HomePath.tap(filter.getWindow().getDecorView(), "服饰");
        VisibleTexts.tap(filter.findViewById(R.id.brand_filter_btn_done));
        // Tapping done finishes the filter with a result, which Robolectric does not deliver by
        // itself, so receiveResult hands the filter's result intent to the martshow page as
        // onActivityResult would.
        assertTrue(filter.isFinishing());
        shadowOf(martshow).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        HomePath.idle(2000);
        // After the reload with category 服饰, the T-shirt remains and the cup is gone.
        List<String> filtered = HomePath.textsWithout(martshow.getWindow().getDecorView(), "保温杯500ml");
        assertTrue(filtered.toString(), filtered.contains("纯棉短袖T恤"));
        assertFalse(filtered.toString(), filtered.contains("保温杯500ml"));
    }
}
