/*
 * Listener for the chooser's show animation that makes topView visible as soon as the animation
 * starts, so the view appears while it animates in; the end and repeat callbacks do nothing.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;

final class ExposeCategoryShowAnimListener implements Animation.AnimationListener {
	final ExposeCategoryActivity activity;

	ExposeCategoryShowAnimListener(ExposeCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.topView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
