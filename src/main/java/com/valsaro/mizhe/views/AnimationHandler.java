/*
 * Fades out a view when message 1000 arrives, with the view carried as the message's object. The
 * fade is stored in the static field AlphabetListView.fadeAnimation, and an
 * AnimationEndHideListener built from this handler and the view is attached to it.
 */
package com.valsaro.mizhe.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.valsaro.android.nuwa.Hack;

final class AnimationHandler extends Handler {

    AnimationHandler() {
	    if (Boolean.FALSE) {
		    System.out.println(Hack.class);
	    }
    }

    @Override
    public final void handleMessage(Message msg) {
	    if (msg.what == 1000) {
		    View side = (View) msg.obj;
		    // The fade runs from fully opaque to fully transparent over 300 ms and speeds up
		    // toward the end. Each message replaces the shared static animation with a new one.
		    AlphabetListView.fadeAnimation = new AlphaAnimation(1f, 0f);
		    AlphabetListView.fadeAnimation.setInterpolator(new AccelerateInterpolator());
		    AlphabetListView.fadeAnimation.setDuration(300);
		    AlphabetListView.fadeAnimation.setAnimationListener(new AnimationEndHideListener(this, side));
		    side.startAnimation(AlphabetListView.fadeAnimation);
	    }
    }
}
