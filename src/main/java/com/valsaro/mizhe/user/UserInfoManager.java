/*
 * Gives shared access to the signed-in user's record, stored as JSON under one preference key.
 * requestUserInfo fetches it through the UserInfoCallback and MibeiInfoCallback chain, with an
 * event at the end. refreshUserInfo does the same fetch silently on the app executor.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetUserInfoRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

/**
 * 用户信息管理
 */
public final class UserInfoManager {

    private static UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    MizheApplication app;

    public UserInfoManager() {
        app = MizheApplication.getApp();
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void refreshUserInfo() {
        app.getExecutor().execute(new RefreshUserInfoTask(this));
    }

    /**
     * 获取自己的用户信息
     */
    public void requestUserInfo() {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setRequestListener(new UserInfoCallback(this));
        ApiRequestDispatcher.dispatch(request);
    }

    /**
     * 获取用户信息
     */
    public MIUserInfo getUserInfo() {
        // The JSON is parsed anew on every call, so each call returns a separate object, and
        // changes last only through saveUserInfo. When parsing yields null, an empty MIUserInfo is
        // returned instead, so callers never get null.
        String userJson = PreferenceUtils.getString2(this.app, "mizhe_pref_user", "");
        MIUserInfo mUserInfo = JsonUtils.fromJson3(userJson, MIUserInfo.class);
        if (mUserInfo == null) {
            mUserInfo = new MIUserInfo();
        }
        return mUserInfo;
    }

    /**
     * 存储用户信息
     */
    public void saveUserInfo(MIUserInfo info) {
        PreferenceUtils.putString(app, "mizhe_pref_user", info.toJsonString());
    }

    /**
     * 获取可用余额
     */
    public int getAvailableBalance() {
        MIUserInfo userInfo = getUserInfo();
        double balance = userInfo.mBalance;

        // Example: balance 10.5, income 3 and expenses 2 give 11.5, returned as 11; with expenses
        // 20 the sum would be -6.5, which is clamped to 0.
        balance += userInfo.incomeSum - userInfo.expensesSum;
        if (balance < 0) {
            balance = 0;
        }
        return (int) (balance);
    }

    /**
     * 获取当前总积分
     */
    public int getTotalPoints() {
        MIUserInfo userInfo = getUserInfo();

        int coin = userInfo.coin;
        int mizheCoin = userInfo.mPoint;
        // Example: coin 30 and mPoint 120 give 150.
        return mizheCoin + coin;
    }
}
