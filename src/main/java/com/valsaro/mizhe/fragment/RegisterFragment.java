/*
 * Shows an email and password sign-up form inside the login screen's activity, checks the input
 * locally, and sends a registration request through the application's request queue. When the
 * response reports success, the returned session string is saved to preferences and a user-info
 * request follows. A later RegisterEvent then either closes the activity with RESULT_OK or removes
 * the saved session. One loading dialog field is shared by register(), the request listener and
 * the event handler, and whichever of them ends the flow dismisses it and clears the field. The
 * action bar menu offers a switch back to the login form.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.event.RegisterEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.RegisterRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import android.content.Intent;

public class RegisterFragment extends BaseMizheFragment {

    private CustomAutoCompleteTextView mEdtEmail;
    EditText mEdtPwd;
    private Button mBtnOk;
    private TextView mTvLaw;

    /**
     * Captured by register() and read again in the success callback, so the email saved to
     * preferences is the one that was submitted, even if the field was edited while the request
     * ran.
     */
    String mEmail;
    private String mPwd;
    /**
     * At most one loading dialog is kept here; register() creates it, and it is set back to null
     * when a response or event closes the flow.
     */
    LoadingDialog mProgressDialog;
    /**
     * Session string taken from the response's data field when registration succeeds.
     */
    String mSession;

    /**
     * Created once by buildRegisterRequest() and reused for every later attempt; finished in
     * onDetach().
     */
    private RegisterRequest mRegisterRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionBar.setTitle(R.string.register);

        mFragmentView = inflater.inflate(
                R.layout.fragment_register, container, false);

        mEdtEmail = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.edt_email);
        mEdtPwd = (EditText) mFragmentView.findViewById(R.id.edt_pwd);
        mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);
        mTvLaw = (TextView) mFragmentView.findViewById(R.id.tv_law);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        ((LoginActivity) getActivity()).initRegisterEmail(mEdtEmail);

        mEdtEmail.requestFocus();

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        mTvLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Opens the service agreement page in the in-app web view, titled with the
                // agreement label text.
                intent.putExtra("url", "http://m.shop.example/help/agreement.html");
                intent.putExtra("title", getString(R.string.label_sign_law));
                IntentUtils.startWebViewActivity(getActivity(), intent);
            }
        });

        mEdtPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on a non-empty password field is consumed on both key down and key up, but
                // register() runs only on ACTION_UP, so one press submits once; with an empty
                // password, Enter is passed on unhandled.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && mEdtPwd.isFocused() && mEdtPwd.getText().toString().length() > 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        register();
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 注册
     */
    final void register() {
        // The checks run in a fixed order and stop at the first failure: empty email, empty
        // password, password length, then email format. Each failure shakes the field at fault and
        // shows a hint.
        mEmail = mEdtEmail.getText().toString();
        mPwd = mEdtPwd.getText().toString();

        if (mEmail.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtEmail.startAnimation(shake);
            Toast.makeText(mApp, R.string.hint_email, Toast.LENGTH_SHORT).show();
        } else if (mPwd.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtPwd.startAnimation(shake);
            Toast.makeText(mApp, R.string.hint_password, Toast.LENGTH_SHORT).show();
        } else if (mPwd.length() < 6 || mPwd.length() > 16) {
            Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtPwd.startAnimation(shake);
            Toast.makeText(mApp, R.string.hint_password_length, Toast.LENGTH_SHORT).show();
        } else {
            if (!Utils.validateEmail(mEmail)) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                mEdtEmail.startAnimation(shake);
                Toast.makeText(mApp, R.string.hint_illegal_email, Toast.LENGTH_SHORT).show();
            } else {
                // Any earlier dialog is dismissed before a new one replaces it, so a repeated
                // submit leaves only one on screen. The user cannot cancel it; only the callbacks
                // below close it.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new LoadingDialog(getActivity(),
                        R.style.Theme_LoadingDialog, R.string.hint_registering);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                // The same request object is reused, so the credentials are set again before it is
                // queued.
                mRegisterRequest = buildRegisterRequest();
                mRegisterRequest.setEmailAndPwd(mEmail, mPwd);
                mApp.getRequestQueue().add(mRegisterRequest);
            }
        }
    }

    private RegisterRequest buildRegisterRequest() {
        // Caching is turned off and the response target set to CommonData only on first creation;
        // the listener is reattached on every call.
        if (mRegisterRequest == null) {
            mRegisterRequest = new RegisterRequest();
            mRegisterRequest.setSupportCache(false).setTarget(CommonData.class);
        }
        mRegisterRequest.setRequestListener(mRegisterListener);
        return mRegisterRequest;
    }

    private ApiRequestListener mRegisterListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            // On success the dialog stays open and is closed later in onEventMainThread, once the
            // user-info result arrives. On failure the dialog closes and the server's message is
            // shown.
            if (data.success) {
                mSession = data.data;
                // The session is stored and the email remembered before user info is requested.
                PreferenceUtils.setString(mApp, "mizhe_pref_session", mSession);
                PreferenceUtils.addEmail(mApp, mEmail);
                getUserInfo();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                Toast.makeText(mApp, data.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Exception e) {
            // The activity may already be gone when the error arrives, so the exception goes to it
            // only while attached; the dialog is closed either way.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    };

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        UserInfoManager.getInstance().requestUserInfo();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RegisterEvent event) {
        // Status 1 counts as success: analytics events are recorded, with extra ones when the app
        // is in the background or was activated today. The application is then told of the login,
        // and the activity finishes with RESULT_OK. Any other status discards the session saved in
        // onSuccess.
        if (event.status == 1) {
            MobclickAgent.onEvent(getActivity(), "kNewRegister");
            if (MizheApplication.getApp().isInBackground()) {
                MobclickAgent.onEvent(getActivity(), "kNotifyNewRegister", MizheApplication.getApp().getPageUrl());
            }
            if (MizheApplication.isTodayActived())
                MobclickAgent.onEvent(getActivity(), "kNowNewRegister", Utils.getMarket());

            mApp.onUserLogin();

            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            PreferenceUtils.removeData(mApp, "mizhe_pref_session");
            Toast.makeText(mApp, R.string.fail_to_get_user_info, Toast.LENGTH_SHORT).show();
        }

        // Both outcomes end the registration flow, so the dialog opened in register() is closed
        // here.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
        // Existing items are cleared so only the login action, id 1, appears, always shown with
        // its text.
        menu.clear();
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_login)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the login item added above; the host activity swaps in the login form.
            case 1:
                ((LoginActivity) getActivity()).switchLoginFragment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        // Ends the registration request, if one was ever built, as the fragment leaves its
        // activity.
        if (mRegisterRequest != null) {
            mRegisterRequest.finish();
        }
        super.onDetach();
    }

}
