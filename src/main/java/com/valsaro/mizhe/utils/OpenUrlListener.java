/*
 * Positive-button listener for the unverified-URL dialog. It tries to open the scanned URL with
 * any app that can view it, then finishes the scan activity in every case.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.zxing.CaptureActivity;

final class OpenUrlListener implements DialogInterface.OnClickListener
{
    final String url;
    final CaptureActivity activity;
    final QrCodeResultHandler handler;

    OpenUrlListener(QrCodeResultHandler handler, String url, CaptureActivity activity)
    {
        super();
        this.handler = handler;
        this.url = url;
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        String url = this.url;
        Context ctx = this.activity;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        MizheApplication app = MizheApplication.getApp();
        PackageManager pm = app.getPackageManager();
        // The URL is resolved through the application's package manager first. When no activity
        // matches, nothing is started, so startActivity is only called with a resolvable intent.
        ResolveInfo info = pm.resolveActivity(intent, 1);
        if (info != null && info.activityInfo != null)
        {
            // NEW_TASK starts the viewer in a separate task from the scanner.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
        // Runs whether or not a viewer was found, so an unopenable URL simply closes the scanner
        // with no message.
        this.activity.finish();
    }
}
