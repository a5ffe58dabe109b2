/*
 * Stand-in for the QQ open SDK's session token (com.tencent.connect.auth.QQToken).
 * Nobody is signed in, so it holds no open id and no access token until one is set.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    public void clear() {
        openId = null;
        accessToken = null;
    }
}
