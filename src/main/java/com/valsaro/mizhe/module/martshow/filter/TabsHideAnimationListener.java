/*
 * Applies the same toggleEnabled guard as the flag listener, and also hides typeLayout and topView
 * once the hide animation ends.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;
import android.view.animation.Animation;

final class TabsHideAnimationListener
		implements Animation.AnimationListener {

	final CategoryTabsActivity activity;

	TabsHideAnimationListener(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override public final void onAnimationStart(Animation animation) {
		activity.toggleEnabled = false;
	}

	@Override public final void onAnimationEnd(Animation animation) {
		// The views are hidden at the end, not the start, so they stay on screen while the
		// animation plays.
		activity.typeLayout.setVisibility(View.GONE);
		activity.topView.setVisibility(View.GONE);
		activity.toggleEnabled = true;
	}

	@Override public final void onAnimationRepeat(Animation animation) {
	}

}
