package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.mizhe.module.limittuan.PalmSeckillActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home tab's top bar (messages, top-bar ad), the daily feed's rows (人已团), limited-sale ad and 爆款推荐 strip. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class HomeFeedTest {

    @Test
    public void signedInWithUnreadMessagesTheFeedShowsAndTheTopBarAdOpensItsMartshow() throws Exception {
        long uid = HomePath.signIn();
        Store.find("items", "iid", 101).put("sold", 57);
        Store.list("messages").add(Json.obj("uid", uid, "title", "通知", "content", "新消息",
                "gmt_create", 1451606400, "mid", Store.nextId("message"), "status", 0));
        HomeActivity home = HomePath.home();
        HomeFragment tab = (HomeFragment) HomePath.shown(home);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_sales);
        List<String> feed = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        assertTrue(feed.toString(), feed.contains("纯棉短袖T恤"));
        assertTrue("a row shows how many bought its item, as the server counts them", feed.contains("57人已团"));
        // the unread count comes with the message badge's answer, not the feed's
        assertTrue(HomePath.textsWith(tab.getView(), "1").contains("1"));

        // the top-bar ad comes with the ads' answer
        AppTime.until(() -> tab.getView().findViewById(3) != null);
        View ad = tab.getView().findViewById(3);
        assertNotNull(ad);
        // the ad image takes the bar's room between its buttons
        assertTrue(ad.getWidth() + "px wide", ad.getWidth() > 2 * ad.getHeight());
        VisibleTexts.tap(ad);
        MiBeiBrandActivity martshow = HomePath.openNext();
        List<String> items = HomePath.textsWith(martshow.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(items.toString(), items.contains("纯棉短袖T恤"));
        assertTrue(!martshow.isFinishing());
    }

    @Test
    public void theHotSpotSlotFillsOverHttpsAndItsBrandAdOpensTheMartshow() throws Exception {
        View feed = freshFeed();
        android.view.ViewGroup slot = (android.view.ViewGroup) feed.findViewById(R.id.ll_hot_spot_container);
        List<String> texts = HomePath.textsWith(slot, "热点推荐");
        assertTrue(texts.toString(), texts.contains("每日必看"));
        android.view.ViewGroup ads = (android.view.ViewGroup) slot.findViewById(R.id.ll_main_container);
        assertEquals(2, ads.getChildCount());
        // a guest on the feed sees who just joined a group: a card with the item's picture
        View time = HomePath.withText(feed.getRootView(), "1小时前");
        for (int i = 0; i < 100 && time == null; i++) {
            HomePath.idle(100);
            time = HomePath.withText(feed.getRootView(), "1小时前");
        }
        assertNotNull("the group-buy notice shows", time);
        View card = time;
        while (card.getBackground() == null && card.getParent() != feed.getRootView().findViewById(android.R.id.content)) {
            card = (View) card.getParent();
        }
        assertNotNull("the notice is drawn on a card of its own, not over the page", card.getBackground());
        View picture = card.findViewById(R.id.img_recom_item);
        assertTrue(picture.getWidth() + "px picture", VisibleTexts.seen(picture) && picture.getWidth() > 20);
        // the ad image takes taps as touches (a tap outside its hot spots opens the ad)
        View brandAd = ads.getChildAt(1);
        assertTrue("a user can see the brand ad", VisibleTexts.seen(brandAd));
        long t = android.os.SystemClock.uptimeMillis();
        brandAd.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        brandAd.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        MiBeiBrandActivity martshow = HomePath.openNext();
        List<String> items = HomePath.textsWith(martshow.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(items.toString(), items.contains("纯棉短袖T恤"));
    }

    @Test
    public void theLimitedSaleAdUnderTheBannerOpensTheFlashSale() throws Exception {
        View feed = freshFeed();
        HomePath.textsWith(feed, "纯棉短袖T恤");
        // the title row over the items keeps off the screen's edge, title above its subtitle
        View title = feed.findViewById(R.id.tv_header_title);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        assertTrue(at[0] + "px from the edge", VisibleTexts.seen(title) && at[0] > 0);
        assertTrue(title.getBottom() <= feed.findViewById(R.id.tv_header_subTitle).getTop());
        // the back-to-top button waits for the list to scroll
        assertFalse(VisibleTexts.seen(feed.findViewById(R.id.back_top)));
        // the new user's register banner sits below the feed, clear of its rows and that button
        View banner = feed.getRootView().findViewById(R.id.rl_bottom_banner);
        int[] under = new int[2];
        banner.getLocationOnScreen(under);
        feed.getLocationOnScreen(at);
        assertTrue(VisibleTexts.seen(banner) && at[1] + feed.getHeight() <= under[1]);
        // the limited-sale ad takes taps once the ads' answer has bound it
        AppTime.until(() -> feed.findViewById(R.id.rl_limit_ads_left_container).hasOnClickListeners());
        VisibleTexts.tap(feed.findViewById(R.id.rl_limit_ads_left_container));
        assertTrue(HomePath.openNext() instanceof PalmSeckillActivity);
    }

    @Test
    public void theBlastStripListsTheBestSellersAndItsLastCellOpensTheFlashSale() throws Exception {
        View feed = freshFeed();
        HomePath.textsWith(feed, "纯棉短袖T恤");
        android.support.v7.widget.RecyclerView strip =
                (android.support.v7.widget.RecyclerView) feed.findViewById(R.id.rc_blast_recom);
        // the items on sale, then the 限量秒杀 cell
        int onSale = 0;
        for (java.util.Map<String, Object> item : Store.list("items")) {
            if (Store.num(item.get("begin")) <= 0 && Store.num(item.get("end")) > 0) onSale++;
        }
        assertEquals(onSale + 1, strip.getAdapter().getItemCount());
        HomePath.tap(strip, "限量秒杀");
        Intent next = HomePath.nextStarted(2000);
        assertEquals(PalmSeckillActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The home feed's first page, the app started from the Splash by a new user on fresh data. */
    private static View freshFeed() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomeFragment tab = (HomeFragment) HomePath.shown(HomePath.home());
        return HomePath.page((ViewPager) tab.getView().findViewById(R.id.vp_sales), 0);
    }
}
