/*
 * Handles the reply to the certificate-list request that CommitIdentityInfoActivity sends when it
 * is opened with a nonzero cid. It finds the entry with that cid and stores it on the activity. It
 * then derives identifyMode from whether that entry has both photo keys and redraws the screen. On
 * error it shows the network-error view instead.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.module.accountandsecurity.identify.model.CertificateList;

final class CertificateListListener implements RequestListener {
    final CommitIdentityInfoActivity activity;

    CertificateListListener(CommitIdentityInfoActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Object cardNumbers) {
        boolean flag = false;
        CertificateList cardNumber = (CertificateList) cardNumbers;
        // There is no break, so every entry is checked; if several entries share the cid and have
        // a name and number, the last one wins.
        for (CertificateInfo ci : cardNumber.mCertificateList) {
            // An entry with the right cid but an empty name or number counts as no match.
            if (ci.mCid == activity.certificateId && !TextUtils.isEmpty(ci.mName) && !TextUtils.isEmpty(ci.mNumber)) {
                flag = true;
                activity.certificateInfo = ci;
            }
        }
        // Example: a match with a front key but an empty back key gives 10000 (edit, photos must
        // be uploaded again). A match with both keys gives 10010. No match gives 10001 (add).
        if (flag) {
            if (TextUtils.isEmpty(activity.certificateInfo.mFrontImg) || TextUtils.isEmpty(activity.certificateInfo.mBackImg)) {
                activity.identifyMode = 10000;
            } else {
                activity.identifyMode = 10010;
            }
        } else {
            activity.identifyMode = 10001;
        }
        // This also hides the loading view that onCreate showed.
        activity.updateViewsForMode();
    }

    @Override
    public final void onError(Exception exception) {
        // updateViewsForMode is not called on this path, so the mode stays as onCreate set it and
        // the empty view keeps covering the screen with the error state.
        activity.handleException(exception);
        activity.emptyView.showNetErr();
    }
}
