package com.valsaro.mizhe.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
    }

    /** Lets app time pass on the main looper while the app's request threads run. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The screen the app started last, built and shown. */
    static <T extends Activity> T follow(Class<T> expected) throws Exception {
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

    /** Signs in on the login screen the app has just opened, with the seeded demo account. */
    static void signInOnLoginScreen() throws Exception {
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_email)).setText("demo");
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText("demo123");
        ((Button) login.findViewById(R.id.login_btn_login)).performClick();
        waitFor("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSession.isLoggedIn();
            }
        });
    }

    /** Taps the control that shows text under root (the nearest clickable view holding it). */
    static void tapText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" takes no tap");
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    /** How many text views under root show text. */
    static int count(View root, String text) {
        int n = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), text);
            }
        }
        return n;
    }
}
