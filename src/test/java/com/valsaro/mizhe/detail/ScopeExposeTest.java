package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.activity.ExposeCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** An expose category: the configured tab's items from the server. */
@RunWith(RobolectricTestRunner.class)
public class ScopeExposeTest {

    @Test
    public void categoryListsItsItems() throws Exception {
        DetailPath.serverFresh();
        final ExposeCategoryActivity category = Robolectric.buildActivity(ExposeCategoryActivity.class,
                new Intent(MizheApplication.getApp(), ExposeCategoryActivity.class).putExtra("pos", 2)).setup().get();
        assertEquals("女装", String.valueOf(category.getSupportActionBar().getTitle()));
        DetailPath.waitFor("the items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(category.getWindow().getDecorView(), "纯棉短袖T恤") != null;
            }
        });
    }
}
