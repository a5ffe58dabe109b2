package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.mizhe.activity.DressCategoryActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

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
        List<String> texts = HomePath.textsWith(dress.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("裙装"));
        assertFalse(texts.toString(), texts.contains("保温杯500ml"));
    }
}
