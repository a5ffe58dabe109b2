/*
 * Click listener tied to an AddAndModifyCertificateActivity whose onClick has an empty body, so a
 * click on the view it is attached to is consumed with no effect.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CertificateEmptyClickListener implements View.OnClickListener {

    final AddAndModifyCertificateActivity activity;

    CertificateEmptyClickListener(AddAndModifyCertificateActivity addAndModifyCertificateActivity) {
        activity = addAndModifyCertificateActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {

    }

}
