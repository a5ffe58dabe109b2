package com.valsaro.mizhe.receiver;

import com.valsaro.mizhe.user.UserInfoManager;

/**
 * A silent push (type 5) tells the signed-in user's data changed: refresh it.
 */
final class SilentPushTask implements Runnable {
    @Override
    public void run() {
        UserInfoManager.getInstance().refreshUserInfo();
    }
}
