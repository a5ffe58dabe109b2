/*
 * Listener for the chooser's hide animation: on start it fades out typeLayout and clears
 * chooseEnabled; on end it hides topView and typeLayout, enables choosing again and acts on the
 * chosen position.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fragment.ExposeCategoryFragment;

final class ExposeCategoryHideAnimListener implements Animation.AnimationListener {
	final ExposeCategoryActivity activity;
	final int position;

	ExposeCategoryHideAnimListener(ExposeCategoryActivity activity, int position) {
		this.activity = activity;
		this.position = position;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.typeLayout.startAnimation(this.activity.hideFadeAnim);
		this.activity.chooseEnabled = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.topView.setVisibility(View.GONE);
		this.activity.typeLayout.setVisibility(View.GONE);
		this.activity.chooseEnabled = true;
		// Position -1 only hides the chooser, 0 finishes the activity, and any other value selects
		// that tab in the ExposeCategoryFragment found by its class-name tag, which must be
		// attached under that tag.
		if (this.position != -1) {
			if (this.position == 0) {
				this.activity.finish();
			} else {
				((ExposeCategoryFragment) this.activity.getSupportFragmentManager().findFragmentByTag(ExposeCategoryFragment.class.getName())).selectTab(this.position);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
