/*
 * Click handler for AdsPreviewSettingActivity that resets the stored ads preview time to 0,
 * refreshes the ads manager, shows a toast and displays 0 on the screen.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class ResetPreviewTimeListener implements android.view.View.OnClickListener
{

    ResetPreviewTimeListener(AdsPreviewSettingActivity adspreviewsettingactivity)
    {
        activity = adspreviewsettingactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        // The same key that SetPreviewTimeListener writes; 0 replaces any time set earlier.
        PreferenceUtils.putLong(MizheApplication.getApp(), "ads_preview_time", 0L);
        MizheAdsManager.getInstance().refresh();
        Toast.makeText(MizheApplication.getApp(), "\u8BF7\u6C42\u65F6\u95F4\u5DF2\u91CD\u7F6E\uFF01", Toast.LENGTH_LONG).show();
        activity.showPreviewTime(0L);
    }

    /**
     * The settings screen whose preview time display is updated after the reset.
     */
    final AdsPreviewSettingActivity activity;
}
