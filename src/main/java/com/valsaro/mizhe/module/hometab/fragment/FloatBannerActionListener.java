/*
 * Opens the screen behind the floating bottom banner. The banner's Integer tag picks between the
 * login screen, opened with page_type 1, and the bind screen, opened with type 1. Each branch logs
 * its own analytics event before the intent is started through
 * ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class FloatBannerActionListener implements View.OnClickListener {
    final BaseHomeFragment fragment;

    FloatBannerActionListener(BaseHomeFragment paramBaseHomeFragment) {
        fragment = paramBaseHomeFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // The tag must be a non-null Integer; 0 picks the register/login variant, and any other
        // value picks the phone-binding one.
        int i = ((Integer) fragment.bottomBanner.getTag()).intValue();
        Intent localIntent = new Intent();

        if (i == 0) {
            localIntent.setClass(fragment.getActivity(), LoginActivity.class);
            localIntent.putExtra("page_type", 1);
            MobclickAgent.onEvent(fragment.getActivity(), "kFloatRegisterClick");
        } else {
            localIntent.setClass(fragment.getActivity(), BindActivity.class);
            localIntent.putExtra("type", 1);
            MobclickAgent.onEvent(fragment.getActivity(), "kFloatBindPhoneClick");
        }
        ActivityNavigator.startActivityHold(fragment.getActivity(), localIntent);
    }
}
