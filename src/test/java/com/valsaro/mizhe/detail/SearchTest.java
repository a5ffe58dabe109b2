package com.valsaro.mizhe.detail;

import android.content.Intent;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.module.search.DiscoverSearchActivity;
import com.valsaro.mizhe.module.search.SearchPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Jobs 44 and 45: the search screen offers the server's hot words; one of them lists the matching items. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void hotWordSearchListsTheMatchingItem() throws Exception {
        final SearchPagerActivity search = Robolectric.buildActivity(SearchPagerActivity.class,
                new Intent(MizheApplication.getApp(), SearchPagerActivity.class)).setup().get();
        DetailPath.waitFor("the hot words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(search.getWindow().getDecorView(), "保温杯500ml") != null;
            }
        });
        DetailPath.tapText(search.getWindow().getDecorView(), "保温杯500ml");
        final DiscoverSearchActivity results = DetailPath.follow(DiscoverSearchActivity.class);
        // the keyword shows in the search box, and once more for the item found
        DetailPath.waitFor("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.count(results.getWindow().getDecorView(), "保温杯500ml") >= 2;
            }
        });
    }
}
