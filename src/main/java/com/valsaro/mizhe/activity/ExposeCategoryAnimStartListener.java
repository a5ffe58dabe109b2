/*
 * Listener for an expose-category animation: when it starts it also starts hideAnim on topView,
 * and it clears chooseEnabled at the start and sets it again at the end, so the flag is false
 * while the animation runs.
 */
package com.valsaro.mizhe.activity;

import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;

final class ExposeCategoryAnimStartListener implements Animation.AnimationListener {
	final ExposeCategoryActivity activity;

	ExposeCategoryAnimStartListener(ExposeCategoryActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.topView.startAnimation(this.activity.hideAnim);
		this.activity.chooseEnabled = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.chooseEnabled = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
