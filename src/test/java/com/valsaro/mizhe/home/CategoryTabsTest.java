package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.martshow.filter.CategoryTabsActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The sub-category tabs of one category. Nothing in the app opens the screen (its starter is
 * never constructed), so the test hands it the category the way that starter would.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class CategoryTabsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachSubCategoryTabListsOnlyItsOwnItems() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomePath.home();
        // 女装: tabs 上衣 (category 11) and 裙装 (category 12)
        Map<String, Object> dress = ((List<Map<String, Object>>) Store.map("home").get("classify")).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryTabsActivity.class)
                .putExtra("category", Json.write(dress)).putExtra("category_name", "女装");
        CategoryTabsActivity tabs = HomePath.open(intent);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.vp_category);

        List<String> tops = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(tops.toString(), tops.contains("纯棉短袖T恤"));
        assertFalse(tops.toString(), tops.contains("保温杯500ml"));

        pager.setCurrentItem(1, false);
        HomePath.idle(2000);
        List<String> skirts = HomePath.texts(HomePath.page(pager, 1));
        assertFalse(skirts.toString(), skirts.contains("纯棉短袖T恤"));
        assertFalse(skirts.toString(), skirts.contains("保温杯500ml"));
    }
}
