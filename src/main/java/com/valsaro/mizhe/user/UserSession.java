/*
 * Tracks login state from preferences and runs the side effects of logging in and out. A user
 * counts as logged in only while both the session string and the user record are stored. The login
 * flow must therefore save both before calling onLogin, whose browsed-records sync checks that
 * state. Logout removes account data, cookies, collections and badges, then posts LogoutEvent.
 */
package com.valsaro.mizhe.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.data.LoginEvent;
import com.valsaro.mizhe.data.LogoutEvent;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 用户登录状态管理
 */
@SuppressWarnings("deprecation")
public final class UserSession {

    /**
     * 用户是否已经登录
     */
    public static boolean isLoggedIn() {
        final String session = PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_session", "");
        // Only whether each value is set is logged, never the value itself.
        LogUtils.error("pref", "session :" + (TextUtils.isEmpty(session) ? "empty" : "set"));
        final String user = PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_user", "");
        LogUtils.error("pref", "user :" + (TextUtils.isEmpty(user) ? "empty" : "set"));
        // 应该两个值都不为空才叫登陆成功
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(user)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 登录成功之后的操作：记录已登录过，发送登录事件，同步浏览产品
     */
    public static void onLogin() {
        int hasLogin = PreferenceUtils.getInt2(MizheApplication.getApp(), "pre_key_has_logined", 0);
        // The flag is written once; later logins leave it at 1.
        if (hasLogin == 0) {
            PreferenceUtils.putInt(MizheApplication.getApp(), "pre_key_has_logined", 1);
        }
        EventBus.getDefault().post(new LoginEvent());
        // Runs after LoginEvent is posted; the sync does nothing unless isLoggedIn already holds.
        BrowsedRecords.getInstance().syncBrowsedProducts();
    }

    /**
     * 用户退登录：清除本地用户信息、Cookie、收藏列表和角标，发送退出事件
     */
    public static void logout() {
        // Removing these two keys first makes isLoggedIn false before any later step or subscriber
        // runs.
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_user");
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_session");

        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_push_taobao_order");
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_push_mall_order");
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_push_pays");
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_push_notices");
        PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_push_counts");
        // 已点赞情况
        PreferenceUtils.remove2(MizheApplication.getApp(), "vote_expose_hot");
        // 百度账号移除
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MizheApplication.getApp());
        // commit writes synchronously, unlike apply.
        prefs.edit().remove("setting_baidu").commit();

        MizheUtils.clearCookies();
        CollectionPrefs.clearProducts(MizheApplication.getApp());
        CollectionPrefs.clearMibeiProducts(MizheApplication.getApp());
        CollectionPrefs.clearMibeiEvents(MizheApplication.getApp());
        // Passing null makes BadgeManager store empty badges rather than nothing.
        BadgeManager.getInstance().setOrderBadge(null);
        BadgeManager.getInstance().setMessageBadge(null);
        EventBus.getDefault().post(new LogoutEvent());
        // This runs last, after the user record is gone. The stored browsed list isn't removed
        // anywhere in logout, so it survives.
        PushManagerHelper.registerAllTags();
    }
}
