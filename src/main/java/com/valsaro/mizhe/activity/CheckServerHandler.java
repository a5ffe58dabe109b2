/*
 * Message handler for the server check screen. A message with what 1 disables the refresh button,
 * shows the progress bar and starts a new CheckServerTask; every other message is ignored.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CheckServerHandler extends Handler {
    final CheckServerActivity checkServerActivity;

    CheckServerHandler(CheckServerActivity checkServerActivity) {
        this.checkServerActivity = checkServerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.checkServerActivity.refreshButton.setEnabled(false);
                this.checkServerActivity.progressBar.setVisibility(View.VISIBLE);
                // A new task instance is created for each message, because an AsyncTask instance
                // can run only once. It takes no parameters.
                this.checkServerActivity.new CheckServerTask().execute(new Void[0]);
                return;
            default:
                return;
        }
    }
}
