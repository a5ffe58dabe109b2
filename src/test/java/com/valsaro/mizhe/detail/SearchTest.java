package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.module.search.DiscoverSearchActivity;
import com.valsaro.mizhe.module.search.SearchPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The search screen offers the server's hot words; one of them lists the matching
 * items. The system search box asks the app's suggestion provider for what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void hotWordSearchListsTheMatchingItem() throws Exception {
        // the category page's search box opens the search screen; each box has room for its text
        CateListSelectActivity category = Robolectric.buildActivity(CateListSelectActivity.class).setup().get();
        DetailPath.idle(100);
        TextView categoryBox = (TextView) category.findViewById(R.id.et_search_key);
        assertTrue(categoryBox.getHeight() - categoryBox.getTotalPaddingTop() - categoryBox.getTotalPaddingBottom() >= categoryBox.getLineHeight());
        VisibleTexts.tap(categoryBox);
        final SearchPagerActivity search = DetailPath.follow(SearchPagerActivity.class);
        DetailPath.waitFor("the hot words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(search.getWindow().getDecorView(), "保温杯500ml") != null;
            }
        });
        TextView box = (TextView) search.findViewById(R.id.et_search_key);
        assertTrue(box.getHeight() - box.getTotalPaddingTop() - box.getTotalPaddingBottom() >= box.getLineHeight());
        DetailPath.tapText(search.getWindow().getDecorView(), "保温杯500ml");
        final DiscoverSearchActivity results = DetailPath.follow(DiscoverSearchActivity.class);
        // the keyword shows in the search box, and once more for the item found
        DetailPath.waitFor("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.count(results.getWindow().getDecorView(), "保温杯500ml") >= 2;
            }
        });

        // the chosen sort (综合) stands out from the others
        View sorts = results.findViewById(R.id.ll_sort_panel);
        assertNotEquals(((TextView) DetailPath.find(sorts, "综合")).getCurrentTextColor(),
                ((TextView) DetailPath.find(sorts, "销量")).getCurrentTextColor());

        // the filter offers the found item's category and brand; choosing them keeps the item
        // (while the next page loads, the app asks the user to wait and try again)
        DetailPath.waitFor("the filter popup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VisibleTexts.tap(results.findViewById(R.id.ll_sort_filter));
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // the 筛选 arrow is sized like its word
        View word = DetailPath.find(results.findViewById(R.id.ll_sort_filter), "筛选");
        assertTrue(results.findViewById(R.id.iv_sort_arrow).getHeight() <= word.getHeight());
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DetailPath.idle(300);
        assertNotNull(DetailPath.find(filter, "家居"));
        View brand = DetailPath.find(filter, "棉语");
        GridView brands = (GridView) brand.getParent();
        assertTrue(VisibleTexts.seen(brand));
        // the choices stand off the popup's edge and apart
        View all = brands.getChildAt(0);
        assertTrue(ProductDetailTest.left(all) > ProductDetailTest.left(filter)
                && ProductDetailTest.left(brand) > ProductDetailTest.left(all) + all.getWidth());
        brands.performItemClick(brand, brands.indexOfChild(brand), 0);
        VisibleTexts.tap(filter.findViewById(R.id.brand_filter_btn_done));
        DetailPath.idle(1000);
        // the filter bar and the rows come with the answer of the search the choice starts
        DetailPath.waitFor("the filtered result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.findViewById(R.id.ll_sort_filter_bar).getVisibility() == View.VISIBLE
                        && DetailPath.count(results.getWindow().getDecorView(), "保温杯500ml") >= 2;
            }
        });
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_sort_filter_bar).getVisibility());
        assertTrue(DetailPath.count(results.getWindow().getDecorView(), "保温杯500ml") >= 2);

        // typing on the search screen suggests the matching word, in a row off the screen's edge
        ((TextView) search.findViewById(R.id.et_search_key)).setText("保温");
        DetailPath.waitFor("the suggestion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(search.findViewById(R.id.lv_search), "保温杯500ml") != null;
            }
        });
        TextView suggestion = (TextView) DetailPath.find(search.findViewById(R.id.lv_search), "保温杯500ml");
        assertTrue(ProductDetailTest.left(suggestion) + suggestion.getTotalPaddingLeft() > 0);
    }

    /** The 返利 page (the first commit starts the tab bar hidden: its tab is clicked by code). */
    @Test
    public void rebatePageSaysWhatGoesIn() throws Exception {
        SearchPagerActivity search = Robolectric.buildActivity(SearchPagerActivity.class).setup().get();
        search.findViewById(R.id.btn_tab_fanli).performClick();
        DetailPath.idle(500);
        View page = search.findViewById(R.id.ll_main);
        TextView field = (TextView) page.findViewById(R.id.et_search_key);
        assertTrue(VisibleTexts.seen(field) && field.getHint().length() > 0);
        // no unlabelled checkbox, and 搜索 beside the field
        assertEquals(java.util.Arrays.asList("搜索", "查看详细教程"), VisibleTexts.of(page));
        assertTrue(ProductDetailTest.beside(field, DetailPath.find(page, "搜索")));
    }

    @Test
    public void systemSearchBoxGetsSuggestions() {
        Cursor cursor = MizheApplication.getApp().getContentResolver().query(Uri.parse(
                "content://com.valsaro.mizhe.search.MyCustomSuggestionProvider/search_suggest_query/保温"),
                null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("保温杯500ml", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("1个宝贝", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
    }
}
