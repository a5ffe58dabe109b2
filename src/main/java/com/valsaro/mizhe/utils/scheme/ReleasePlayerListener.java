/*
 * Frees a MediaPlayer once its sound finishes, so each player created for the shake ringtone is
 * released without anyone keeping a reference to it.
 */
package com.valsaro.mizhe.utils.scheme;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.valsaro.mizhe.utils.scheme.WebBridge.ShakeAction;

final class ReleasePlayerListener implements OnCompletionListener {

    final ShakeAction shakeAction;

    ReleasePlayerListener(ShakeAction shakeAction) {
        this.shakeAction = shakeAction;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.release();
        }
    }

}
