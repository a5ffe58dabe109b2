/*
 * Routes handler messages for the verification dialog. A message whose what is 2 makes the dialog
 * request upstream verification and counts as handled. Any other value returns false, so the
 * Handler falls back to its own handleMessage.
 */
package com.valsaro.mizhe.net;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class VerifyHandlerCallback implements Handler.Callback {

    final VerifyDialog dialog;

    VerifyHandlerCallback(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                dialog.requestUpstreamVerify();
                break;
            default:
                return false;
        }
        return true;
    }
}
