/*
 * Runs on WebViewFragment's handler thread. Message 0 carries WebBridge.ShareParams, which are
 * copied into the fragment's share fields before the share dialog opens; the chosen index is
 * passed to shareToChannel unless it is 0. Message 1000 carries a URL string passed to
 * requestUserInfo. Other message codes are ignored.
 */
package com.valsaro.mizhe.fragment;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.scheme.WebBridge;

final class WebViewMessageHandler extends Handler {
    WebViewMessageHandler(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // For code 0, obj must be a ShareParams, or the cast throws.
            WebBridge.ShareParams shareParams = (WebBridge.ShareParams)msg.obj;
            this.fragment.shareDesc = shareParams.comment;
            this.fragment.shareTitle = shareParams.title;
            this.fragment.shareUrl = shareParams.url;
            this.fragment.shareImage = shareParams.largeImage;
            // The platform value becomes shareExtra, which limits the dialog below and
            // WebViewProgressHandler's. callback becomes shareTag, the script that
            // WebViewShareRunnable runs afterwards.
            this.fragment.shareExtra = shareParams.platform;
            this.fragment.shareTag = shareParams.callback;
            this.fragment.shareImageUrl = shareParams.bitmap;
            this.fragment.statEventName = shareParams.shareTheme;
            int index = this.fragment.showShareDialog(this.fragment.getActivity(), this.fragment.shareExtra);
            // A returned index of 0 skips sharing.
            if (index != 0) {
                this.fragment.shareToChannel(index);
            }
        } else if (msg.what == 1000) {
            String url = (String)msg.obj;
            this.fragment.requestUserInfo(url);
        }
    }

    final WebViewFragment fragment;
}
