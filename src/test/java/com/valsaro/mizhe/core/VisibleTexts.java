package com.valsaro.mizhe.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the area drivers (`*Path`) read off a screen and tap: only what a user can see, a shown view
 * with a size that lies inside each of its parents (a parent's scrolling taken into account, so the
 * current page of a pager counts and the content of a scroll view below its fold is reachable).
 */
public final class VisibleTexts {

    private VisibleTexts() {
    }

    /** The trimmed, non-empty texts of the seen text views under root, in layout order. */
    public static List<String> of(View root) {
        List<String> texts = new ArrayList<String>();
        if (root != null && root.isShown() && hasSize(root)) {
            collect(root, texts);
        }
        return texts;
    }

    /** Whether a user can see view: shown, with a size, and inside each of its parents. */
    public static boolean seen(View view) {
        if (view == null || !view.isShown() || !hasSize(view)) {
            return false;
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (!insideParent(v)) {
                return false;
            }
        }
        return true;
    }

    /** Taps view as a user does; fails when the user cannot see it. */
    public static boolean tap(View view) {
        if (!seen(view)) {
            throw new AssertionError("a user can't see or tap " + describe(view));
        }
        return view.performClick();
    }

    /** Drags view's content up by most of its height, as a user's finger does. */
    public static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * 0.8f;
        float to = at[1] + view.getHeight() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Pulls view down from near its top past a pull-to-refresh header, as a user's finger does. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && insideParent(child)) {
                    collect(child, texts);
                }
            }
        }
    }

    private static boolean hasSize(View view) {
        return view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static boolean insideParent(View child) {
        View parent = (View) child.getParent();
        float left = child.getLeft() + child.getTranslationX() - parent.getScrollX();
        float top = child.getTop() + child.getTranslationY() - parent.getScrollY();
        return hasSize(child) && left < parent.getWidth() && left + child.getWidth() > 0
                && top < parent.getHeight() && top + child.getHeight() > 0;
    }

    private static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String id = view.getId() <= 0 ? "" : " #" + Integer.toHexString(view.getId());
        return view.getClass().getSimpleName() + id + " (" + view.getWidth() + "x" + view.getHeight() + ")";
    }
}
