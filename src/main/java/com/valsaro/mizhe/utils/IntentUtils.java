/*
 * Maps each legacy screen-change name onto an ActivityNavigator call, passing arguments through;
 * only the zoom-in start for a result is done here, with the platform calls. Several names share
 * one target: both slide-based for-result starts use the same slide, and the web-view start and
 * finish equal the left-slide start and right-slide finish.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.model.MartshowInfo;

/**
 * The older names of the screen changes; each one is the {@link ActivityNavigator} call it
 * stands for.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static void startActivity(Activity act, Intent intent) {
        // Uses the hold variant, not the slide of startActivityAnimFromLeft.
        ActivityNavigator.startActivityHold(act, intent);
    }

    public static void startActivityForResult(Activity act, Intent intent, int requestCode) {
        ActivityNavigator.startActivityForResultSlide(act, intent, requestCode);
    }

    public static void startActivityAnimFromLeft(Activity act, Intent intent) {
        ActivityNavigator.startActivityWithSlide(act, intent);
    }

    public static void startActivityForResultAnimFromLeft(Activity act, Intent intent, int requestCode) {
        ActivityNavigator.startActivityForResultSlide(act, intent, requestCode);
    }

    public static void startActivityAnimZoomIn(Activity act, Intent intent) {
        ActivityNavigator.startActivityZoomIn(act, intent);
    }

    public static void startActivityForResultAnimZoomIn(Activity act, Intent intent, int requestCode) {
        // overridePendingTransition applies only when called right after the start, so the two
        // calls must stay in this order; zoom_in animates the new screen and hold the old one.
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(com.valsaro.mizhe.R.anim.zoom_in, com.valsaro.mizhe.R.anim.hold);
    }

    public static void finishActivityAnimToLeft(Activity act) {
        ActivityNavigator.finishSlideLeft(act);
    }

    public static void finishActivityAnimToRight(Activity act) {
        ActivityNavigator.finishSlideRight(act);
    }

    public static void startWebViewActivity(Activity act, Intent intent) {
        ActivityNavigator.startActivityWithSlide(act, intent);
    }

    public static void finishWebViewActivity(Activity act) {
        ActivityNavigator.finishSlideRight(act);
    }

    public static void jumpToTabIndex(Activity act, MainTab tab) {
        // The MainTab is turned into a tab index by its own toTabIndex before the home screen
        // opens.
        ActivityNavigator.openHomeTab(act, tab.toTabIndex());
    }

    public static void jumpToHome(Activity act) {
        ActivityNavigator.openHomeTab(act, Consts.TabIndex.Home);
    }

    public static void jumpToMartshow(Activity act, MartshowInfo info) {
        ActivityNavigator.openMartShowInfo(act, info);
    }

    /** True (and the login screen opened) when nobody is signed in. */
    public static boolean needLoginToast(Context context) {
        return ActivityNavigator.checkLoginOrRedirect(context);
    }
}
