/*
 * Dialog handler for a registration-success popup button, with the same steps as
 * RegisterSuccessAltClickListener. It logs a Umeng event tagged with the menu title, routes the
 * menu target through AdsRouter, then closes the popup.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.RegisterPopupMenu;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功弹窗按钮的点击事件
 */
final class RegisterSuccessClickListener implements DialogInterface.OnClickListener {
    /**
     * 注册成功弹出窗口
     */
    final RegisterPopDialogActivity activity;
    /**
     * 弹窗按钮对应的菜单数据
     */
    final RegisterPopupMenu menu;

    RegisterSuccessClickListener(RegisterPopDialogActivity activity, RegisterPopupMenu menu) {
        super();
        this.activity = activity;
        this.menu = menu;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The event is logged with the application context rather than the popup activity.
        MobclickAgent.onEvent(MizheApplication.getApp(), "kRegisterSuccessClick",
                menu.title);
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(activity, menu.target, null);
        // The popup closes only after routing returns; an exception from handleAdClick is not
        // caught here and would skip finish().
        activity.finish();
    }
}
