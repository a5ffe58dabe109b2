/*
 * First step of UserInfoManager.requestUserInfo. On a non-null user record it requests the second
 * account data and hands both to MibeiInfoCallback, which saves and announces the merge. A null
 * reply or an error ends the chain with a userType 0 UserHolder event.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetMiBeiUserInfoRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ExceptionHelper;

import de.greenrobot.event.EventBus;

final class UserInfoCallback implements RequestListener {
    final UserInfoManager manager;

    UserInfoCallback(UserInfoManager manager) {
        this.manager = manager;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object target) {
        MIUserInfo userInfo = (MIUserInfo) target;
        if (userInfo == null) {
            UserHolder userHolder = new UserHolder();
            // 用户信息获取失败
            userHolder.userType = 0;
            EventBus.getDefault().post(userHolder);
        } else {
            GetMiBeiUserInfoRequest request = new GetMiBeiUserInfoRequest();
            // The record travels inside the new callback; nothing is saved until that callback
            // runs.
            request.setRequestListener(new MibeiInfoCallback(manager, userInfo));
            ApiRequestDispatcher.dispatch(request);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        ExceptionHelper.handleException(e);

        UserHolder userHolder = new UserHolder();
        userHolder.userType = 0;
        EventBus.getDefault().post(userHolder);
    }
}
