package com.valsaro.mizhe.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.Launcher;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/**
 * Follows the program from its launcher to Home and from screen to screen, as the home-area tests
 * need: lets app time pass while the API server stand-in answers, opens the activity the app
 * started last and collects the texts a user sees.
 */
final class HomePath {

    private HomePath() {
    }

    static void idle(long millis) {
        AppTime.idle(millis, 5);
    }

    /** The next activity the app starts within millis, or null. */
    static Intent nextStarted(long millis) {
        return AppTime.nextStarted(millis, false, HomePath::idle);
    }

    /** Opens the activity an intent names (as the system would) and lets it load. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // a link: the activity the manifest gives it to
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no screen for " + intent.getData());
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        A activity = (A) Robolectric.buildActivity(cls, intent).setup().get();
        idle(1500);
        return activity;
    }

    /** Opens the next activity the app starts; fails when it starts none. */
    static <A extends Activity> A openNext() throws Exception {
        Intent next = nextStarted(5000);
        if (next == null) {
            throw new AssertionError("no screen was opened");
        }
        return open(next);
    }

    /** Splash, then the screens it opens (the guide is paged to its end and tapped), until Home. */
    static HomeActivity home() throws Exception {
        // The app's frame-rate monitor asks for the next frame from every frame; frames come one
        // display interval apart, as on a device, so that idling the main looper ends.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        HomeActivity home = Launcher.toHome(HomePath::idle);
        idle(2000);
        return home;
    }

    /** A fresh server state with one signed-in user (the test's own call); returns its uid. */
    static long signIn() {
        long uid = 71001;
        com.valsaro.stubserver.ApiServer.ensureStarted();
        com.valsaro.stubserver.Store.reset();
        com.valsaro.stubserver.Store.list("accounts").add(com.valsaro.stubserver.Json.obj("uid", uid,
                "user_name", "home_tester", "nick", "home_tester", "tel", "13800000071"));
        String token = com.valsaro.stubserver.Store.newSession(uid);
        com.valsaro.mizhe.utils.PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "mizhe_pref_session", token);
        com.valsaro.mizhe.utils.PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "mizhe_pref_user",
                "{\"uid\":" + uid + "}");
        return uid;
    }

    /** The activity the manifest gives a mizhe:// link to, opened with it as the system would. */
    static <A extends Activity> A openLink(String link) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }

    /** The fragment shown in the shell's or a hub's main container. */
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_main);
    }

    /** The view of the pager's page at index (its fragment's view, for fragment pagers). */
    static View page(android.support.v4.view.ViewPager pager, int index) {
        Object item = pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return item instanceof Fragment ? ((Fragment) item).getView() : (View) item;
    }

    /**
     * The texts a user sees under root once one of them is expected (the answer of the API server
     * stand-in has arrived and been laid out), or after about ten seconds.
     */
    static List<String> textsWith(View root, String expected) {
        for (int i = 0; i < 100 && !texts(root).contains(expected); i++) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return texts(root);
    }

    /** The texts a user sees under root once unexpected is gone, or after about ten seconds. */
    static List<String> textsWithout(View root, String unexpected) {
        for (int i = 0; i < 100 && texts(root).contains(unexpected); i++) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return texts(root);
    }

    /** The texts of the text views a user can see under root. */
    static List<String> texts(View root) {
        return VisibleTexts.of(root);
    }

    /** The first view a user sees under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && VisibleTexts.seen(root) && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or its nearest parent that takes taps. */
    static void tap(View root, String text) {
        textsWith(root, text);
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + texts(root));
        }
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            // A row of a list or grid is tapped through its adapter view's item click.
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle(500);
                return;
            }
            v = (View) v.getParent();
        }
        VisibleTexts.tap(v);
        idle(500);
    }

    /** Adds count copies of the item iid to the server's items, with ids from firstIid and titles title1, title2…. */
    static void addCopies(int iid, int firstIid, String title, int count) {
        for (int i = 1; i <= count; i++) {
            java.util.Map<String, Object> item = new java.util.HashMap<>(Store.find("items", "iid", iid));
            item.put("iid", firstIid + i);
            item.put("title", title + i);
            Store.list("items").add(item);
        }
    }

    /** Flings the list down a screen at a time until text shows under root (pages load on the way). */
    static List<String> scrollDownUntil(android.widget.AbsListView list, View root, String text) {
        for (int i = 0; i < 40 && !texts(root).contains(text); i++) {
            list.smoothScrollBy(list.getHeight(), 200);
            settle(300);
        }
        return texts(root);
    }

    /** Flings the list up a screen at a time to its top. */
    static void scrollToTop(android.widget.AbsListView list) {
        for (int i = 0; i < 40 && list.canScrollList(-1); i++) {
            list.smoothScrollBy(-list.getHeight(), 200);
            settle(300);
        }
    }

    /** Pulls the list down from its top as a finger does, and lets the refresh end. */
    static void pullDown(com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull) {
        VisibleTexts.pullDown(pull);
        for (int i = 0; i < 100 && pull.isRefreshing(); i++) {
            settle(100);
        }
        settle(500);
    }

    /** Lets app time pass while the server stand-in answers on its own threads. */
    private static void settle(long millis) {
        idle(millis);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
