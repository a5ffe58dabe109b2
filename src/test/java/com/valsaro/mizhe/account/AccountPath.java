package com.valsaro.mizhe.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.fragment.MyPageFragment;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The account area's way through the app in Robolectric: the API server stand-in with fresh state,
 * Home as the launcher path leaves it, its "mine" tab, and the screens the app starts from there.
 */
final class AccountPath {
    static final long UID = 80001;

    private AccountPath() {
    }

    /** A fresh server state and no session in the app. */
    static void freshServer() {
        ApiServer.ensureStarted();
        Store.reset();
        signOutApp();
    }

    /** An account the test's own call puts into the server, signed in through its session. */
    static Map<String, Object> signedIn(long balanceCents) {
        freshServer();
        Map<String, Object> account = Json.obj("uid", UID, "user_name", "13900000001", "nick", "账号测试",
                "tel", "13900000001", "password", "secret1", "balance", balanceCents, "coin", 0, "grade", 0,
                "phone_verified", true);
        Store.list("accounts").add(account);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", Store.newSession(UID));
        // The app counts as signed in with both its session and a cached user; the cache is
        // refreshed from the server when Mine shows.
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_user", "{\"uid\":" + UID + "}");
        return account;
    }

    /** Lets app time pass on the main looper while the app's background threads run. */
    static void idle(long millis) {
        AppTime.idle(millis, 5);
    }

    /**
     * Home as the launcher starts it (what Home opens on its own is dropped), with its "mine" tab
     * tapped; returns the tab's fragment.
     */
    static MyPageFragment mineTab() {
        // The app's temp folder (photos to crop and upload), which Splash makes at start.
        new File(Consts.tmpDir).mkdirs();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        idle(300);
        drainStarted();
        VisibleTexts.tap(home.findViewById(R.id.tab_mine));
        idle(1000);
        return (MyPageFragment) home.getSupportFragmentManager().findFragmentByTag(MyPageFragment.class.getName());
    }

    /** Forgets what the app started on its own so far (ads, prompts), so the next start is a tap's. */
    static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The Mine tab once the server's user has loaded into its header. */
    static MyPageFragment mineTabLoaded() {
        MyPageFragment mine = mineTab();
        TextView name = (TextView) mine.getView().findViewById(R.id.my_page_header_user_name);
        if (!within(5000, () -> VisibleTexts.seen(name) && VisibleTexts.of(name).size() > 0)) {
            throw new AssertionError("the Mine header never showed the user");
        }
        return mine;
    }

    /** The next activity the app starts within millis of app time, or null. */
    static Intent nextStarted(long millis) {
        // the update SDK's prompt that Home opens on its own (a newer version is served) is passed over
        return AppTime.nextStarted(millis, true, AccountPath::idle);
    }

    /** Opens the activity of an intent the app started, as the system would. */
    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle(500);
        drainStarted();
        return activity;
    }

    /** Taps a view as a user does once the screen has drawn, forgetting the toasts shown before. */
    static void tap(View view) {
        idle(50);
        ShadowToast.reset();
        VisibleTexts.tap(view);
    }

    /** Waits up to millis for a toast and returns its text, or null. */
    static String toastWithin(long millis) {
        for (long t = 0; t <= millis; t += 100) {
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                String text = ShadowToast.getTextOfLatestToast();
                if (text == null && toast.getView() != null) {
                    text = firstText(toast.getView());
                }
                if (text != null) {
                    return text;
                }
            }
            idle(100);
        }
        return null;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Waits up to millis for cond. */
    static boolean within(long millis, java.util.function.BooleanSupplier cond) {
        for (long t = 0; t <= millis; t += 100) {
            if (cond.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return cond.getAsBoolean();
    }

    /** Drops the app's session preference (the server keeps the account). */
    static void signOutApp() {
        PreferenceUtils.remove(MizheApplication.getApp(), "mizhe_pref_session");
        PreferenceUtils.remove(MizheApplication.getApp(), "mizhe_pref_user");
    }

    /** Whether lower starts on screen below where upper starts (a form reads top down). */
    static boolean below(View lower, View upper) {
        int[] a = new int[2];
        int[] b = new int[2];
        lower.getLocationOnScreen(a);
        upper.getLocationOnScreen(b);
        return a[1] > b[1];
    }

    /** Where view starts from the screen's left edge. */
    static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    static String session() {
        return PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_session", "");
    }
}
