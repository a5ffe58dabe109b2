/*
 * Completion listener that frees a MediaPlayer once it reaches the end of playback. A null player
 * is skipped, and the released player must not be started again.
 */
package com.valsaro.mizhe.fragment;

import android.media.MediaPlayer;

import com.valsaro.android.nuwa.Hack;

final class ReleasePlayerOnCompletionAlt implements MediaPlayer.OnCompletionListener
{
    final WebViewFragment.MizheJsInterface host;

    ReleasePlayerOnCompletionAlt(WebViewFragment.MizheJsInterface host)
    {
        this.host = host;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        if(mediaplayer != null)
            mediaplayer.release();
    }
}
