/*
 * Reaches the category and brand index from the home screen and checks its two pager pages:
 * categories on page 0, brands grouped by capital letter on page 1. Tapping the overseas brand
 * leads to OverseaMartshowActivity, where one test adds copies of an item so the sale spans two
 * pages and checks that no item repeats. Another test grants the camera permission before the scan
 * button must open CaptureActivity. The last runs on a phone-sized screen with six extra
 * categories, so the list scrolls and reuses rows before a far sub-category is tapped.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.OverseaMartshowActivity;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.module.martshow.filter.CategoryTabsActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;
import com.valsaro.stubserver.Json;
import com.valsaro.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The category & brand index, its brand pages and its QR-scan button. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class CategoryTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    /**
     * Taps the view with id 4 in the fragment the home screen shows and returns the index activity
     * that tap started.
     */
    private static CateListSelectActivity openIndex() throws Exception {
        HomeActivity home = HomePath.home();
        VisibleTexts.tap(HomePath.shown(home).getView().findViewById(4));
        return HomePath.openNext();
    }

    @Test
    public void theIndexListsTheCategoriesAndTheBrandsAndABrandOpensItsPage() throws Exception {
        CateListSelectActivity index = openIndex();
        ViewPager pager = (ViewPager) index.findViewById(R.id.tab_viewpager);
        List<String> categories = HomePath.textsWith(HomePath.page(pager, 0), "T恤");
        assertTrue(categories.toString(), categories.contains("T恤"));
        assertTrue(categories.toString(), categories.contains("保温杯"));

        // The brands sit on page 1 and are read only after moving there without smooth scrolling
        // and idling.
        pager.setCurrentItem(1, false);
        HomePath.idle(1500);
        List<String> brands = HomePath.textsWith(HomePath.page(pager, 1), "棉语 夏日家居专场");
        assertTrue(brands.toString(), brands.contains("棉语 夏日家居专场"));
        assertTrue(brands.toString(), brands.contains("童趣 童鞋玩具专场"));
        // grouped under the capitals of the side index (its "M" finds them)
        assertTrue(brands.toString(), brands.contains("M") && brands.contains("T"));

        // the overseas brand opens the overseas martshow with its items
        HomePath.tap(HomePath.page(pager, 1), "棉语 夏日家居专场");
        // The tap on the overseas brand opens the overseas martshow, which must show the T-shirt.
        OverseaMartshowActivity oversea = HomePath.openNext();
        List<String> items = HomePath.textsWith(oversea.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(items.toString(), items.contains("纯棉短袖T恤"));
    }

    @Test
    public void theOverseasBrandPageShowsEachItemOnceAcrossItsPages() throws Exception {
        // two pages of 10 items in the overseas brand's sale
        HomePath.addCopies(102, 3300, "保温杯", 16);
        CateListSelectActivity index = openIndex();
        ViewPager pager = (ViewPager) index.findViewById(R.id.tab_viewpager);
        pager.setCurrentItem(1, false);
        HomePath.idle(1500);
        HomePath.tap(HomePath.page(pager, 1), "棉语 夏日家居专场");
        OverseaMartshowActivity oversea = HomePath.openNext();
        // the tall screen shows the first page's end, so the second page loads after it
        List<String> items = HomePath.textsWith(oversea.getWindow().getDecorView(), "保温杯16");
        // "保温杯16" is the last copy, so finding it means the second page loaded. The T-shirt must
        // then appear exactly once, so the second page was appended without repeating rows.
        assertTrue(items.toString(), items.contains("保温杯16"));
        assertEquals(items.toString(), 1, java.util.Collections.frequency(items, "纯棉短袖T恤"));
    }

    @Test
    public void theScanButtonOpensTheScannerOnceTheCameraMayBeUsed() throws Exception {
        // The CAMERA permission is granted before the index opens, so the scan tap goes straight
        // to the scanner instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CateListSelectActivity index = openIndex();
        VisibleTexts.tap(index.findViewById(R.id.iv_scan));
        Intent next = HomePath.nextStarted(2000);
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @SuppressWarnings("unchecked")
    public void aSubCategoryFurtherDownTheIndexOpensItsOwnCategory() throws Exception {
        // more categories than a phone shows, so that the list reuses rows scrolled away
        List<Map<String, Object>> classify = (List<Map<String, Object>>) Store.map("home").get("classify");
        // Each added category has one tab and one sub-category whose key equals the tab's
        // cate_ids, "3" plus its index: "30" for 母婴 up to "35" for 数码, so "数码精选" lies furthest
        // down the list.
        String[] names = {"母婴", "美食", "鞋包", "美妆", "运动", "数码"};
        for (int i = 0; i < names.length; i++) {
            classify.add(Json.obj("category_name", names[i], "cat_key", "more" + i,
                    "category_banner", "http://img.cdn.example/cate/more" + i + ".jpg",
                    "cate_tabs", Json.arr(Json.obj("desc", names[i], "cate_ids", "3" + i, "flags", "more" + i)),
                    "cate_sorts", new ArrayList<>(),
                    "subdivision_categorys", Json.arr(Json.obj("desc", names[i] + "精选",
                            "img", "http://img.cdn.example/cate/sub" + i + ".png", "key", "3" + i))));
        }
        CateListSelectActivity index = openIndex();
        ViewPager pager = (ViewPager) index.findViewById(R.id.tab_viewpager);
        View page = HomePath.page(pager, 0);
        // Its result is unused; the call only lets the list show its first category before
        // scrolling starts.
        HomePath.textsWith(page, "T恤");
        // On the 640dp screen, reaching 数码精选 scrolls past rows that the list then reuses.
        HomePath.scrollDownUntil((AbsListView) page.findViewById(R.id.listView), page, "数码精选");

        HomePath.tap(page, "数码精选");
        Intent next = HomePath.nextStarted(2000);
        assertEquals(CategoryTabsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped sub-category's desc becomes the new screen's category_name extra.
        assertEquals("数码精选", next.getStringExtra("category_name"));
    }
}
