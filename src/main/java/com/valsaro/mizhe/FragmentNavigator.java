/*
 * Swaps fragments into the R.id.ll_main container of one FragmentManager, which comes from an
 * activity or from a parent fragment's child manager, and records the tag of the fragment it last
 * placed there in currentTag. Each navigation method does nothing when the requested tag already
 * equals currentTag. Otherwise it builds a transaction, updates currentTag, commits with
 * commitAllowingStateLoss and runs executePendingTransactions, so the change is applied before the
 * call returns. The methods differ in how the outgoing fragment is handled: replace,
 * detach/attach, or hide/show.
 */
package com.valsaro.mizhe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentNavigator {
    private FragmentManager fm;
    /**
     * Null until the first navigation. It is shared by every method here, so mixing strategies
     * compares against whatever was shown last.
     */
    private String currentTag;

    public FragmentNavigator(FragmentActivity activity) {
        this.fm = activity.getSupportFragmentManager();
    }

    public FragmentNavigator(Fragment fragment) {
        this.fm = fragment.getChildFragmentManager();
    }

    /**
     * Reuses a fragment already registered under the class name, so args only reach a newly
     * instantiated fragment. Replace removes whatever is in the container.
     */
    public final void replaceFragment(String clazz, Bundle args) {
        if (this.currentTag == null || !this.currentTag.equals(clazz)) {
            Fragment fragment1 = fm.findFragmentByTag(clazz);
            Fragment fragment;
            if (fragment1 == null) {
                fragment = Fragment.instantiate(MizheApplication.getApp(), clazz, args);
            } else {
                fragment = fragment1;
            }
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.ll_main, fragment, clazz);
            currentTag = clazz;
            // executePendingTransactions makes findFragment and getCurrentFragment see the new
            // fragment as soon as this returns.
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * Unlike replaceFragment, this always builds a new instance from args even when one is already
     * tagged, and uses the fixed right_in/left_out/left_in/right_out animations.
     */
    public final void replaceFragmentAnimated(String clazz, Bundle args) {
        if (this.currentTag == null || !this.currentTag.equals(clazz)) {
            Fragment fragment = Fragment.instantiate(MizheApplication.getApp(), clazz, args);

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            fragmentTransaction.replace(R.id.ll_main, fragment, clazz);
            currentTag = clazz;
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * The outgoing fragment is detached, which drops its view but keeps the instance in the
     * manager. The incoming one is added on first use and reattached afterwards.
     */
    public final void switchFragment(String clazz, Bundle args) {
        if (this.currentTag == null || !TextUtils.equals(this.currentTag, clazz)) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // isEmpty also covers null, so nothing is detached before the first fragment has been
            // shown.
            if (!TextUtils.isEmpty(this.currentTag)) {
                Fragment currentFragment = findFragment(this.currentTag);
                fragmentTransaction.detach(currentFragment);
            }

            if (fm.findFragmentByTag(clazz) == null) {
                Fragment fragment = Fragment.instantiate(MizheApplication.getApp(), clazz, args);
                fragmentTransaction.add(R.id.ll_main, fragment, clazz);
            } else {
                fragmentTransaction.attach(findFragment(clazz));
            }
            this.currentTag = clazz;
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * Follows the same reuse rule as replaceFragment, with caller-supplied animations. When
     * addToBackStack is true, the entry is named after the class so a back press reverses this
     * replace.
     */
    public final void replaceFragmentWithBackStack(boolean addToBackStack, String clazz, Bundle args, int enter, int exit,
                                              int popEnter, int popExit) {
        if (currentTag == null || !currentTag.equals(clazz)) {
            Fragment fragment1 = fm.findFragmentByTag(clazz);
            Fragment fragment;
            if (fragment1 == null) {
                fragment = Fragment.instantiate(MizheApplication.getApp(), clazz, args);
            } else {
               fragment = fragment1;
            }
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
            fragmentTransaction.replace(R.id.ll_main, fragment, clazz);
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(clazz);
            }
            currentTag = clazz;
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    public final void replaceFragmentWithAnimation(String clazz, Bundle args, int enter, int exit,
                                                   int popEnter, int popExit) {
        replaceFragmentWithBackStack(true, clazz, args, enter, exit, popEnter, popExit);
    }

    /**
     * Keeps every visited fragment added along with its view. The current one is only hidden, and
     * the target is shown, or added from args the first time its class is requested.
     */
    public final void switchToFragment(String clazz, Bundle args) {
        if (currentTag == null || !currentTag.equals(clazz)) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (currentTag != null) {
                Fragment fragment1 = fm.findFragmentByTag(currentTag);
                fragmentTransaction.hide(fragment1);
            }
            Fragment fragment = fm.findFragmentByTag(clazz);
            if (fragment == null) {
                Fragment fragment2 = Fragment.instantiate(MizheApplication.getApp(), clazz, args);
                fragmentTransaction.add(R.id.ll_main, fragment2, clazz);
            } else {
                fragmentTransaction.show(fragment);
            }
            currentTag = clazz;
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
            }
        }

    /**
     * Keys the fragment by tag rather than class name, so one class can have several separately
     * kept instances; currentTag then holds the tag.
     */
    public final void switchToFragmentWithTag(String clazz, Bundle args, String tag) {
        if (currentTag == null || !currentTag.equals(tag)) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (currentTag != null) {
                Fragment fragment = fm.findFragmentByTag(currentTag);
                fragmentTransaction.hide(fragment);
            }
            Fragment fragment1 = fm.findFragmentByTag(tag);
            if (fragment1 == null) {
                Fragment fragment2 = Fragment.instantiate(MizheApplication.getApp(), clazz, args);
                fragmentTransaction.add(R.id.ll_main, fragment2, tag);
            } else {
                fragmentTransaction.show(fragment1);
            }
            currentTag = tag;
            fragmentTransaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    public final Fragment findFragment(String tag) {
        return fm.findFragmentByTag(tag);
    }

    public final String getCurrentTag() {
        return this.currentTag;
    }
    public final String currentTag() {
        return getCurrentTag();
    }

    /**
     * Returns null before the first navigation, otherwise whatever the manager holds under
     * currentTag.
     */
    public final Fragment getCurrentFragment() {
        return currentTag == null ? null : findFragment(currentTag);
    }

    /**
     * Alias for replaceFragment, so it adds no back stack entry and no animation.
     */
    public final void navigateTo(String clazz, Bundle args) {
        replaceFragment(clazz, args);
    }

    public final void showFragment(boolean addToBackStack, String clazz, Bundle args, int enter, int exit,
                                   int popEnter, int popExit) {
        replaceFragmentWithBackStack(addToBackStack, clazz, args, enter, exit, popEnter, popExit);
    }
}
