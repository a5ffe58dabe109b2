/*
 * Guards sort panel toggling in CategoryTabsActivity during an animation. toggleEnabled is cleared
 * when the animation starts and set again when it ends, so it is false only while the animation
 * plays.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.animation.Animation;

final class TabsFlagAnimationListener implements Animation.AnimationListener {

	final CategoryTabsActivity activity;

	TabsFlagAnimationListener(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override public final void onAnimationStart(Animation animation) {
		activity.toggleEnabled = false;
	}

	@Override public final void onAnimationEnd(Animation animation) {
		activity.toggleEnabled = true;
	}

	@Override public final void onAnimationRepeat(Animation animation) {
	}

}
