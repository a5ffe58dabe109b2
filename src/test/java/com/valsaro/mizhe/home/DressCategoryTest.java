/*
 * Tests the dress category screen opened by explicit intent with cat and desc extras, against the
 * stub server with its Store reset before each test. Each test reaches Home itself, after any
 * Store edits, so the launch flow reads them. The second test sets the dress_category_down key in
 * the Store root around a category choice, then clears it and pulls the list down to check that
 * the shown category comes back.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.DressCategoryActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The women's wear category screen, started by its class with the category it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DressCategoryTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void aDressCategoryListsItsItemsOnSale() throws Exception {
        HomePath.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DressCategoryActivity.class)
                .putExtra("cat", "woman_dress").putExtra("desc", "裙装");
        DressCategoryActivity dress = HomePath.open(intent);
        // desc 裙装 must show as the title, and 保温杯500ml must stay absent.
        List<String> texts = HomePath.textsWith(dress.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("裙装"));
        assertFalse(texts.toString(), texts.contains("保温杯500ml"));
    }

    @Test
    public void aRefreshAfterAFailedCategoryChoiceKeepsTheShownCategorysTitle() throws Exception {
        // the chooser offers 裙装 and 上衣 (the ads document's category slot)
        ((Map<String, Object>) Store.map("ui").get("ads")).put("nvzhuang_cat_shortcuts", Json.arr(
                Json.obj("img", "http://img.shop.example/ads/cat_dress.png", "desc", "裙装", "data", "woman_dress", "begin", "0", "end", "0"),
                Json.obj("img", "http://img.shop.example/ads/cat_top.png", "desc", "上衣", "data", "shangyi", "begin", "0", "end", "0")));
        // Home comes after the ads edit, so the launch flow and the chooser read both entries.
        HomePath.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DressCategoryActivity.class)
                .putExtra("cat", "woman_dress").putExtra("desc", "裙装");
        DressCategoryActivity dress = HomePath.open(intent);
        View root = dress.getWindow().getDecorView();
        // Waits for the first list to load before the chooser is opened.
        HomePath.textsWith(root, "纯棉短袖T恤");

        // 上衣 is chosen while the category lists are down; then the shown list is pulled down
        VisibleTexts.tap(dress.findViewById(R.id.ll_get_more_btn));
        HomePath.idle(500);
        Store.root().put("dress_category_down", true);
        // tap finds 上衣 in the grid and climbs until its parent is an AdapterView, unless a
        // clickable view comes first, then performs that row's item click and idles 500 ms.
        HomePath.tap(dress.findViewById(R.id.gv_category_choose), "上衣");
        // Waits until the failure text shows, so the choice is known to have failed.
        HomePath.textsWith(root, "网络不给力");
        // The flag is removed before the pull, so the refresh's request succeeds.
        Store.root().remove("dress_category_down");
        HomePath.pullDown((PullToRefreshBase<?>) dress.findViewById(R.id.listview));

        // the 裙装 items are shown again, under their own title
        List<String> texts = HomePath.texts(root);
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("裙装"));
        assertFalse(texts.toString(), texts.contains("上衣"));
    }
}
