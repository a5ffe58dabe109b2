/*
 * Dialog button listener that shows a short toast saying an update check is running, then starts
 * an update check for the stored activity.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;

final class CheckUpdateClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    CheckUpdateClickListener(Activity activity)
    {
        super();
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        ToastUtils.showToast("正在检查更新...", Toast.LENGTH_SHORT);
        // The true argument is passed through unchanged to AppUtils.checkUpdate.
        AppUtils.checkUpdate(activity, true);
    }
}
