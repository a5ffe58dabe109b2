package com.valsaro.mizhe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link FragmentNavigator} of the older screens, which also show a fragment under a tag of
 * their own and look up the fragments they hold by tag.
 */
public final class FragmentSwitcher extends FragmentNavigator {
    private final FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentActivity activity) {
        super(activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void showFragment(String clazz, String tag, Bundle args) {
        switchToFragmentWithTag(clazz, args, tag);
    }

    /** The fragments held now, by tag. */
    public Map<String, Fragment> getFragments() {
        Map<String, Fragment> fragments = new HashMap<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getTag() != null) {
                fragments.put(fragment.getTag(), fragment);
            }
        }
        return fragments;
    }
    public void switchTo(String clazz, String tag, Bundle args) {
        switchToFragmentWithTag(clazz, args, tag);
    }

    public void add(String clazz, String tag, Bundle args) {
        switchToFragmentWithTag(clazz, args, tag);
    }
}
