/*
 * Drives the expose screens under Robolectric and checks what they show. Each test builds an
 * activity from intent extras: "pos" picks the category tab, while "url_data" and, optionally,
 * "title" pick the group-buy list. Because the items arrive asynchronously, each test then polls
 * with DetailPath.waitFor until the expected text appears in the window's decor view. The
 * group-buy test goes further: it climbs from the matched text to a clickable ancestor, taps it,
 * and checks which activity the started intent targets.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ExposeCategoryActivity;
import com.valsaro.mizhe.activity.TuanExposeActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** An expose category: the configured tab's items from the server; the group-buy expose list opens a group buy. */
@RunWith(RobolectricTestRunner.class)
public class ExposeTest {

    @Test
    public void categoryListsItsItems() throws Exception {
        DetailPath.serverFresh();
        // The "pos" extra of 2 selects the tab whose action bar title is asserted next.
        final ExposeCategoryActivity category = Robolectric.buildActivity(ExposeCategoryActivity.class,
                new Intent(MizheApplication.getApp(), ExposeCategoryActivity.class).putExtra("pos", 2)).setup().get();
        // The title is checked right after setup(), before any wait, so the screen must set it
        // without waiting for its items.
        assertEquals("女装", String.valueOf(category.getSupportActionBar().getTitle()));
        DetailPath.waitFor("the items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ExposePostTest.seen returns the view showing the text, or null until the list
                // has been filled.
                return ExposePostTest.seen(category.getWindow().getDecorView(), "纯棉短袖T恤") != null;
            }
        });
    }

    /** An empty category shows the empty picture and its words (it was a blank page). */
    @Test
    public void emptyCategoriesShowTheEmptyPage() throws Exception {
        DetailPath.serverFresh();
        final Activity shoes = Robolectric.buildActivity(ExposeCategoryActivity.class,
                new Intent(MizheApplication.getApp(), ExposeCategoryActivity.class).putExtra("pos", 3)).setup().get();
        // The group-buy list takes its list from "url_data"; "food" is expected to have no items.
        final Activity food = Robolectric.buildActivity(TuanExposeActivity.class,
                new Intent(MizheApplication.getApp(), TuanExposeActivity.class).putExtra("url_data", "food")).setup().get();
        // All four checks must hold in the same poll: the empty-page text and the empty image on
        // both screens.
        DetailPath.waitFor("the empty pages", () -> ExposePostTest.seen(food.getWindow().getDecorView(), "暂无商品") != null
                && ExposePostTest.seen(shoes.getWindow().getDecorView(), "暂无商品") != null // not 本场商品已抢光: none were there
                && VisibleTexts.seen(shoes.findViewById(R.id.img_empty)) && VisibleTexts.seen(food.findViewById(R.id.img_empty)));
    }

    @Test
    public void groupBuyExposeListOpensTheGroupBuy() throws Exception {
        DetailPath.serverFresh();
        // The "title" extra is what the action bar shows, as the next assertion checks.
        final TuanExposeActivity list = Robolectric.buildActivity(TuanExposeActivity.class,
                new Intent(MizheApplication.getApp(), TuanExposeActivity.class).putExtra("url_data", "house")
                        .putExtra("title", "居家热团")).setup().get();
        assertEquals("居家热团", String.valueOf(list.getSupportActionBar().getTitle()));
        DetailPath.waitFor("the group buy", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ExposePostTest.seen(list.getWindow().getDecorView(), "保温杯500ml") != null;
            }
        });
        // The T-shirt is listed under category pos 2, so its absence here shows that this list is
        // narrowed by its "url_data".
        assertEquals(null, DetailPath.find(list.getWindow().getDecorView(), "纯棉短袖T恤"));
        View row = ExposePostTest.seen(list.getWindow().getDecorView(), "保温杯500ml");
        // The matched view is the row's text, which has no listener itself, so the loop walks up
        // the parents to the first view that handles clicks.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        VisibleTexts.tap(row);
        // DetailPath.nextStarted yields the intent the tap launched, so only its target component
        // is checked.
        Intent opened = DetailPath.nextStarted();
        assertEquals(TuanDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
