package com.valsaro.mizhe.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.GuideViewActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.SplashActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.Launcher;
import com.valsaro.mizhe.core.VisibleTexts;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the program's own start in Robolectric the way a user would: the launcher activity,
 * then every screen it starts (the guide is paged to its end and tapped), until Home shows.
 */
final class StartPath {

    /** The screens launch() set up, in the order they opened. */
    private static final List<ActivityController<? extends Activity>> OPENED =
            new ArrayList<ActivityController<? extends Activity>>();

    private StartPath() {
    }

    /**
     * Lets app time pass on the main looper while the app's background threads run; real time
     * passes at half the app time's pace, so work on those threads keeps up with the app's timers.
     */
    static void idle(long millis) {
        AppTime.idle(millis, 25);
    }

    /** The next activity the app starts within millis of app time, or null. */
    static Intent nextStarted(long millis) {
        return AppTime.nextStarted(millis, false, StartPath::idle);
    }

    /**
     * Starts the launcher activity and follows the screens it opens until Home shows or no other
     * screen opens; returns the screen showing last.
     */
    static Activity launch() throws Exception {
        OPENED.clear();
        Activity current = open(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        for (int step = 0; step < 5 && !(current instanceof HomeActivity); step++) {
            if (current instanceof GuideViewActivity) {
                leaveGuide((GuideViewActivity) current);
            }
            Intent next = nextStarted(10000);
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            current = open(Robolectric.buildActivity(cls, next));
        }
        idle(500);
        return current;
    }

    private static Activity open(ActivityController<? extends Activity> controller) {
        OPENED.add(controller);
        return controller.setup().get();
    }

    /**
     * The user leaves the app (the device's Home key): the screens launch() opened stop, as the
     * host stops them; the ones that finished are destroyed.
     */
    static void leaveApp() {
        for (ActivityController<? extends Activity> c : OPENED) {
            c.pause().stop();
            if (c.get().isFinishing()) {
                c.destroy();
            }
        }
        idle(100);
    }

    /** Starts the launcher activity and follows the screens it opens until Home; returns Home. */
    static HomeActivity launchToHome() throws Exception {
        Activity shown = launch();
        if (!(shown instanceof HomeActivity)) {
            throw new AssertionError("the start stopped at " + shown.getClass().getName()
                    + " showing " + visibleTexts(shown.getWindow().getDecorView()));
        }
        return (HomeActivity) shown;
    }

    /** Pages the guide to its last page and taps it, as a first-run user does. */
    static void leaveGuide(GuideViewActivity guide) {
        Launcher.leaveGuide(guide, StartPath::idle);
    }

    /** The texts of the text views a user can see under root, in layout order. */
    static List<String> visibleTexts(View root) {
        return VisibleTexts.of(root);
    }
}
