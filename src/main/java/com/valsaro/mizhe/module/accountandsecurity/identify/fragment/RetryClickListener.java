/*
 * Retry action for the empty view's network-error state: it reloads the certificate list through
 * the fragment, reached via the list callback, and shows loading again.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener
        implements View.OnClickListener {
    final CertificateListCallback parent;

    RetryClickListener(CertificateListCallback parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        parent.fragment.loadCertificates();
        parent.fragment.emptyView.showLoading();
    }
}
