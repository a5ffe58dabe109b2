/*
 * Drives the share sheet from two places. The first test feeds the rule page's WebViewClient the
 * share link as if the page had navigated to it, then taps each platform. Qzone and Weibo must
 * post a ShareResultEvent with code 0 and their label, after which the page's callback runs.
 * WeChat and Moments must leave ShareContent with an image in WeChatHandler's static pendingShare.
 * The second test shares group G1001 to Moments from its detail menu. Neither test may end with a
 * toast.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.event.ShareResultEvent;
import com.minebex.common.share.platform.WeChatHandler;
import com.valsaro.mizhe.core.VisibleTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The share sheet a web page opens (mizhe://action?target=share) with the share image the
 * server serves: Qzone and Weibo report their result with their label and the page's own callback
 * runs; WeChat and Moments get the share with its image (WeChat answers in its own app).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    /**
     * Parameters that are themselves URLs are percent-encoded, so small_img and url decode to
     * plain http addresses; callback=shared is what makes the WebView load javascript:shared()
     * after a share.
     */
    private static final String SHARE = "mizhe://action?target=share&platform=weixin_timeline_qzone_weibo"
            + "&title=拼团规则&comment=一起拼&callback=shared&small_img=http%3A%2F%2Fimg.cdn.example%2Fitem%2F101.jpg"
            + "&url=http%3A%2F%2Fm.shop.example%2Ffightgroup%2Frule.html";

    /** What the app posts for each share. */
    public static final class Results {
        /**
         * Filled on the main thread by EventBus; callers note its size before a share and wait for
         * it to grow.
         */
        final List<ShareResultEvent> events = new ArrayList<ShareResultEvent>();

        /**
         * EventBus 2 finds this handler by its onEventMainThread name, so the name is what makes
         * it receive events.
         */
        public void onEventMainThread(ShareResultEvent event) {
            events.add(event);
        }
    }

    @Test
    public void qzoneAndWeiboReportTheirShareAndWeChatGetsItsImage() throws Exception {
        FightPath.signIn(90009);
        // installApp makes the package manager report WeChat and QQ as installed, with the version
        // code installApp sets.
        FightPath.installApp("com.tencent.mm");
        FightPath.installApp("com.tencent.mobileqq");
        // the shopper has signed in to Weibo before (what the Weibo SDK keeps)
        FightPath.signInWeibo();
        Activity page = FightPath.openLink("mizhe://webview?url=http://m.shop.example/fightgroup/rule.html&mizhe_ads=true");
        WebView web = webViewIn(page.getWindow().getDecorView());
        Results results = new Results();
        // Registered before any share so no result is missed; the finally block unregisters it
        // because the default bus is process-wide and outlives the test.
        EventBus.getDefault().register(results);
        try {
            // Qzone and Weibo report back to the app; WeChat takes the share in its own app
            for (String[] platform : new String[][] {{"QQ空间", "Qzone"}, {"新浪微博", "Sina"}}) {
                // The count before each share lets the check take exactly the new event at index
                // before, with earlier platforms' events still in the list.
                int before = results.events.size();
                share(web, platform[0]);
                FightPath.await(() -> results.events.size() > before);
                assertEquals(platform[0], before + 1, results.events.size());
                ShareResultEvent event = results.events.get(before);
                assertEquals(platform[0], 0, event.resultCode);
                assertEquals(platform[1], event.label);
                FightPath.idle(300);
                // Robolectric's shadow records the WebView's last loaded URL, so this shows the
                // link's callback ran for this platform.
                assertEquals("javascript:shared()", shadowOf(web).getLastLoadedUrl());
            }
            for (String platform : new String[] {"微信好友", "朋友圈"}) {
                // pendingShare is static and keeps the previous share's content, so it is cleared
                // first; otherwise the wait below would pass at once on the earlier share.
                ReflectionHelpers.setStaticField(WeChatHandler.class, "pendingShare", null);
                share(web, platform);
                FightPath.await(() -> sentToWeChat() != null && sentToWeChat().image != null);
                assertNotNull(platform, sentToWeChat());
                assertNotNull(platform, sentToWeChat().image);
                // targetUrl must equal the link's url parameter, decoded.
                assertEquals("http://m.shop.example/fightgroup/rule.html", sentToWeChat().targetUrl);
            }
            // Null here means no toast was shown during the test.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    @Test
    public void leaderInvitesToMomentsWithTheGroupCard() throws Exception {
        FightPath.signIn(90001);
        FightPath.installApp("com.tencent.mm");
        ReflectionHelpers.setStaticField(WeChatHandler.class, "pendingShare", null);
        Activity detail = FightPath.openLink("mizhe://pintuan_detail?group_code=G1001&mizhe_ads=true");
        // Waiting for 还差2人成团 makes sure the group's data has loaded before the menu is used.
        assertTrue(FightPath.showsSoon(detail, "还差2人成团"));
        // clickMenuItem picks the options menu item whose id is 1; the sheet it opens is then read
        // as the latest dialog.
        shadowOf(detail).clickMenuItem(1);
        FightPath.idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The tap goes to the parent of the 朋友圈 label, the cell that holds it, as share does for
        // the web page.
        VisibleTexts.tap((View) FightPath.withText(sheet.getWindow().getDecorView(), "朋友圈").getParent());
        FightPath.await(() -> sentToWeChat() != null && sentToWeChat().image != null);
        assertNotNull(sentToWeChat());
        assertTrue("the group card goes as an image", sentToWeChat().useImageMessage);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the page's share sheet (its bridge link) and taps a platform. */
    private static void share(WebView web, String platform) {
        // Calling shouldOverrideUrlLoading directly stands for the page navigating to the share
        // link, with no page script run.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SHARE);
        FightPath.idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        VisibleTexts.tap((View) FightPath.withText(sheet.getWindow().getDecorView(), platform).getParent());
    }

    /** What the app last handed to WeChat. */
    private static ShareContent sentToWeChat() {
        // ReflectionHelpers reads the static field by name whatever its visibility; it holds null
        // after a test clears it until the next WeChat share sets it.
        return ReflectionHelpers.getStaticField(WeChatHandler.class, "pendingShare");
    }

    /**
     * Depth-first search for the first WebView under view; null when there is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
