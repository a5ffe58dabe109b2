/*
 * Second step of UserInfoManager.requestUserInfo. It merges the second account reply into the
 * already fetched MIUserInfo, saves the merged record and posts a UserHolder event. userType 1
 * with the info means success; userType 0 without info means the reply was null or the request
 * failed.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MibeiUserInfo;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

final class MibeiInfoCallback implements RequestListener {

    final UserInfoManager manager;
    final MIUserInfo userInfo;

    MibeiInfoCallback(UserInfoManager manager, MIUserInfo userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onSuccess(Object target) {
        MibeiUserInfo mibeiUserInfo = (MibeiUserInfo) target;
        if (mibeiUserInfo == null) {
            UserHolder userHolder = new UserHolder();
            userHolder.userType = 0;
            EventBus.getDefault().post(userHolder);
        } else {
            userInfo.mPoint = mibeiUserInfo.mPoint;
            userInfo.mBalance = mibeiUserInfo.mBalance;
            userInfo.mMessageCnt = mibeiUserInfo.mMessageCnt;
            // mizheUserTag must be copied before the += below, because it is meant to keep the tag
            // value from the first reply alone.
            userInfo.mizheUserTag = userInfo.mUserTag;
            userInfo.mUserTag += mibeiUserInfo.mUserTag;
            userInfo.user_label = mibeiUserInfo.user_label;
            userInfo.mibei_uid = mibeiUserInfo.mUId;

            userInfo.mCouponCount = mibeiUserInfo.mCouponCount;// 我的优惠券中数量；
            userInfo.mCouponBrandCnt = mibeiUserInfo.mCouponBrandCnt;// 我的优惠券中商品数量；
            userInfo.mCollectedGoods = mibeiUserInfo.mFavorItemCount;// 我收藏的商品；
            userInfo.mCollectedBrand = mibeiUserInfo.mFavorEventCount;// 我收藏的品牌；
            userInfo.mBrowsedRecord = mibeiUserInfo.mBrowsedCount;

            // Saved before the event is posted, so subscribers calling getUserInfo or isLoggedIn
            // see the merged record.
            PreferenceUtils.putString(manager.app, "mizhe_pref_user", userInfo.toJsonString());
            // 添加用户标签
            PushManagerHelper.registerUserTag(userInfo);

            UserHolder userHolder = new UserHolder();
            userHolder.userType = 1;
            userHolder.userInfo = userInfo;
            EventBus.getDefault().post(userHolder);
        }

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        // Errors go to ExceptionHelper and still produce a userType 0 event, so listeners get an
        // answer on every path.
        ExceptionHelper.handleException(e);
        UserHolder userHolder = new UserHolder();
        userHolder.userType = 0;
        EventBus.getDefault().post(userHolder);
    }
}
