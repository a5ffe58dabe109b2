package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The martshow page of event 310, with the loop banner that leads there. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class MartshowTest {

    @Test
    public void theBrandBannerOpensTheMartshowWithItsItemsOnSaleRedPacketAndFavourite() throws Exception {
        long uid = HomePath.signIn();
        HomeActivity home = HomePath.home();
        HomeFragment tab = (HomeFragment) HomePath.shown(home);
        View feed = HomePath.page((ViewPager) tab.getView().findViewById(R.id.vp_sales), 0);
        HomePath.textsWith(feed, "纯棉短袖T恤");
        // the first loop banner, "品牌特卖", the page the banner pager shows first
        ViewPager banners = (ViewPager) feed.findViewById(R.id.daily_sales_viewpager);
        // the banners come with the ads' answer, not the feed's
        View shownBanner = null;
        for (int wait = 0; wait < 100 && shownBanner == null; wait++) {
            if (wait > 0) {
                HomePath.idle(100);
                Thread.sleep(50);
            }
            for (int i = 0; i < banners.getChildCount() && shownBanner == null; i++) {
                shownBanner = VisibleTexts.seen(banners.getChildAt(i)) ? banners.getChildAt(i) : null;
            }
        }
        VisibleTexts.tap(shownBanner);
        MiBeiBrandActivity martshow = HomePath.openNext();
        assertFalse(martshow.isFinishing());

        List<String> items = HomePath.textsWith(martshow.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(items.toString(), items.contains("保温杯500ml"));
        // the row over the items names the event (no empty box)
        assertTrue(items.toString(), items.contains("棉语 夏日家居专场"));
        // its bar's share button shows its picture
        android.widget.ImageView share = (android.widget.ImageView) martshow.findViewById(R.id.iv_share_icon);
        assertTrue(VisibleTexts.seen(share) && share.getDrawable() != null);
        assertFalse(items.toString(), items.contains("儿童雨靴"));
        // the sort bar shows the sort chosen (热门 at first)
        View root = martshow.getWindow().getDecorView();
        assertTrue(((android.widget.TextView) HomePath.withText(root, "热门")).getCurrentTextColor()
                != ((android.widget.TextView) HomePath.withText(root, "价格")).getCurrentTextColor());
        assertFalse(items.toString(), items.contains("帆布双肩包"));
        HomePath.idle(1000);
        // the red packet comes with the promotion's answer, not the items' (and is laid out after it)
        AppTime.until(() -> VisibleTexts.seen(martshow.findViewById(R.id.ll_close))
                || VisibleTexts.seen(martshow.findViewById(R.id.ll_open)));
        assertEquals(View.VISIBLE, martshow.findViewById(R.id.rl_coupon_container).getVisibility());
        // the red packet taken shows its validity, the event's time
        View packet = martshow.findViewById(R.id.ll_close);
        VisibleTexts.tap(VisibleTexts.seen(packet) ? packet : martshow.findViewById(R.id.ll_open));
        HomePath.idle(1500);
        // the packet's dialog comes with the answer of the request the tap sends
        AppTime.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_time) != null);
        android.app.Dialog taken = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String validity = ((android.widget.TextView) taken.findViewById(R.id.tv_coupon_time)).getText().toString();
        assertTrue(validity, validity.startsWith(new java.text.SimpleDateFormat("yy/").format(new java.util.Date())));
        taken.dismiss();

        VisibleTexts.tap(martshow.findViewById(R.id.ll_collection));
        HomePath.idle(1500);
        // the favourite is kept when the server takes the request the tap sends
        AppTime.until(() -> Store.where("favor_events", "uid", uid).size() == 1);
        assertEquals(1, Store.where("favor_events", "uid", uid).size());
        assertEquals(310L, Store.num(Store.where("favor_events", "uid", uid).get(0).get("event_id")));
    }

    @Test
    public void theRedPacketFrameTappedUnderThePriceSortKeepsThatSort() throws Exception {
        HomePath.signIn();
        // no red packet taken yet (the cache is static: an earlier test's packet stays in it)
        com.valsaro.mizhe.utils.CouponCache.getPrefs().edit().clear().commit();
        HomePath.home();
        MiBeiBrandActivity martshow = HomePath.openLink("mizhe://martshow?mid=310&mizhe_ads=true");
        View root = martshow.getWindow().getDecorView();
        HomePath.textsWith(root, "纯棉短袖T恤");
        HomePath.tap(root, "价格");
        HomePath.idle(1500);
        int chosen = ((android.widget.TextView) HomePath.withText(root, "价格")).getCurrentTextColor();
        AppTime.until(() -> VisibleTexts.seen(martshow.findViewById(R.id.ll_coupon_frame)));
        VisibleTexts.tap(martshow.findViewById(R.id.ll_coupon_frame));
        HomePath.idle(1500);
        assertEquals(chosen, ((android.widget.TextView) HomePath.withText(root, "价格")).getCurrentTextColor());
    }
}
