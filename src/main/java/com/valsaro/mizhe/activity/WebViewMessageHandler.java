/*
 * Dispatches messages for WebViewActivity by their what code. Code 0 copies a ShareParams object
 * into the activity's share fields and opens the share dialog. Codes 1000 and 4000 pass a string
 * to login or register, 2000 sets the action bar title, and 3000 sets option menu visibility.
 * msg.obj has to hold the type that each code casts it to.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.scheme.WebBridge.ShareParams;

final class WebViewMessageHandler extends Handler {

    final WebViewActivity activity;

    WebViewMessageHandler(WebViewActivity webViewActivity) {
        super();
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            ShareParams shareParams = (ShareParams) msg.obj;
            activity.shareComment = shareParams.comment;
            activity.shareTitle = shareParams.title;
            activity.shareUrl = shareParams.url;
            activity.shareImage = shareParams.largeImage;
            activity.sharePlatform = shareParams.platform;
            activity.shareCallback = shareParams.callback;
            activity.shareBitmap = shareParams.bitmap;
            activity.shareTheme = shareParams.shareTheme;
            // A nonzero result from showShareDialog is passed on as the channel to share to; zero
            // skips the direct share.
            int ret = activity.showShareDialog(activity, activity.sharePlatform);
            if (ret != 0) {
                activity.shareToChannel(ret);
            }
        } else if (msg.what == 1000) {
            String content = (String) msg.obj;
            activity.login(content);
        } else if (msg.what == 2000) {
            String title = (String) msg.obj;
            if (activity.mActionBar != null) {
                activity.mActionBar.setTitle(title);
            }
        } else if (msg.what == 3000) {
            Boolean hidden = (Boolean) msg.obj;
            // obj means hidden, so it is inverted before the menu is rebuilt; a null obj would
            // fail when unboxed.
            activity.optionMenuVisible = !hidden;
            activity.invalidateOptionsMenu();
        } else if (msg.what == 4000) {
            String content = (String) msg.obj;
            activity.register(content);
        }
    }

}
