/*
 * Stand-in for the Weibo SDK's share entry (com.sina.weibo.sdk.api.share.WeiboShareSDK). The API
 * it makes takes a share sent with a session token and reports it as done to the listener (on the
 * main thread), handing back that token as the SDK does; without a token or message it reports an
 * exception.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = true;
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, final BaseRequest request, AuthInfo authInfo,
                                       final String token, final WeiboAuthListener listener) {
                final boolean ok = registered && request instanceof SendMultiMessageToWeiboRequest
                        && ((SendMultiMessageToWeiboRequest) request).multiMessage != null
                        && !TextUtils.isEmpty(token);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                Bundle values = new Bundle();
                                values.putString("access_token", token);
                                listener.onComplete(values);
                            } else {
                                listener.onWeiboException(new WeiboException("分享失败"));
                            }
                        }
                    });
                }
                return ok;
            }
        };
    }
}
