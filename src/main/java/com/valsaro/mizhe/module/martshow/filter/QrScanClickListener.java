/*
 * Handles a tap on the scan control. It logs two Umeng events, asks for camera permission for the
 * fragment through CameraPermissionHelper, and records a qr_code_click event whose page is
 * CateListSelectFragment's simple name.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class QrScanClickListener implements View.OnClickListener
{
    final CateListSelectFragment fragment;

    QrScanClickListener(CateListSelectFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v)
    {
        MobclickAgent.onEvent(fragment.getActivity(), "kScanClicks");
        CameraPermissionHelper.requestCameraPermission(fragment);
        MobclickAgent.onEvent(fragment.getActivity(), "kHomeMenusClicks", "扫一扫");
        AnalyticsManager.peekInstance().trackEventInstant("qr_code_click", new ParamsBuilder().put("page", CateListSelectFragment.class.getSimpleName()).getParams());
    }
}
