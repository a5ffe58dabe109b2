package com.valsaro.mizhe.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.fragment.LoginFragment;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Drives the detail area the way the app joins it: an item tap (ActivityNavigator), the screens it
 * starts, and the login screen the app opens for a signed-out user.
 */
final class DetailPath {

    private DetailPath() {
    }

    static void serverFresh() {
        ApiServer.ensureStarted();
        Store.reset();
        // One Application per process on a phone: the browse-record singleton made under an earlier
        // test's Application reads this test's preferences.
        ReflectionHelpers.setField(BrowsedRecords.getInstance(), "appContext", RuntimeEnvironment.getApplication());
    }

    /** Lets app time pass on the main looper while the app's request threads run. */
    static void idle(long millis) {
        AppTime.idle(millis, 5);
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            idle(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next screen the app starts, as its intent. */
    static Intent nextStarted() {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                idle(50);
            }
        }
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return next;
    }

    /** The screen the app started last, built and shown. */
    static <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent next = nextStarted();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** What an item tap in a list does: opens the product detail of iid. */
    static <T extends Activity> T openItem(int iid, Class<T> detailClass) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openProductDetailById(host, iid);
        return follow(detailClass);
    }

    /**
     * The app has just opened its login screen for a signed-out user; the test's own call signs the
     * seeded demo account (uid 1001) in the way the login's answer does: the session is stored and
     * the app fetches the user, which closes the login screen. (The screen's own password request
     * cannot pass here: its passport is DES-encrypted by common-jni, whose stand-in has no key.)
     */
    static void signInOnLoginScreen() throws Exception {
        follow(LoginActivity.class);
        PreferenceUtils.putString(MizheApplication.getApp(), "mizhe_pref_session", Store.newSession(1001));
        LoginFragment.clearCachedSession();
        waitFor("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSession.isLoggedIn();
            }
        });
        // whatever the login screen opens on its way out is not the test's next screen
        idle(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(50);
        }
    }

    /** Taps the control that shows text under root (the nearest clickable view holding it), as a user does once the screen has drawn. */
    static void tapText(View root, String text) {
        idle(50);
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing a user sees shows \"" + text + "\"");
        }
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                VisibleTexts.tap(v);
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" takes no tap");
    }

    /** The text view under root that a user sees showing text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && VisibleTexts.seen(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many text views under root that a user sees show text. */
    static int count(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = root instanceof TextView && text.contentEquals(((TextView) root).getText()) && VisibleTexts.seen(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), text);
            }
        }
        return n;
    }
}
