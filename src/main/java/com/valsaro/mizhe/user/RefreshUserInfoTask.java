/*
 * Refreshes the stored user record off the main thread. It runs both account requests one after
 * the other with blocking execute calls, merges them the same way MibeiInfoCallback does, saves
 * the result and re-registers push tags. Unlike the callback chain it posts no event, so nothing
 * is told when it finishes.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MibeiUserInfo;
import com.valsaro.mizhe.model.net.request.GetMiBeiUserInfoRequest;
import com.valsaro.mizhe.model.net.request.GetUserInfoRequest;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;

/**
 * 线程拉取UserInfo
 */
final class RefreshUserInfoTask implements Runnable {

    final UserInfoManager manager;

    RefreshUserInfoTask(UserInfoManager manager) {
        this.manager = manager;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void run() {
        try {
            MIUserInfo userInfo = new GetUserInfoRequest().execute();
            MibeiUserInfo mibeiUserInfo = new GetMiBeiUserInfoRequest().execute();

            // The record is written only when both replies arrived; otherwise the stored record
            // stays as it was.
            if (userInfo != null && mibeiUserInfo != null) {
                userInfo.mPoint = mibeiUserInfo.mPoint;
                userInfo.mBalance = mibeiUserInfo.mBalance;
                userInfo.mMessageCnt = mibeiUserInfo.mMessageCnt;
                // This follows the same order as MibeiInfoCallback, copying the tag before
                // appending. Keep the two merges in step when changing either.
                userInfo.mizheUserTag = userInfo.mUserTag;
                userInfo.mUserTag += mibeiUserInfo.mUserTag;
                userInfo.user_label = mibeiUserInfo.user_label;
                userInfo.mibei_uid = mibeiUserInfo.mUId;
                userInfo.mCouponCount = mibeiUserInfo.mCouponCount;
                userInfo.mCouponBrandCnt = mibeiUserInfo.mCouponBrandCnt;
                userInfo.mCollectedGoods = mibeiUserInfo.mFavorItemCount;
                userInfo.mCollectedBrand = mibeiUserInfo.mFavorEventCount;
                userInfo.mBrowsedRecord = mibeiUserInfo.mBrowsedCount;

                PreferenceUtils.putString(manager.app,"mizhe_pref_user",userInfo.toJsonString());
                PushManagerHelper.registerUserTag(userInfo);
            }
        } catch (Exception e) {
            // Failures are printed and dropped, and nothing is retried.
            e.printStackTrace();
        }
    }
}
