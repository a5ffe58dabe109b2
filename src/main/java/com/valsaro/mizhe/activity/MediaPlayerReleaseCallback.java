/*
 * Completion listener that releases the finished MediaPlayer to free its resources; the null check
 * skips the release when no player is passed.
 */
package com.valsaro.mizhe.activity;

import android.media.MediaPlayer;

final class MediaPlayerReleaseCallback implements MediaPlayer.OnCompletionListener {
    final WebViewActivity.JsBridge bridge;

    MediaPlayerReleaseCallback(WebViewActivity.JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
