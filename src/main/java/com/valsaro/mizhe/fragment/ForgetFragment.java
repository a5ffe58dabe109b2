/*
 * First step of password recovery, where one field takes either an email or a phone number. The
 * submit button and the Enter key both lead to doForget, which validates the text. An email is
 * sent as a ForgetRequest whose result goes to ForgetEmailListener. A phone number is handed to
 * the activity, which swaps in the phone-reset fragment. mEdtEmail and mProgressDialog are
 * package-visible so the listeners can read the address and dismiss the dialog.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.ForgetRequest;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;

public class ForgetFragment extends BaseMizheFragment {
    CustomAutoCompleteTextView mEdtEmail;
    private Button mBtnForget;
    private ForgetRequest mForgetRequest;
    private ApiRequestListener<CommonData> mForgetListener = new ForgetEmailListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items added earlier, so only the single item with id 1 appears.
        menu.clear();
        MenuItem item = menu
                .add(Menu.NONE, 1, 0, 2131231126);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the one added above, and it takes the user back to the login fragment.
        if (item.getItemId() == 1) {
            ((LoginActivity) getActivity()).switchLoginFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mActionBar.setTitle(2131230857);
        mFragmentView = inflater.inflate(2130968716, container,
                false);
        mEdtEmail = (CustomAutoCompleteTextView) mFragmentView
                .findViewById(R.id.edt_email);
        mBtnForget = (Button) mFragmentView.findViewById(R.id.btn_forget);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A logged-in user gets the field prefilled with the account name, unless that name is
        // empty or ends with the excluded suffix. Only a user who is not logged in gets the
        // options menu with the back-to-login item.
        if (MizheApplication.getApp().isLogin()) {
            String email = UserInfoManager.getInstance().getUser().userName;
            if (!TextUtils.isEmpty(email) && !email.endsWith("@open.mizhe")) {
                mEdtEmail.setText(email);
            }
        } else {
            setHasOptionsMenu(true);
        }
        ((LoginActivity) getActivity()).initLoginEmail(mEdtEmail);
        // 获取焦点
        mEdtEmail.requestFocus();
        mBtnForget.setOnClickListener(new DoForgetClickListener(this));

        mEdtEmail.setOnKeyListener(new EmailKeyListener(this));
    }

    @Override
    public void onDetach() {
        // Only an unfinished request is finished, so detaching after a completed request leaves
        // that request alone.
        if (null != mForgetRequest && !mForgetRequest.isFinished) {
            mForgetRequest.finish();
        }
        super.onDetach();
    }

    /**
     * 按输入的邮箱或手机号找回密码
     */
    final void doForget() {
        String str = mEdtEmail.getText().toString();
        // Email is tested before phone, so text that passes both checks takes the email path. Text
        // that passes neither gets the same shake as an empty field, but a different message.
        if (str.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    2131034137);
            mEdtEmail.startAnimation(shake);
            Toast.makeText(mApp, 2131230984,
                    Toast.LENGTH_SHORT).show();
        } else if (Utils.validateEmail(str)) {
            doForgetByEmail(str);
        } else if (Utils.validatePhone(str)) {
            doForgetByPhone(str);
        } else {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    2131034137);
            mEdtEmail.startAnimation(shake);
            Toast.makeText(mApp, 2131230996,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No phone request is sent from here. The activity swaps in the phone-reset fragment and
     * passes it the number.
     */
    private void doForgetByPhone(String str) {
        ((LoginActivity) getActivity()).switchForgetByPhoneFragment(str);
    }

    private void doForgetByEmail(String str) {
        // The request is built once and reused, with a new address set on each call.
        if (mForgetRequest == null) {
            mForgetRequest = new ForgetRequest();
            mForgetRequest.setRequestListener(mForgetListener);
        }
        mForgetRequest.setEmail(str);
        addRequestToQueue(mForgetRequest);
        // A dialog left over from an earlier call is dismissed before the new non-cancellable one
        // is shown. ForgetEmailListener.onComplete later dismisses it and clears this field.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new LoadingDialog(getActivity(), 2131492945,
                2131230947);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Shared with ForgetEmailListener, which sets it to null in onComplete.
     */
    LoadingDialog mProgressDialog;

}
