/*
 * Builds ProductDescActivity with an HTML string in its "desc" extra. After a short idle, it
 * checks three things: the action bar title, that the WebView was loaded with exactly that string
 * through loadDataWithBaseURL, and that JavaScript stays disabled on it.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ProductDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The description page shows the item's description as static HTML under its title. */
@RunWith(RobolectricTestRunner.class)
public class ProductDescTest {

    @Test
    public void showsTheDescriptionItWasGiven() throws Exception {
        DetailPath.serverFresh();
        String desc = "<p>纯棉面料，透气舒适</p>";
        ProductDescActivity page = Robolectric.buildActivity(ProductDescActivity.class,
                new Intent(MizheApplication.getApp(), ProductDescActivity.class).putExtra("desc", desc)).setup().get();
        // The idle lets posted work run before the title and WebView are inspected.
        DetailPath.idle(200);
        assertEquals("图文详情", String.valueOf(page.getSupportActionBar().getTitle()));
        WebView web = (WebView) page.findViewById(R.id.wv);
        // Exact equality means the page must pass the description through unwrapped.
        assertEquals(desc, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(false, web.getSettings().getJavaScriptEnabled());
    }
}
