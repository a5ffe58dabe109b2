/*
 * Hides a view once its animation ends and clears the static fadeAnimation reference held by
 * AlphabetListView.
 */
package com.valsaro.mizhe.views;

import android.view.View;
import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;

final class AnimationEndHideListener implements Animation.AnimationListener{
	final AnimationHandler owner;
	final View view;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	AnimationEndHideListener(AnimationHandler owner, View view){
		super();
		this.owner = owner;
		this.view = view;
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 当动画结束时，隐藏view
		view.setVisibility(View.GONE);
		// This runs after each animation end, whichever view this listener was attached to.
		AlphabetListView.fadeAnimation = null;

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

}
