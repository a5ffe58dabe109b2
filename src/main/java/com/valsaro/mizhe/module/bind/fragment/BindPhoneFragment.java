/*
 * Binds a phone number to the current user through a form with the phone, a code button, the code
 * and a submit button. The static helpers build a new code request or update request each time and
 * send the fragment's tel and code fields, which are filled elsewhere. isOa comes from the
 * arguments and decides whether a skip item shows in the menu; choosing it moves the host
 * BindActivity to type 3. Replies go to the two listeners held in fields.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.bind.request.UpdateTelRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.views.VerifyCodeButton;

public class BindPhoneFragment extends BaseFragment {

    EditText phoneEdit;
    VerifyCodeButton verifyCodeButton;
    EditText checkCodeEdit;
    private Button submitButton;

    String tel;
    String code;
    MIUserInfo userInfo;
    boolean isOa;

    GetVerificationCodeRequest verificationRequest;
    RequestListener verificationListener = new BindPhoneCodeResponseListener(this);

    UpdateTelRequest updateTelRequest;
    RequestListener updateTelListener = new BindPhoneResponseListener(this);
    private MenuItem skipMenuItem;

    /**
     * Each call replaces the last request without checking whether it finished. tel is read from
     * the field, not from phoneEdit, so it must be set before the call.
     */
    static void sendVerificationCode(BindPhoneFragment fragment) {
        fragment.verificationRequest = new GetVerificationCodeRequest();
        fragment.verificationRequest.setRequestListener(fragment.verificationListener);
        fragment.verificationRequest.setIsEncrypt(true).setType("bind_phone").setTel(fragment.tel);
        fragment.addRequestToQueue(fragment.verificationRequest);
        fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
    }

    static void updateTel(BindPhoneFragment fragment) {
        fragment.updateTelRequest = new UpdateTelRequest();
        fragment.updateTelRequest.setRequestListener(fragment.updateTelListener);
        UpdateTelRequest request = fragment.updateTelRequest;
        // is_encrypt and code go straight into the params before setTel; code is taken from the
        // field, not from checkCodeEdit.
        request.mRequestParams.put("is_encrypt", "true");
        String code = fragment.code;
        request.mRequestParams.put("code", code);
        request.setTel(fragment.tel);
        fragment.addRequestToQueue(fragment.updateTelRequest);
        fragment.showLoadingDialog(R.string.processing, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pay_apply_bind_phone_title);
        setHasOptionsMenu(true);
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // Without arguments, isOa stays false and the skip item stays hidden.
        if (getArguments() != null) {
            isOa = getArguments().getBoolean("is_oa");
        }
        // Redraws the menu so that onCreateOptionsMenu runs with isOa already read.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        phoneEdit = (EditText) mFragmentView.findViewById(R.id.edt_phone);
        verifyCodeButton = (VerifyCodeButton) mFragmentView.findViewById(R.id.btn_send_auth_code);
        checkCodeEdit = (EditText) mFragmentView.findViewById(R.id.edt_check_code);
        submitButton = (Button) mFragmentView.findViewById(R.id.btn_submit);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FormValidator.bindButton(submitButton, phoneEdit, checkCodeEdit);
        verifyCodeButton.setOnClickListener(new BindPhoneNumberClickListener(this));
        submitButton.setOnClickListener(new BindPhoneSubmitClickListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves the skip item as the only entry, with id 1, which
        // onOptionsItemSelected matches.
        menu.clear();
        skipMenuItem = menu.add(0, 1, 0, "跳过");
        skipMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (isOa) {
            skipMenuItem.setVisible(true);
        } else {
            skipMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Skipping moves the host to type 3 and passes isOa on; the casts need the host to be
            // a BindActivity.
            case 1:
                ((BindActivity) getActivity()).type = 3;
                ((BindActivity) getActivity()).isOa = isOa;
                ((BindActivity) getActivity()).showFragment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        // The countdown is cancelled so it does not keep running after the fragment leaves its
        // activity.
        if (verifyCodeButton != null)
            verifyCodeButton.cancelCountdown();
        super.onDetach();
    }
}
