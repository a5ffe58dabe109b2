/*
 * Releases the MediaPlayer once playback completes so it stops holding resources, and skips the
 * release when the player passed is null.
 */
package com.valsaro.mizhe.activity;

import android.media.MediaPlayer;

final class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    final WebViewActivity.JsBridge bridge;

    MediaPlayerReleaseListener(WebViewActivity.JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
