/*
 * Negative button of the email-sent dialog. It returns the login activity to its login fragment,
 * reaching the activity through the dialog listener's fragment.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.mizhe.activity.LoginActivity;

class CancelInboxListener implements
        android.content.DialogInterface.OnClickListener {
    final ForgetEmailListener listener;

    CancelInboxListener(ForgetEmailListener forgetemaillistener) {
        listener = forgetemaillistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((LoginActivity) listener.fragment.getActivity()).switchLoginFragment();
    }
}
