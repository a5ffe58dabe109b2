/*
 * Releases the shake sound's media player once playback finishes, so each new player frees itself.
 */
package com.valsaro.mizhe.module.shake;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener{
	final ShakeActivity owner;
	PlayerCompletionListener(ShakeActivity activity){
		owner = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if(mp!=null)
			mp.release();
	}
}
