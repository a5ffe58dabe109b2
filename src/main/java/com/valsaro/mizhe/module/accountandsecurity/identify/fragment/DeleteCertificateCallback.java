/*
 * Applies the delete reply to IdInfoListFragment. On success it removes selectedCertificate from
 * the list. On completion it closes the loading dialog, refreshes the list and menu, and shows the
 * empty view once no certificates remain.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class DeleteCertificateCallback
        implements RequestListener {
    final IdInfoListFragment fragment;

    DeleteCertificateCallback(IdInfoListFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        CommonData commonData = (CommonData) data;
        if (commonData.success) {
            // Removal matches by equals against the stored selection, so if the selection is null
            // or no longer in the list, nothing is removed. The server message is shown either
            // way.
            fragment.certificates.remove(fragment.selectedCertificate);
        }
        ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onError(Exception exception) {
        BaseActivity activity;
        activity = (BaseActivity) fragment.getActivity();
        activity.handleException(exception);
    }

    @Override
    public final void onComplete() {
        // Closes the loading dialog that deleteCertificate opened.
        fragment.dismissLoadingDialog();
        fragment.adapter.notifyDataSetChanged();
        fragment.getActivity().invalidateOptionsMenu();
        if (fragment.certificates.isEmpty()) {
            fragment.emptyView.showWithAction(R.string.certificate_no_certificate,
                    R.string.tip_no_certificate, fragment.addClickListener);
        }
    }
}
