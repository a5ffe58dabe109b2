/*
 * Drives three older web-backed screens under Robolectric: each test resets the stub server
 * through DetailPath, builds an activity from an Intent, lets queued work run, then checks what
 * the WebView loaded or what the native views show. The brand test feeds a JSON item to the page's
 * WebViewClient as a link, follows the detail screen it starts, and waits for a second server
 * answer to reveal the sale's other items. The order test taps tabs by their text, and the item
 * test reads the URL the detail WebView loaded. The findWebView search at the end serves the first
 * two tests.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BrandProductDetailActivity;
import com.valsaro.mizhe.activity.MyOrderViewActivity;
import com.valsaro.mizhe.activity.NoRebateWebviewActivity;
import com.valsaro.mizhe.activity.ProductDetailTdjActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The older web pages: a brand item link in the no-rebate page opens the brand item's detail,
 * which shows the item and the brand sale's other items from the server; the order page's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDetailTest {

    @Test
    public void brandItemLinkOpensTheBrandItemDetail() throws Exception {
        // Server state is reset first so items and answers from an earlier test can't leak into
        // what the page shows.
        DetailPath.serverFresh();
        NoRebateWebviewActivity page = Robolectric.buildActivity(NoRebateWebviewActivity.class,
                new Intent(MizheApplication.getApp(), NoRebateWebviewActivity.class)
                        .putExtra("url", "https://m.shop.example/brand/310.html").putExtra("num_iid", "101")).setup().get();
        DetailPath.idle(200);
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("https://m.shop.example/brand/310.html", shadowOf(web).getLastLoadedUrl());

        // In seconds, like the shopStartTime and shopEndTime fields below. The window runs from
        // one hour before now (now - 3600) to two hours after (now + 7200), so the moment the test
        // runs always falls inside it.
        long now = System.currentTimeMillis() / 1000;
        String product = "{\"num_iid\":\"101\",\"title\":\"纯棉短袖T恤\",\"img\":\"http://img.cdn.example/item/101.jpg\","
                + "\"discount\":\"39\",\"brand_id\":\"101\",\"status\":1,\"clicks\":12,\"postage_type\":1,\"price\":3900,"
                + "\"shopDes\":\"夏日清凉\",\"shopStartTime\":" + (now - 3600) + ",\"shopEndTime\":" + (now + 7200) + "}";
        // Uri.encode percent-encodes the whole JSON, including its quotes, commas and non-ASCII
        // title, so it travels as a single product_info query value. The call goes straight to the
        // client, as the WebView would when the page navigates.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.shop.example/go?from=mizheclient&type=2&product_info=" + Uri.encode(product));
        // The detail is the activity the link handling started. Its item text is checked at once,
        // but the sale's other items arrive only with a later server answer.
        final BrandProductDetailActivity detail = DetailPath.follow(BrandProductDetailActivity.class);
        DetailPath.idle(200);
        assertNotNull(DetailPath.find(detail.getWindow().getDecorView(), "纯棉短袖T恤"));
        assertNotNull(DetailPath.find(detail.getWindow().getDecorView(), "￥39.00"));
        assertNotNull(DetailPath.find(detail.getWindow().getDecorView(), "夏日清凉"));
        // Polls until the sample container turns visible, because that answer comes asynchronously
        // and an immediate check would race it.
        DetailPath.waitFor("the brand sale's other items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.sample_container).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("立即抢购", ((TextView) detail.findViewById(R.id.btn_product_buy)).getText().toString());
    }

    @Test
    public void orderPageShowsItsTabsAndLoadsTheOrders() throws Exception {
        DetailPath.serverFresh();
        MyOrderViewActivity page = Robolectric.buildActivity(MyOrderViewActivity.class,
                new Intent(MizheApplication.getApp(), MyOrderViewActivity.class)
                        .putExtra("url", "http://m.shop.example/i/index.html")).setup().get();
        DetailPath.idle(200);
        // The tab row is visible only after setup and idling, because the page shows it for this
        // URL.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_web_tabs).getVisibility());
        // Tapping the tab by its text must load the order list page in the same WebView, not start
        // a new screen.
        DetailPath.tapText(page.getWindow().getDecorView(), "我的订单");
        assertEquals("http://m.shop.example/i/i.html", shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        DetailPath.tapText(page.getWindow().getDecorView(), "返回");
        // The back text ends the activity itself rather than stepping back in web history.
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void taobaoItemPageLoadsTheItem() throws Exception {
        DetailPath.serverFresh();
        ProductDetailTdjActivity page = Robolectric.buildActivity(ProductDetailTdjActivity.class,
                new Intent(MizheApplication.getApp(), ProductDetailTdjActivity.class).putExtra("num_iid", "101")).setup().get();
        DetailPath.idle(200);
        assertEquals("商品详情", String.valueOf(page.getSupportActionBar().getTitle()));
        // getLastLoadedUrl returns the URL from the most recent loadUrl, so only its fixed prefix
        // is compared. The first argument of the next assertion is the message, so a failure
        // prints the whole URL.
        String loaded = shadowOf((WebView) page.findViewById(R.id.wv_pd)).getLastLoadedUrl();
        // the item detail page, the item's id in its query
        assertEquals(loaded, true, loaded.startsWith("http://item.taobao.example/item.htm?id=101&wifi=0&unid=1&"));
        // the native detail's promise row, never filled here, takes no room (no arrow to nothing)
        assertEquals(0, page.findViewById(R.id.ic_detail_promise_more).getHeight());
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none. The decor view is passed in so that views outside the content area are
     * searched too.
     */
    private static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
