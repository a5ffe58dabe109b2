/*
 * Applies the certificate list reply to IdInfoListFragment. It replaces the shared list in place,
 * leaves edit mode and rebuilds the menu, and shows the empty view with an add action when nothing
 * came back. Errors show a network error with a retry. Completion refreshes the adapter.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.model.CertificateList;

final class CertificateListCallback
        implements RequestListener {
    final IdInfoListFragment fragment;

    CertificateListCallback(IdInfoListFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object data) {
        CertificateList certificateList = (CertificateList) data;
        // Clearing and refilling the same list object keeps the adapter, which holds this list, in
        // step; the rows redraw only in onComplete.
        fragment.certificates.clear();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.certificates.addAll(certificateList.mCertificateList);
        fragment.editMode = false;
        fragment.adapter.setEditMode(fragment.editMode);
        fragment.getActivity().invalidateOptionsMenu();
        if ((fragment.certificates == null) || (fragment.certificates.size() == 0)) {
            fragment.emptyView.showWithAction(R.string.certificate_no_certificate,
                    R.string.tip_no_certificate, fragment.addClickListener);
        }
    }

    @Override
    public final void onError(Exception exception) {
        BaseActivity activity;
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) fragment.getActivity();
        activity.handleException(exception);
        // The retry listener reaches the fragment through this callback.
        fragment.emptyView.showNetworkError(new RetryClickListener(this));
    }

    @Override
    public void onComplete() {
        fragment.adapter.notifyDataSetChanged();
    }
}
