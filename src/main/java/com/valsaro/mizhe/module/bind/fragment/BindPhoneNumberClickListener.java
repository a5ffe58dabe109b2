/*
 * Reads the phone number from the input into the fragment's tel field. If MizheUtils.isPhoneNumber
 * accepts it, the verification code is sent; otherwise the invalid number message is shown.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindPhoneNumberClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        // tel is overwritten on every click, even when the number is then rejected.
        fragment.tel = fragment.phoneEdit.getText().toString();
        if(!MizheUtils.isPhoneNumber(fragment.tel))
            ToastUtils.showToast(R.string.error_num_phone);
        else
            BindPhoneFragment.sendVerificationCode(fragment);
    }

    final BindPhoneFragment fragment;

    BindPhoneNumberClickListener(BindPhoneFragment bindphonefragment)
    {
        fragment = bindphonefragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
