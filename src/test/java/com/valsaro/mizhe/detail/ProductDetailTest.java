package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.platform.WeChatHandler;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;

import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** An item tap opens the detail page, filled from the server, and records the visit. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    static OverseasProductDetailActivity openLoaded(int iid) throws Exception {
        final OverseasProductDetailActivity detail = DetailPath.openItem(iid, OverseasProductDetailActivity.class);
        DetailPath.waitFor("item detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.getItemDetail() != null;
            }
        });
        // the stock request that follows the detail rebuilds the SKU panel
        DetailPath.idle(1000);
        return detail;
    }

    @Test
    public void itemTapShowsTheItemOnSale() throws Exception {
        OverseasProductDetailActivity detail = openLoaded(101);
        assertEquals("纯棉短袖T恤", detail.getItemDetail().mTitle);
        // one gallery image per colour
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.product_detail_viewpager)).getAdapter().getCount());
        Button addCart = (Button) detail.findViewById(R.id.btn_add_cart);
        assertEquals(View.VISIBLE, addCart.getVisibility());
        assertEquals(detail.getString(R.string.title_add_cart), addCart.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay_direct).getVisibility());
        // the cart beside 收藏 says what it is; the 更多 icon is icon-sized like the back arrow, not a block
        assertTrue(VisibleTexts.seen(DetailPath.find(detail.findViewById(R.id.fl_cart), "购物车")));
        View more = detail.findViewById(R.id.iv_actbar_more);
        int back = ((android.widget.ImageView) detail.findViewById(R.id.iv_back_btn)).getDrawable().getIntrinsicWidth();
        assertTrue(more.getWidth() - more.getPaddingLeft() - more.getPaddingRight() <= back);
        // the price line: the yuan sign, the price, the struck origin price beside it; the title under it
        View price = priceLine(detail);
        assertTrue(VisibleTexts.seen(DetailPath.find((View) price.getParent(), "￥")));
        // the platform's promises fill the row beside their arrow, a small one
        View promises = detail.findViewById(R.id.ll_tip_message);
        assertTrue(VisibleTexts.seen(DetailPath.find(promises, "正品保证")));
        assertTrue(detail.findViewById(R.id.ic_detail_promise_more).getHeight() <= promises.getHeight());
        // the cross-event full-cut it takes part in, and the brand sale's red packet, offered to take
        // (the full-cut comes with its own answer, after the detail's)
        final View passMart = detail.findViewById(R.id.ll_pass_mart_panel_container);
        DetailPath.waitFor("the cross-event full-cut", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VisibleTexts.seen(DetailPath.find(passMart, "跨店满99减10"));
            }
        });
        assertTrue(VisibleTexts.seen(DetailPath.find(detail.findViewById(R.id.ll_pass_mart_panel_container), "跨店满99减10")));
        assertTrue(VisibleTexts.seen(DetailPath.find(detail.findViewById(R.id.ll_promotion_views), "领券")));
        // the visit kept for the browse history is checked where it is used: BrowseHistoryTest
    }

    /** An item with no platform promises: their row goes, its arrow too. */
    @Test
    public void itemWithoutPromisesShowsNoPromiseRow() throws Exception {
        Store.list("platform_promises").clear();
        OverseasProductDetailActivity detail = openLoaded(101);
        assertEquals(0, detail.findViewById(R.id.ic_detail_promise_more).getHeight());
    }

    /** An item bought abroad: the tax beside its price, the country before its title, its shipping under it. */
    @Test
    public void overseaItemShowsItsTaxAndShipping() throws Exception {
        Store.find("items", "iid", 102).put("event_type", "oversea");
        OverseasProductDetailActivity detail = openLoaded(102);
        View price = priceLine(detail);
        View tax = detail.findViewById(R.id.tv_shuifei);
        assertEquals("税费", ((TextView) tax).getText().toString());
        assertTrue(VisibleTexts.seen(tax) && beside(price, tax));
        assertEquals("日本 保温杯500ml", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        View shipping = detail.findViewById(R.id.tv_shipments);
        assertTrue(VisibleTexts.seen(shipping) && top(shipping) > top(detail.findViewById(R.id.tv_title)));
    }

    /** An item offered for 米币 (its link says point_exchange=1): priced in coins, its sale price under them. */
    @Test
    public void pointsItemIsPricedInCoins() throws Exception {
        Store.find("items", "iid", 101).put("point_exchange", Json.obj("point_num", 990, "point_stock", 5, "begin", -3600));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mizhe://product_detail?iid=101&point_exchange=1&mizhe_ads=true"))
                .setClass(MizheApplication.getApp(), OverseasProductDetailActivity.class);
        final OverseasProductDetailActivity detail = Robolectric.buildActivity(OverseasProductDetailActivity.class, link).setup().get();
        DetailPath.waitFor("the coin price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(detail.getWindow().getDecorView(), "990") != null;
            }
        });
        View price = priceLine(detail);
        assertTrue(beside(price, DetailPath.find((View) price.getParent(), "米币")));
        View sale = DetailPath.find(detail.getWindow().getDecorView(), "特卖价  ￥39");
        assertTrue(top(sale) >= top(price) + price.getHeight());
        assertEquals(View.GONE, detail.findViewById(R.id.ev_empty).getVisibility());
    }

    /** The price, the struck origin price beside it and the title under them, all seen; returns the price. */
    static View priceLine(android.app.Activity detail) {
        View price = detail.findViewById(R.id.tv_price);
        View origin = detail.findViewById(R.id.tv_origin_price);
        View title = detail.findViewById(R.id.tv_title);
        assertTrue(VisibleTexts.seen(price) && VisibleTexts.seen(origin) && VisibleTexts.seen(title));
        assertTrue(beside(price, origin));
        assertTrue(top(title) >= top(price) + price.getHeight());
        return price;
    }

    /** b stands to the right of a, on its line. */
    static boolean beside(View a, View b) {
        return top(b) < top(a) + a.getHeight() && top(a) < top(b) + b.getHeight() && left(b) >= left(a) + a.getWidth();
    }

    static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    static int left(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    /**
     * The share sheet's WeChat item loads the item's share image from the server and hands it to
     * WeChat (Fresco decodes into reused bitmaps: the host's graphics are native, see
     * robolectric.properties).
     */
    @Test
    public void sharingToWeChatSendsTheItemWithItsImage() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        OverseasProductDetailActivity detail = openLoaded(101);
        // 更多 -> 分享 -> 微信好友
        VisibleTexts.tap(detail.findViewById(R.id.iv_actbar_more));
        DetailPath.idle(200);
        DetailPath.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享");
        DetailPath.idle(200);
        DetailPath.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        DetailPath.waitFor("the share image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShareContent shared = ReflectionHelpers.getStaticField(WeChatHandler.class, "pendingShare");
                return shared != null && shared.image != null;
            }
        });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** 图文详情 opens the detail tabs, whose first page shows the item's description. */
    @Test
    public void tuwenShowsTheDescriptionTab() throws Exception {
        OverseasProductDetailActivity detail = openLoaded(101);
        DetailPath.tapText(detail.getWindow().getDecorView(), "图文详情");
        DetailPath.idle(1000);
        assertNotNull(DetailPath.find(detail.findViewById(R.id.vg_detail_indicator), "商品参数"));
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vg_detail);
        View page = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView();
        // (the host's WebView measures no size: its tab page is what a user is seen to get)
        assertTrue(VisibleTexts.seen(page));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>纯棉短袖T恤</p>"));
    }

    @Test
    public void endedItemOffersNoPurchase() throws Exception {
        OverseasProductDetailActivity detail = openLoaded(104);
        Button addCart = (Button) detail.findViewById(R.id.btn_add_cart);
        assertEquals(detail.getString(R.string.mart_closed), addCart.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay_direct).getVisibility());
    }

    @Test
    public void unknownItemLoadsNothing() throws Exception {
        OverseasProductDetailActivity detail = DetailPath.openItem(999, OverseasProductDetailActivity.class);
        DetailPath.idle(2000);
        assertNull(detail.getItemDetail());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ev_empty).getVisibility());
    }
}
