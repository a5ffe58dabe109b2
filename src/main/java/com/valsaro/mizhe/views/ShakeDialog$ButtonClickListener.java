package com.valsaro.mizhe.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.ShakeModel$menus;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;

/**
 * Handles one menu button. An empty mTarget asks the callback to close. Otherwise mTarget is read
 * as JSON into an AdsMap.
 */
public class ShakeDialog$ButtonClickListener implements View.OnClickListener {

        private Context context;
        private ShakeModel$menus menu;
        private ShakeDialog$DialogDismissCallBack callback;

        public ShakeDialog$ButtonClickListener(ShakeDialog$DialogDismissCallBack callback, Context context, ShakeModel$menus menu) {
            this.callback = callback;
            this.context = context;
            this.menu = menu;
        }

        public ShakeDialog$ButtonClickListener(Context context, ShakeModel$menus menu) {
            this.context = context;
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(menu.mTarget)) {
                if (callback != null) {
                    callback.refreshActivity("close");
                }
            } else {
                try {
                    AdsMap adsMap = MizheApplication.getApp().getGson().fromJson(menu.mTarget, AdsMap.class);
                    // The callback sees the "target" value first. AdsClickHandler dispatches only
                    // when the callback returns false or the JSON parsed to null.
                    if (adsMap == null || !callback.refreshActivity(adsMap.get("target"))) {
                        AdsClickHandler.getInstance().handleClick((Activity)context, adsMap, new CouponClickListener(this, (Activity)context));//流程走到了这 所以需要执行重定向
                    }
                } catch (Exception e) {
                }
            }
        }
    }
