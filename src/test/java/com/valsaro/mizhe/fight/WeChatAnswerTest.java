/*
 * Tests what happens once WeChat answers a share. The test waits for an intent to WXEntryActivity
 * and opens it, as WeChat would. In the shake test, 去分享 on the limit dialog leads to a WeChat
 * share whose answer must earn one more shake worth ￥5. In the expose test, the post's menu must
 * post results labelled Qzone, WeChat and Sina, hand WeChat the post's picture, and answer Moments
 * with a toast. Static state in WeChatHandler and Consts is reset around each test.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.event.ShareResultEvent;
import com.minebex.common.share.platform.WeChatHandler;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.activity.ExposeTagActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.wxapi.WXEntryActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * WeChat answers a share in the app's wxapi.WXEntryActivity: the shake screen's share earns an
 * extra shake; the expose post's share menu sends each entry to the platform it names,
 * WeChat with the post's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAnswerTest {
    /**
     * Collects every ShareResultEvent while the test is registered; shareTo and the WeChat step
     * read the entries their own share added.
     */
    final List<ShareResultEvent> results = new ArrayList<ShareResultEvent>();
    Activity shake;

    public void onEventMainThread(ShareResultEvent event) {
        results.add(event);
    }

    /** The share module keeps one WeChat API per process: one per test's Application here. */
    @Before
    public void newWeChatApi() {
        ReflectionHelpers.setStaticField(WeChatHandler.class, "wxApi", null);
        // Set back to 0 both here and in @After, so each test starts and ends with the same value.
        Consts.sequence = 0;
    }

    /**
     * The shopper leaves the shake screen (its onDestroy leaves the event bus), and the next test's
     * process has no share yet.
     */
    @After
    public void leaveShake() {
        if (shake != null) {
            EventBus.getDefault().unregister(shake);
        }
        Consts.sequence = 0;
    }

    @Test
    public void aWeChatShareEarnsTheShakeScreenAnExtraShake() throws Exception {
        FightPath.signIn(90009);
        FightPath.installApp("com.tencent.mm");
        // Today's day number, worked out as in ShakeTest; three rows for it put the shopper at the
        // limit, so the first shake shows the limit dialog.
        long day = System.currentTimeMillis() / 1000L / 86400L;
        for (int i = 0; i < 3; i++) {
            Store.list("shakes").add(Json.obj("uid", 90009, "day", day, "time", 0));
        }
        shake = FightPath.openShake();
        Dialog limit = FightPath.shake(shake);
        assertTrue(shows(limit, "今天的机会用完了"));
        // tap returns a boolean; asserting it makes the test fail at a tap that did not go
        // through, not later.
        assertTrue(VisibleTexts.tap(FightPath.withText(limit.getWindow().getDecorView(), "去分享")));
        FightPath.idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(VisibleTexts.tap((View) FightPath.withText(sheet.getWindow().getDecorView(), "微信好友").getParent()));
        // Opening the WXEntryActivity intent plays WeChat's answer; the extra shake checked below
        // must come from it.
        FightPath.open(wechatAnswer());
        // The limit dialog is closed with back before shaking again.
        limit.onBackPressed();
        FightPath.idle(300);
        // The shake after the answer must win ￥5, the reward ShakeTest shows for a day's first
        // shake.
        Dialog again = FightPath.shake(shake);
        assertTrue(FightPath.texts(again.getWindow().getDecorView()).toString(), shows(again, "￥5"));
    }

    @Test
    public void exposeShareMenuSendsEachEntryToItsPlatformAndWeChatGetsThePicture() throws Exception {
        FightPath.signIn(90009);
        FightPath.installApp("com.tencent.mobileqq");
        FightPath.signInWeibo();
        // a WeChat too old for Moments: only the Moments entry says so
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Lower than the 0x27000000 that installApp sets; this package is installed by hand so its
        // version code can differ.
        wechat.versionCode = 0x21000000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity tag = FightPath.open(new Intent(MizheApplication.getApp(), ExposeTagActivity.class).putExtra("tag", "保温杯"));
        // The result isn't asserted; the wait only lets the post list load before it is searched.
        FightPath.showsSoon(tag, "保温杯500ml 第二件半价");
        // listIn returns the first ListView found depth-first under the decor view.
        ListView posts = listIn(tag.getWindow().getDecorView());
        tapItem(posts, "保温杯500ml 第二件半价");
        Intent next = FightPath.nextStarted();
        assertEquals(ExposeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity post = FightPath.open(next);
        assertTrue(FightPath.showsSoon(post, "感谢 省钱小能手 的爆料"));
        // Registered only once the post is shown, so results holds just the shares made below;
        // unregistered in finally because the default bus outlives the test.
        EventBus.getDefault().register(this);
        try {
            assertEquals("Qzone", shareTo(post, "QQ空间"));
            // A WeChat share reports back through WXEntryActivity, so here the menu is opened
            // without shareTo's wait, the answer is opened, and then the last result is read.
            openShareMenu(post, "微信");
            FightPath.open(wechatAnswer());
            assertEquals("WeChat", results.get(results.size() - 1).label);
            // The content handed to WeChat must carry an image, the post's picture.
            ShareContent sent = ReflectionHelpers.getStaticField(WeChatHandler.class, "pendingShare");
            assertNotNull("the post's picture", sent.image);
            openShareMenu(post, "朋友圈");
            // The fixed idle and the await give the picture time to load before the Moments toast
            // is compared exactly.
            FightPath.idle(500);
            // the Moments handler runs (and answers) once the post's picture has loaded
            FightPath.await(() -> "您的微信不支持分享到朋友圈".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("您的微信不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
            assertEquals("Sina", shareTo(post, "新浪微博"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Taps the post's share button and an entry of its menu; the label of the result posted. */
    private String shareTo(Activity post, String entry) {
        int before = results.size();
        openShareMenu(post, entry);
        FightPath.await(() -> results.size() > before);
        // Exactly one new result per share; a second event from the same tap fails here.
        assertEquals(entry, before + 1, results.size());
        assertEquals(entry, 0, results.get(before).resultCode);
        return results.get(before).label;
    }

    private static void openShareMenu(Activity post, String entry) {
        assertTrue(VisibleTexts.tap(post.findViewById(R.id.comment_btn)));
        FightPath.idle(300);
        // The share menu is the latest dialog, an AlertDialog whose ListView holds the entries.
        tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), entry);
    }

    private static void tapItem(ListView list, String text) {
        View row = FightPath.withText(list, text);
        assertTrue(VisibleTexts.seen(row));
        // getPositionForView maps the entry's TextView to its row's position. performItemClick
        // then runs the list's item-click listener with that position and id, as a tap on the row
        // would, without touch events.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The answer WeChat starts in the app, once the share has reached it. */
    private static Intent wechatAnswer() {
        // A one-element array lets the lambda store the intent, since locals it captures must be
        // effectively final.
        final Intent[] answer = new Intent[1];
        FightPath.await(() -> {
            // Each poll takes one intent off Robolectric's queue; intents to other activities are
            // dropped, and only the WXEntryActivity one is kept.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && WXEntryActivity.class.getName().equals(started.getComponent().getClassName())) {
                answer[0] = started;
            }
            return answer[0] != null;
        });
        assertNotNull("WeChat's answer", answer[0]);
        return answer[0];
    }

    private static boolean shows(Dialog dialog, String text) {
        return FightPath.indexOf(FightPath.texts(dialog.getWindow().getDecorView()), text) >= 0;
    }

    /**
     * Depth-first search for the first ListView under v; null when there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
