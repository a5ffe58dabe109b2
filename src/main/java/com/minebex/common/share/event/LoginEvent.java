/*
 * Carries a login result on the EventBus. QQ posts type 1 and Weibo posts type 0 through the
 * three-argument constructor, while WeChat posts type 2 through the Bundle constructor.
 */
package com.minebex.common.share.event;

import android.os.Bundle;

public final class LoginEvent {

    /**
     * 0: SINA
     * 1: QQ
     * 2: WX
     */
    public int type;
    public String openId; //openId，微博为uid
    public String accessToken; //accessToken
    public Bundle bundle; //微信专用，微信回传的bundle

    public LoginEvent(int type, String openId, String accessToken) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /**
     * Only the type and bundle are set here, so openId and accessToken stay null for WeChat
     * logins.
     */
    public LoginEvent(Bundle bundle) {
        this.type = 2;
        this.bundle = bundle;
    }

}
