package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;

/**
 * The certificate dialog's "补充证件信息" button: opens the certificate form for the current
 * address, as the page's add-certificate row does.
 */
final class InsertCertificateDialogListener implements DialogInterface.OnClickListener {
    final PayFragment payFragment;

    InsertCertificateDialogListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new AddCertificateClickListener(payFragment, payFragment.address).onClick(null);
    }
}
