package com.valsaro.mizhe.module.shake;

import android.content.res.Resources;
import android.media.MediaPlayer;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ShakeTriggerListener implements ShakeDetector.ShakeListener{
	final ShakeActivity owner;
	ShakeTriggerListener(ShakeActivity activity){
		owner = activity;
	}
	
	@Override
	public final void onShake() {
		// Proceeds only when the login check returns false.
		if (!ActivityNavigator.checkLoginOrRedirect(owner)) {
			owner.dismissDialog();
			MediaPlayer player = null;
			// The sound is optional. A missing resource, a null player or a failed start is
			// ignored, and the shake still goes ahead.
			try {
				player = MediaPlayer.create(owner,R.raw.hangout_ringtone);
			}catch(Resources.NotFoundException e){
				
			}
			if (player != null) {
				player.setOnCompletionListener(new PlayerCompletionListener(owner));
				try {
					player.start();
				}catch(IllegalStateException e){
					
				}
			}
			owner.startShakeAnimation();
			// Stops detection so that further shakes send no more requests. The result dialog's
			// dismiss listener, or a failed request, registers it again.
			owner.shakeDetector.unregister();
			owner.doShakeRequest();
		}
	}
}
