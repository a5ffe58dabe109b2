package com.valsaro.mizhe.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.DeveloperActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.fragment.LastSecKillFragment;
import com.valsaro.mizhe.module.limittuan.PalmSeckillActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.module.limittuan.fragment.PalmSeckillFragment;
import com.valsaro.mizhe.module.pintuan.fragment.LimitPinTuanFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The limited-sale hub opened by its link, its running time slot, the last-chance
 * sale and the group deals.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class SeckillTest {

    /**
     * Resets the Store before every test, so a sign-in or record added by one test does not carry
     * into the next.
     */
    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theItemHotLinkOpensTheRunningTimeSlotAndTheLastChanceTabItsItems() throws Exception {
        HomePath.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mizhe://item_hot?tuan_id=2&mizhe_ads=true"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(PalmSeckillActivity.class.getName(), target.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        PalmSeckillActivity hub = HomePath.open(link);

        assertTrue(HomePath.shown(hub) instanceof PalmSeckillFragment);
        List<String> running = HomePath.textsWith(hub.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(running.toString(), running.contains("纯棉短袖T恤"));
        assertTrue(running.toString(), running.contains("保温杯500ml"));
        assertFalse(running.toString(), running.contains("儿童雨靴"));
        // the bar's title names the hub in words, and the bottom bar marks the tab shown
        assertTrue(HomePath.texts(hub.findViewById(R.id.top_bar)).contains("限量秒杀"));
        android.widget.TextView first = (android.widget.TextView) HomePath.withText(hub.findViewById(R.id.tuan_bottom_layout), "限量秒杀");
        android.widget.TextView second = (android.widget.TextView) HomePath.withText(hub.findViewById(R.id.tuan_bottom_layout), "最后疯抢");
        assertTrue(first.getCurrentTextColor() != second.getCurrentTextColor());
        // the slots not chosen start with the dim look the code gives a slot it leaves
        android.widget.TextView later = (android.widget.TextView) hub.findViewById(R.id.tv_tab_2_time);
        // 0xffcccccc is the opaque grey that a time slot other than the running one must show; the
        // view for tab 2's time is such a slot.
        assertEquals(0xffcccccc, later.getCurrentTextColor());
        // a row's sold share sits by its bar, not before the price; its sold count under the button
        android.view.View button = HomePath.withText(hub.getWindow().getDecorView(), "立即抢");
        // The button's direct parent is taken as the row, and both lookups below search only
        // inside it. They fail if the button moves into a nested layout.
        android.view.View row = (android.view.View) button.getParent();
        assertTrue(row.findViewById(R.id.tv_limit_tip).getParent() == row.findViewById(R.id.rl_progress_container));
        android.view.View sold = row.findViewById(R.id.tv_sold_num);
        // A top at or below the button's bottom puts the sold count under the button: a top of 120
        // against a bottom of 120 passes, and 119 fails.
        assertTrue(com.valsaro.mizhe.core.VisibleTexts.seen(sold) && sold.getTop() >= button.getBottom());

        // The tab is switched by tapping its text in the bottom bar. The idle that follows comes
        // before HomePath.shown reads the new fragment.
        HomePath.tap(hub.findViewById(R.id.tuan_bottom_layout), "最后疯抢");
        HomePath.idle(1500);
        assertTrue(HomePath.shown(hub) instanceof LastSecKillFragment);
        List<String> last = HomePath.textsWith(HomePath.shown(hub).getView(), "保温杯500ml");
        assertTrue(last.toString(), last.contains("保温杯500ml"));
        // 纯棉短袖T恤 was on the running slot's list, so it must be absent here; a tab that kept the
        // earlier items fails this check.
        assertFalse(last.toString(), last.contains("纯棉短袖T恤"));
        // the back-to-top button waits for the list to scroll
        android.view.ViewGroup top = (android.view.ViewGroup) HomePath.shown(hub).getView().findViewById(R.id.back_top);
        for (int i = 0; i < top.getChildCount(); i++) {
            assertFalse(com.valsaro.mizhe.core.VisibleTexts.seen(top.getChildAt(i)));
        }
    }

    @Test
    public void theGroupDealTabOfTheHubListsTheGroupBuyItemsOnSale() throws Exception {
        HomePath.home();
        // An explicit Intent with no link data still gives a hub that offers the 精选拼团 tab.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), PalmSeckillActivity.class);
        PalmSeckillActivity hub = HomePath.open(link);
        HomePath.tap(hub.findViewById(R.id.tuan_bottom_layout), "精选拼团");
        HomePath.idle(1500);
        assertTrue(HomePath.shown(hub) instanceof LimitPinTuanFragment);
        List<String> deals = HomePath.textsWith(HomePath.shown(hub).getView(), "纯棉短袖T恤");
        assertTrue(deals.toString(), deals.contains("纯棉短袖T恤"));
        assertFalse(deals.toString(), deals.contains("帆布双肩包"));
        // the 我的拼团 button floats at the side, not as a bar over the list's width
        android.view.View fab = HomePath.shown(hub).getView().findViewById(R.id.my_pintuan_fab_normal);
        // The button must be visible and narrower than half the root view, which is under 200dp on
        // this 400dp-wide configuration.
        assertTrue(fab.getWidth() + "px wide", com.valsaro.mizhe.core.VisibleTexts.seen(fab)
                && fab.getWidth() < fab.getRootView().getWidth() / 2);
    }

    /**
     * Opens the hub, switches to the 99元3件 tab and returns the WebView inside its HBWebView. The
     * tests reach the bridge, the clients and the last loaded URL through this WebView's shadow.
     * Callers open the home activity first.
     */
    private static WebView webPageOfTheHub() throws Exception {
        PalmSeckillActivity hub = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), PalmSeckillActivity.class));
        HomePath.tap(hub.findViewById(R.id.tuan_bottom_layout), "99元3件");
        HomePath.idle(1500);
        // getRefreshableView unwraps the pull-to-refresh container to the WebView itself.
        return ((HBWebView) HomePath.shown(hub).getView().findViewById(R.id.webview_container)).getRefreshableView();
    }

    @Test
    public void theHubsWebPageOpensOnlyScreensOpenToOtherApps() throws Exception {
        HomePath.home();
        WebView web = webPageOfTheHub();
        // The bridge is the object registered under the name mizhe. Its methods are found by name
        // and parameter types through reflection.
        Object mizhe = shadowOf(web).getJavascriptInterface("mizhe");
        Method startActivity = mizhe.getClass().getMethod("startActivity", String.class);
        // setAccessible allows the invoke even when the bridge's class is not public.
        startActivity.setAccessible(true);
        // DeveloperActivity must not start; the null from nextStarted after the 1000 ms wait means
        // no screen was started.
        startActivity.invoke(mizhe, DeveloperActivity.class.getName());
        assertNull(AppTime.nextStarted(1000, true, HomePath::idle));
        startActivity.invoke(mizhe, TradeActivity.class.getName());
        // TradeActivity must start through the same call, so the outcome depends on the target
        // class rather than on every call being refused.
        assertEquals(TradeActivity.class.getName(), AppTime.nextStarted(1000, true, HomePath::idle).getComponent().getClassName());
    }

    @Test
    public void aPageOffTheShopsHostsGetsNoSessionWhenItAsksForTheUser() throws Exception {
        HomePath.signIn();
        HomePath.home();
        WebView web = webPageOfTheHub();
        // The page's URL is set before the action arrives, because the test expects the answer to
        // depend on the host of the loaded page.
        web.loadUrl("http://www.dealsite.example/"); // a link off the shop's hosts
        // The action URL goes straight to the WebViewClient, as a link followed by the page would;
        // callback=user names the script function in the answer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mizhe://action?target=login&callback=user");
        HomePath.idle(300);
        // On the outside host, no javascript:user( call may follow.
        assertFalse(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:user("));
        web.loadUrl("http://m.shop.example/app/check-in.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mizhe://action?target=login&callback=user");
        HomePath.idle(300);
        // On the shop's host, the answer calls user with a JSON string that starts with the
        // session key.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:user('{\"session\":\""));
    }

    @Test
    public void theHubsWebPageLearnsTheVersionOfAnInstalledApp() throws Exception {
        HomePath.home();
        WebView web = webPageOfTheHub();
        Object mizhe = shadowOf(web).getJavascriptInterface("mizhe");
        Method checkApp = mizhe.getClass().getMethod("checkApp", String.class, String.class);
        checkApp.setAccessible(true);
        // the page's script reaches the bridge on the WebView's own thread, as on a phone
        Exception[] failed = new Exception[1];
        // The thread is named JavaBridge, the thread on which a phone's WebView runs JavaScript
        // interface calls.
        Thread javaBridge = new Thread(() -> {
            try {
                checkApp.invoke(mizhe, "com.valsaro.mizhe", "installed");
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        javaBridge.start();
        // join makes the checks below run only after the bridge call has returned.
        javaBridge.join();
        assertNull(failed[0]);
        // a phone's WebView takes calls on the main thread only (it throws on any other): the answer waits for it
        assertFalse(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:installed("));
        // After idling, the answer has run on the main thread, and the page gets installed('1.0')
        // for the app's own package.
        HomePath.idle(300);
        assertEquals("javascript:installed('1.0')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theHubsWebPageOpensWhereItsLoginSaysAfterItsFileChooserWasCancelled() throws Exception {
        HomePath.home();
        WebView web = webPageOfTheHub();
        PalmSeckillActivity hub = (PalmSeckillActivity) web.getContext();
        // the page's upload field opens the picture chooser, and the user cancels it
        Uri[][] picked = {new Uri[0]};
        // The callback is a lambda that stores the delivered array; no chooser params are passed.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        HomePath.idle(300);
        // Tapping 取消 in the latest alert dialog cancels the chooser.
        HomePath.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "取消");
        assertNull(picked[0]);
        // later the page asks the user to sign in and then to show its check-in
        Object mizhe = shadowOf(web).getJavascriptInterface("mizhe");
        Method login = mizhe.getClass().getMethod("login", String.class);
        login.setAccessible(true);
        // The argument is the page to show after sign-in; with no user signed in yet, the call
        // must start LoginActivity.
        login.invoke(mizhe, "http://m.shop.example/app/check-in.html");
        Intent toLogin = HomePath.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        HomePath.signIn();
        // Signing in before delivering RESULT_OK acts as the login screen finishing. The hub must
        // then load the page given to login, even though a cancelled chooser came first.
        shadowOf(hub).receiveResult(toLogin, Activity.RESULT_OK, null);
        HomePath.idle(300);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("m.shop.example/app/check-in.html"));
    }

    @Test
    public void theHubsWebPageGetsThePictureTheUserPicksFromTheGallery() throws Exception {
        HomePath.home();
        WebView web = webPageOfTheHub();
        PalmSeckillActivity hub = (PalmSeckillActivity) web.getContext();
        // the page's upload field opens the picture chooser, and the user picks from the gallery
        Uri[][] picked = {null};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
        HomePath.idle(300);
        HomePath.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "本地图库");
        Intent gallery = HomePath.nextStarted(1000);
        // Choosing the gallery must start an ACTION_PICK Intent; its result, a content Uri, is
        // then delivered back to the hub.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(hub).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        HomePath.idle(300);
        // The page's callback must receive exactly a one-element array holding that Uri.
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }
}
