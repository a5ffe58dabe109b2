package com.valsaro.mizhe.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.GuideViewActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.SplashActivity;

import org.robolectric.Robolectric;

import java.util.function.LongConsumer;

/** The program's start for the area drivers (`*Path`): the launcher activity and the screens it opens, until Home. */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Starts the launcher activity and each screen it opens in turn (a first run's guide paged to its
     * end and tapped, as its user does), each step idled by the caller's idle, until Home; fails when
     * the start stops elsewhere.
     */
    public static HomeActivity toHome(LongConsumer idle) throws Exception {
        Activity current = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int step = 0; step < 5 && !(current instanceof HomeActivity); step++) {
            if (current instanceof GuideViewActivity) {
                leaveGuide((GuideViewActivity) current, idle);
            }
            Intent next = AppTime.nextStarted(10000, false, idle);
            if (next == null) {
                break;
            }
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        if (!(current instanceof HomeActivity)) {
            throw new AssertionError("the start stopped at " + current.getClass().getName()
                    + " showing " + VisibleTexts.of(current.getWindow().getDecorView()));
        }
        return (HomeActivity) current;
    }

    /** Pages the guide to its last page and taps it, as a first-run user does. */
    public static void leaveGuide(GuideViewActivity guide, LongConsumer idle) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle.accept(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners() && VisibleTexts.seen(page)) {
                VisibleTexts.tap(page);
                return;
            }
        }
        throw new AssertionError("the guide's last page takes no tap");
    }
}
