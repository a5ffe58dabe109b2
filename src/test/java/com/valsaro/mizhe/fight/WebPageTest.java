package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.mizhe.activity.DeveloperActivity;
import com.valsaro.mizhe.activity.PersistWebViewActivity;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.order.activity.TradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page (link webview) with its JS object "mizhe", the URL handler
 * chain and mizhe:// bridge of its pages (share, tabs), the customer-service page, and the hybrid
 * bridge (copy, share).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The http page named by both the opening link and the share messages; tests match its host
     * and path rather than the whole URL, since the loaded URL's scheme can differ (see the
     * secure-page test).
     */
    private static final String RULES = "http://m.shop.example/fightgroup/rule.html";

    /**
     * Depth-first search for the first WebView under view, returning the view itself if it is one.
     * It returns null when the subtree holds none, so callers that dereference the result fail
     * with a NullPointerException if the layout has no WebView.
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

    /**
     * Signs in user 90009 before the page opens, the state that checkLogin later reports as 1. The
     * link carries a title and mizhe_ads=true, and the instanceof check guards the casts to
     * WebViewActivity that the tests make.
     */
    private static Activity openRules() throws Exception {
        FightPath.signIn(90009);
        Activity page = FightPath.openLink("mizhe://webview?url=" + RULES + "&title=拼团规则&mizhe_ads=true");
        assertTrue(page instanceof WebViewActivity);
        return page;
    }

    @Test
    public void linkLoadsThePageAndItsScriptObjectAnswers() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        // Only the suffix is checked, so this holds whether the page loaded over http or https.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("m.shop.example/fightgroup/rule.html"));
        // Calling the registered object's methods directly does what the page's script would do
        // when it calls them.
        WebViewActivity.JsBridge mizhe = (WebViewActivity.JsBridge) shadow.getJavascriptInterface("mizhe");
        mizhe.changeTitle("拼团须知");
        // The bridge's effects are checked only after idling, so that any work it posts to the
        // main thread has run.
        FightPath.idle(200);
        assertEquals("拼团须知", ((WebViewActivity) page).getSupportActionBar().getTitle().toString());
        mizhe.checkLogin("logged");
        FightPath.idle(200);
        // checkLogin answers by loading javascript:<callback>(<state>); with the callback "logged"
        // and a signed-in user, that is javascript:logged(1).
        assertEquals("javascript:logged(1)", shadow.getLastLoadedUrl());
    }

    @Test
    public void bridgeLinkOpensCustomerServiceWhichAsksBeforeClosing() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        // Calling the installed client's shouldOverrideUrlLoading simulates the page navigating to
        // the link; true means the client consumed it instead of letting the WebView load it. The
        // url parameter is percent-encoded.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mizhe://action?target=customerService&url=http%3A%2F%2Fm.shop.example%2Fkefu.html");
        assertTrue(taken);
        // nextStarted gives the next intent the app started, or null when none was started.
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(PersistWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("联系客服", next.getStringExtra("title"));
        Activity kefu = FightPath.open(next);
        // Back on the customer-service page leaves it open and shows a confirmation dialog; the
        // expected text serves only as the failure message.
        kefu.onBackPressed();
        FightPath.idle(100);
        assertTrue(kefu.getString(com.valsaro.mizhe.R.string.kefu_exit_confirm),
                ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bridgeShareOffersOnlyTheGivenPlatformsAndSmsSendsTheLink() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        // platform=weixin_sms limits the share sheet to the named platforms, so QQ must be absent:
        // indexOf returns -1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mizhe://action?target=share&platform=weixin_sms&title=拼团规则&comment=一起拼"
                        + "&url=http%3A%2F%2Fm.shop.example%2Ffightgroup%2Frule.html");
        FightPath.idle(300);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        assertEquals(-1, FightPath.indexOf(FightPath.texts(root), "QQ"));
        // The tap goes to the parent of the "短信" label, which the test treats as the sheet's
        // clickable entry.
        VisibleTexts.tap((View) FightPath.withText(root, "短信").getParent());
        Intent sms = FightPath.nextStarted();
        assertNotNull(sms);
        // The SMS share goes out as ACTION_SENDTO, with the shared link inside the sms_body extra.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("m.shop.example/fightgroup/rule.html"));
    }

    @Test
    public void shakeLinkWithoutCallbackStartsListening() throws Exception {
        Activity page = openRules();
        // Robolectric's SensorManager starts with no sensors, so an accelerometer is added first;
        // without it the shake handler has nothing to register with and the listener list stays
        // empty.
        SensorManager sensors = (SensorManager) page.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebView web = webViewIn(page.getWindow().getDecorView());
        // A shake link without a callback parameter is still consumed and starts listening.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mizhe://action?target=shake"));
        FightPath.idle(100);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void hybridBridgeRunsTheNamedActionAndAnswersThePage() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        HybridBridge bridge = (HybridBridge) shadowOf(web).getJavascriptInterface("HybridBridge");
        // The message id 3 comes back as the first argument of actionDidFinish. The copy action
        // trims the text in data.data, so "  G1001 " lands on the clipboard as "G1001".
        bridge.sendMessage("{\"id\":3,\"target\":\"copy\",\"data\":{\"data\":\"  G1001 \"}}");
        FightPath.idle(300);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("G1001", clip.getText().toString());
        // Only the prefix is checked: the page must be answered with the id, null and true, in
        // that order.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge.actionDidFinish(3, null, true)"));
    }

    @Test
    public void tabsLinkOfGrouponOpensTheTenYuanShop() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        // The groupon tab link must open TuanMoreActivity with the subject "10yuan".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mizhe://action?target=tabs&tab=groupon"));
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(TuanMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10yuan", next.getStringExtra("subject"));
    }

    @Test
    public void hybridShareAnswersThePageWithThePlatformAndNotThePageCallback() throws Exception {
        // The QQ app is marked installed before the page opens, so a share to the qq platform has
        // an app to go to.
        FightPath.installApp("com.tencent.mobileqq");
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        HybridBridge bridge = (HybridBridge) shadowOf(web).getJavascriptInterface("HybridBridge");
        bridge.sendMessage("{\"id\":7,\"target\":\"share\",\"data\":{\"platforms\":[\"qq\"],\"title\":\"拼团规则\","
                + "\"image\":\"http://img.cdn.example/item/101.jpg\",\"url\":\"" + RULES + "\"}}");
        FightPath.idle(500);
        // The answer carries the platform as a quoted JS string for message id 7. Because the
        // whole last-loaded URL is compared, nothing else, such as a page callback, may load after
        // this answer.
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(7, null, \"qq\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hybridShareWithoutPlatformsOffersThePicker() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        HybridBridge bridge = (HybridBridge) shadowOf(web).getJavascriptInterface("HybridBridge");
        // With no platforms array, the share goes to the full picker instead, which must show
        // 微信好友.
        bridge.sendMessage("{\"id\":8,\"target\":\"share\",\"data\":{\"title\":\"拼团规则\","
                + "\"image\":\"http://img.cdn.example/item/101.jpg\",\"url\":\"" + RULES + "\"}}");
        FightPath.idle(300);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(VisibleTexts.seen(FightPath.withText(sheet.getWindow().getDecorView(), "微信好友")));
    }

    @Test
    public void pageOpensByClassNameOnlyScreensOpenToOtherApps() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        WebViewActivity.JsBridge mizhe = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("mizhe");
        // Both routes that open a screen by class name, the mizhe object's startActivity and the
        // viewController link, start nothing for DeveloperActivity while TradeActivity opens; the
        // test's name ties this difference to which screens are open to other apps.
        mizhe.startActivity(DeveloperActivity.class.getName());
        assertNull(FightPath.nextStarted());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mizhe://action?target=viewController&vc=" + DeveloperActivity.class.getName());
        assertNull(FightPath.nextStarted());
        mizhe.startActivity(TradeActivity.class.getName());
        assertEquals(TradeActivity.class.getName(), FightPath.nextStarted().getComponent().getClassName());
    }

    @Test
    public void linkPageRefusesPlainHttpContentOnItsSecurePage() throws Exception {
        Activity page = openRules();
        WebView web = webViewIn(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
