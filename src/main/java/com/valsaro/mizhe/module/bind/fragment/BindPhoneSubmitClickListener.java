/*
 * Validates the phone number and verification code entered in BindPhoneFragment before calling
 * updateTel. The phone is checked first with MizheUtils.isPhoneNumber, then the code must be
 * non-empty; each failed check shows its own toast and stops there.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindPhoneSubmitClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        // Both fields are copied into the fragment before validation, so they hold the latest
        // input even when a check fails.
        fragment.tel = fragment.phoneEdit.getText().toString();
        fragment.code = fragment.checkCodeEdit.getText().toString();
        if(!MizheUtils.isPhoneNumber(fragment.tel))
            ToastUtils.showToast(R.string.error_num_phone);
        else
        if(fragment.code.length() == 0)
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT);
        else
            BindPhoneFragment.updateTel(fragment);
    }

    final BindPhoneFragment fragment;

    BindPhoneSubmitClickListener(BindPhoneFragment bindphonefragment)
    {
        fragment = bindphonefragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
