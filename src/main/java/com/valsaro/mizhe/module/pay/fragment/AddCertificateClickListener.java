/*
 * Click handler that opens the certificate add/edit screen prefilled from a delivery address. It
 * copies the address card number and name into a new CertificateInfo and adds the pay activity's
 * oversea status. It then starts the screen for a result on PayFragment under request code 10002,
 * which differs from the 1000 the address pickers in this package use, so the two replies can be
 * told apart.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.AddAndModifyCertificateActivity;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AddCertificateClickListener implements View.OnClickListener {
    final PayFragment payFragment;
    final Address address;

    AddCertificateClickListener(PayFragment parent, Address addr) {
        payFragment = parent;
        address = addr;
    }

    @Override
    public final void onClick(View view) {
        Intent addCertificate = new Intent(payFragment.getActivity(),AddAndModifyCertificateActivity.class);
        CertificateInfo certificateInfo = new CertificateInfo();
        certificateInfo.mNumber = address.mCardNumber;
        certificateInfo.mName = address.mName;
        addCertificate.putExtra("info",certificateInfo);
        addCertificate.putExtra("oversea_status",payFragment.payActivity.getOverseaStatus());
        ActivityNavigator.startFragmentForResultSlide(payFragment, addCertificate, 10002);
    }
}
