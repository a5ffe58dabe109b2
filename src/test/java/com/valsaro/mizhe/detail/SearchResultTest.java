package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ProductsSearchResultActivity;
import com.valsaro.mizhe.activity.QueryRebateActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.model.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The Taobao affiliate search results: the items found for the query; a tap opens the item's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Test
    public void listsTheItemsFoundAndOpensOne() throws Exception {
        DetailPath.serverFresh();
        final ProductsSearchResultActivity results = Robolectric.buildActivity(ProductsSearchResultActivity.class,
                new Intent(MizheApplication.getApp(), ProductsSearchResultActivity.class)
                        .putExtra(SearchManager.QUERY, "保温杯")).setup().get();
        DetailPath.waitFor("the item found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(results.getWindow().getDecorView(), "保温杯500ml") != null;
            }
        });
        assertEquals("保温杯", String.valueOf(results.getSupportActionBar().getTitle()));
        DetailPath.tapText(results.getWindow().getDecorView(), "保温杯500ml");
        Intent opened = DetailPath.nextStarted();
        assertEquals("http://m.shop.example/item/102.html", opened.getStringExtra("url"));
    }

    /** With nothing found, the screen offers the items on sale of the brand sales on now, priced, each opening its page. */
    @Test
    public void noMatchOffersTheBrandSalesItems() throws Exception {
        DetailPath.serverFresh();
        final ProductsSearchResultActivity results = Robolectric.buildActivity(ProductsSearchResultActivity.class,
                new Intent(MizheApplication.getApp(), ProductsSearchResultActivity.class)
                        .putExtra(SearchManager.QUERY, "没有这种东西")).setup().get();
        DetailPath.waitFor("the brand sales' items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(results.getWindow().getDecorView(), "纯棉短袖T恤") != null;
            }
        });
        assertNotNull(DetailPath.find(results.getWindow().getDecorView(), "3.9折"));
        // only items on sale now: not the ended 帆布双肩包 nor tomorrow's 儿童雨靴
        assertNull(DetailPath.find(results.getWindow().getDecorView(), "帆布双肩包"));
        assertNull(DetailPath.find(results.getWindow().getDecorView(), "儿童雨靴"));
        // the list's loading text went with the rows
        assertNull(DetailPath.find(results.getWindow().getDecorView(), results.getString(R.string.loading)));
        DetailPath.tapText(results.getWindow().getDecorView(), "纯棉短袖T恤");
        ProductInfo info = DetailPath.nextStarted().getParcelableExtra("product_info");
        assertEquals(101, info.mIId);
    }

    /** A search for a brand with an ampersand in its name asks the search page for the whole name. */
    @Test
    public void aSearchForABrandWithAnAmpersandAsksForTheWholeName() throws Exception {
        DetailPath.serverFresh();
        Robolectric.buildActivity(ProductsSearchResultActivity.class,
                new Intent(Intent.ACTION_SEARCH).setClass(MizheApplication.getApp(), ProductsSearchResultActivity.class)
                        .putExtra(SearchManager.QUERY, "H&M")).setup();
        Intent opened = DetailPath.nextStarted();
        assertEquals("H&M", Uri.parse(opened.getStringExtra("url")).getQueryParameter("q"));
    }

    /** The earlier rebate query: its field says what goes in. */
    @Test
    public void rebateQuerySaysWhatGoesIn() throws Exception {
        DetailPath.serverFresh();
        QueryRebateActivity query = Robolectric.buildActivity(QueryRebateActivity.class).setup().get();
        DetailPath.idle(200);
        TextView field = (TextView) query.findViewById(R.id.et_search);
        assertTrue(VisibleTexts.seen(field) && field.getHint().length() > 0);
    }
}
