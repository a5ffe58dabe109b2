/*
 * Handles the get-code button. It runs the same matching and Utils.validatePhone checks as the
 * exchange buttons, stores a code from Utils.getRandCode(4) on the fragment, then asks the
 * fragment to request verification.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.Utils;

class GetCodeClickListener implements View.OnClickListener {
	final PostExchangeFragment fragment;

	GetCodeClickListener(PostExchangeFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		String num = fragment.edtFirstNum.getText().toString();
		if (!num.equals(fragment.edtSecondNum.getText().toString())) {
			Toast.makeText(fragment.mApp, fragment.getString(R.string.phone_check_err), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Utils.validatePhone(num)) {
			Toast.makeText(fragment.mApp, fragment.getString(R.string.please_input_correct_phone_num), Toast.LENGTH_SHORT).show();
		} else {
			// The code must be set before the request, because VerificationCodeListener saves this
			// value once the request succeeds.
			fragment.code = Utils.getRandCode(4);
			fragment.getVerificationCode();
		}
	}
}
