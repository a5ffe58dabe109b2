/*
 * Negative-button listener for the unverified-URL dialog shown after a QR scan. It resumes the
 * capture activity's scanning and closes the dialog.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.zxing.CaptureActivity;

final class CancelScanListener implements DialogInterface.OnClickListener
{
    final CaptureActivity activity;
    final QrCodeResultHandler handler;

    CancelScanListener(QrCodeResultHandler handler, CaptureActivity activity)
    {
        super();
        this.handler = handler;
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Scanning was paused before this dialog was shown, so it has to be restarted here.
        this.activity.restartScanning();
        dialoginterface.dismiss();
    }
}
