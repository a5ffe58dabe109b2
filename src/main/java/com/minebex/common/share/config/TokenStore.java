/*
 * Keeps the Weibo sign-in token in a private preferences file. write stores its uid, access token
 * and refresh token, and read rebuilds a token from those same three keys.
 */
package com.minebex.common.share.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权的 token，分享时读回
 */
public final class TokenStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";

    public static void write(Context context, Oauth2AccessToken token) {
        // A null context or token makes write do nothing, so any earlier token stays in place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        // The write happens in the background, but a read made right after it still sees the new
        // values.
        editor.apply();
    }

    public static Oauth2AccessToken read(Context context) {
        // Only a null context gives null; every other case returns a token object.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains("access_token")) {
            // no sign-in yet: an empty token, which is not a valid session
            return new Oauth2AccessToken();
        }
        Bundle bundle = new Bundle();
        // A key that was never stored reads back as an empty string.
        bundle.putString("uid", prefs.getString("uid", ""));
        bundle.putString("access_token", prefs.getString("access_token", ""));
        bundle.putString("refresh_token", prefs.getString("refresh_token", ""));
        // The three keys are put into a Bundle, and the SDK's parseAccessToken builds the token
        // from it.
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
