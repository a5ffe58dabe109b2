/*
 * Dismisses the floating bottom banner and records the dismissal in preferences, choosing the key
 * from the banner's Integer tag, the same tag FloatBannerActionListener reads.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;

final class FloatBannerCloseListener implements View.OnClickListener {
    final BaseHomeFragment fragment;

    FloatBannerCloseListener(BaseHomeFragment paramBaseHomeFragment) {
        fragment = paramBaseHomeFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        int i = ((Integer) fragment.bottomBanner.getTag()).intValue();
        // Tag 0 clears the "actived not register" flag; any other value stores what
        // TimeUtils.elapsedSince(0L) returns under the phone-login time key. The banner is hidden
        // in both cases.
        if (i == 0) {
            PreferenceUtils.putBoolean(fragment.getActivity(), "pre_key_actived_not_register", false);
        } else {
            // 未手机登录
            PreferenceUtils.putLong(fragment.getActivity(), "pre_key_login_not_phone_time", TimeUtils.elapsedSince(0L));
        }
        fragment.bottomBanner.setVisibility(View.GONE);
    }
}
