/*
 * Request callback that saves the fetched AppConfig's config string in preferences under
 * mizhe_pref_config, then hands the same string to ConfigManager.getInstance. Errors and
 * completion are ignored, so a failed fetch leaves the stored value as it was.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.AppConfig;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class SplashConfigCallback implements RequestListener {

    final SplashActivity activity;

    SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        AppConfig app = (AppConfig) result;
        PreferenceUtils.putString(activity, "mizhe_pref_config", app.config);
        ConfigManager.getInstance(app.config);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
