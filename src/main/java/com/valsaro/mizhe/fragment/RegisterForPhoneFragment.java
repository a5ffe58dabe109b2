/*
 * Runs the phone-number sign-up screen: the user asks for an SMS code, then submits phone,
 * password and code. Clicking the code button checks the number and calls getAuthCode; on success
 * a MyCount timer locks that button for 60 seconds while showing the seconds left. Clicking OK
 * runs register(), whose listener saves the session, keeps the server popup and calls getUserInfo.
 * The refreshed user info comes back as a UserInfoEvent in onEventMainThread, which shows the
 * popup or finishes the activity, or clears the session on failure. Both request flows share
 * mProgressDialog, and EventBus registration in onCreateView must be matched by unregistration in
 * onDestroyView.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.valsaro.mizhe.event.UserInfoEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.RegisterData;
import com.valsaro.mizhe.model.RegisterPopup;
import com.valsaro.mizhe.model.RegisterPopupMenu;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.RegisterRequest;
import com.valsaro.mizhe.utils.ConfigManager;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.route.TargetRouter;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RegisterForPhoneFragment extends BaseMizheFragment {
    /**
     * Link to email registration; its visibility comes from the config switch in
     * onActivityCreated.
     */
    private TextView mEailReg;

    Button mBtnCode;

    CustomAutoCompleteTextView mEdtPhone;

    private EditText mEdtPwd;

    private EditText mEdtCode;

    private Button mBtnOk;

    private TextView mTvLaw;

    /**
     * Shared by both request flows. Each path that dismisses it also sets it to null, so a later
     * callback skips it, and each new request dismisses any old dialog before making its own.
     */
    LoadingDialog mProgressDialog;

    /**
     * Number last read from the input when a code was requested or registration was submitted. The
     * text watcher compares against it to notice that a different number was typed.
     */
    String mPhoneNum;

    /**
     * Session token from the registration reply; stored under "mizhe_pref_session" and removed
     * again if the user-info refresh fails.
     */
    String mSession;

    private String mPwd;

    private String mAuthCode;

    private ConfigManager mConfig;

    private GetAuthCodeRequest mGetAuthCodeRequest;

    /**
     * Resend countdown; at most one runs, since a new one is only made after the old one is
     * cancelled.
     */
    MyCount myCount;

    // 获取短信验证码回调
    private ApiRequestListener<CommonData> mGetAuthCodeRequestListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // The server message is shown whether or not the request succeeded.
            Toast.makeText(getActivity() , result.message , Toast.LENGTH_LONG).show();
            if(result.success){
                // Cancel the old timer so two timers don't both write to the button.
                if(myCount != null){
                    myCount.cancel();
                }
                // 60000 ms in 1000 ms steps: onTick fires about once a second, and the button
                // stays locked until onFinish.
                myCount = new MyCount(RegisterForPhoneFragment.this , 60000 , 1000);
                myCount.start();
            }
        }
        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException0(e);
        }
        @Override
        public void onComplete() {
            // For code requests this is the only place that hides the loading dialog; onError
            // leaves it to this callback.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    };

    /**
     * Registration result handler. The failure branch hides the dialog itself; the success branch
     * leaves it to onComplete or to the user-info event handler.
     */
    private ApiRequestListener mRegisterListener = new ApiRequestListener<RegisterData>() {
        @Override
        public void onSuccess(RegisterData result) {

            if (result.success) {

                // The reply's data field carries the session, which later requests read from
                // preferences.
                mSession = result.data;

                PreferenceUtils.setString(mApp, "mizhe_pref_session", mSession);
                PreferenceUtils.addEmail(mApp, mPhoneNum);
                MobclickAgent.onEvent(getActivity(), "kPhoneRegister");
                // Kept in a field because showPopupDialog runs later, once the asynchronous
                // user-info event arrives.
                popData = result.popup;

                // Sign-up ends only after this refresh; its result comes to onEventMainThread.
                getUserInfo();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                Toast.makeText(mApp, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Exception e) {
            // The fragment may already be detached when the error arrives. The cast needs a
            // BaseActivity host.
            if(getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        @Override
        public void onComplete() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

    };

    /**
     * Exact input length at which the text watcher checks the phone number.
     */
    public static final int COUNT_OF_PHONENUMBER = 11;
    private RegisterRequest mRegisterRequest;
    RegisterPopup popData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActionBar.setTitle(R.string.create_acount);
        mFragmentView = inflater.inflate(R.layout.fragment_register_for_phone, container,
                false);
        mEdtPhone = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.et_phone_number);
        mEdtPwd = (EditText) mFragmentView.findViewById(R.id.et_pwd);
        mBtnCode = (Button) mFragmentView.findViewById(R.id.btn_get_authcode);
        mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);
        mTvLaw = (TextView) mFragmentView.findViewById(R.id.interflow_msg);
        mEdtCode = (EditText)mFragmentView.findViewById(R.id.et_phone_authcode);
        mEailReg = (TextView)mFragmentView.findViewById(R.id.email_register);
        mConfig = ConfigManager.getInstance();

        // Paired with unregister in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        // 0 hides the email option; any other value shows it.
        if(mConfig.getEmailRegisterSwitch() == 0){
            mEailReg.setVisibility(View.GONE);
        }else{
            mEailReg.setVisibility(View.VISIBLE);
        }
        
        
        mEdtPhone.requestFocus();

        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the countdown only for a full-length, valid number that differs from
                // mPhoneNum. Example: a code was sent for number A and 40 s remain; typing a valid
                // 11-digit number B cancels the timer and enables the button at once, but typing A
                // again does nothing.
                if (s.length() == COUNT_OF_PHONENUMBER && !TextUtils.equals(mEdtPhone.getText().toString(), mPhoneNum)) {
                    if (Utils.validatePhone(mEdtPhone.getText().toString())) {
                        if(myCount != null)
                            myCount.cancel();
                        // The button is re-enabled with its default label so the new number can
                        // ask for a code right away.
                        if(mBtnCode != null){
                            mBtnCode.setEnabled(true);
                            mBtnCode.setText(getString(R.string.get_auth_code));
                        }
                        
                    }
                }
            }
        });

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
                intent.putExtra("url", "http://m.store.example/help/agreement.html");
                intent.putExtra("title", getString(R.string.law));
                IntentUtils.startWebViewActivity(getActivity(), intent);

            }

        });
        
        mEailReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).switchRegisterFragment();
            }

        });
        
        mBtnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saved here so the text watcher treats this number as the one already sent.
                mPhoneNum = mEdtPhone.getText().toString();
                // Empty or invalid input shakes the field and shows a toast instead of sending a
                // request.
                if (mPhoneNum.length() == 0 || !Utils.validatePhone(mPhoneNum)) {
                    Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    mEdtPhone.startAnimation(anim);
                    Toast.makeText(mApp, R.string.toast_error_input_phone, Toast.LENGTH_SHORT).show();
                } else {
                    getAuthCode(mEdtPhone.getText().toString());
                }
            }

        });
    }

    /**
     * 获取验证码
     */
    final void getAuthCode(String phone){
        // The "register" key and the phone number make up the code request, which reports to
        // mGetAuthCodeRequestListener.
        mGetAuthCodeRequest = new GetAuthCodeRequest().setKey("register").setTel(phone);
        mGetAuthCodeRequest.setRequestListener(mGetAuthCodeRequestListener);
        addRequestToQueue(mGetAuthCodeRequest, true);
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        // A non-cancelable dialog blocks input until the request's onComplete dismisses it.
        mProgressDialog = new LoadingDialog(getActivity() , R.style.progress_dialog_no_bg ,  R.string.toast_sending_auth_code);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * 注册
     */
    final void register() {
        // All three fields are read again on each attempt, so mPhoneNum always holds the submitted
        // number.
        mPhoneNum = mEdtPhone.getText().toString();
        mPwd = mEdtPwd.getText().toString();
        mAuthCode = mEdtCode.getText().toString();

        // Checks run in order: empty phone, empty password, then a password of 6 to 16 characters
        // inclusive. The first failure shakes its field and returns. A 5- or 17-character password
        // is refused; 6 or 16 passes.
        if (mPhoneNum.length() == 0) {
            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtPhone.startAnimation(anim);
            Toast.makeText(mApp, R.string.toast_error_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPwd.length() == 0) {
            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtPwd.startAnimation(anim);
            Toast.makeText(mApp, R.string.toast_error_password, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPwd.length() < 6 || mPwd.length() > 16) {
            Animation anim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            mEdtPwd.startAnimation(anim);
            Toast.makeText(mApp, R.string.register_pwd_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept in a field so onDetach can call finish on it.
        mRegisterRequest = new RegisterRequest();

        mRegisterRequest.setRequestListener(mRegisterListener);
        mRegisterRequest.setPhoneAndPwdCode(mPhoneNum, mPwd, mAuthCode);

        // Sent straight to the application's queue; replies go to mRegisterListener.
        mApp.getRequestQueue().add(mRegisterRequest);
            
        
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mProgressDialog = new LoadingDialog(getActivity() , R.style.progress_dialog_no_bg , R.string.toast_registing);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and a single item with id 1 is added, the id that
        // onOptionsItemSelected checks.
        menu.clear();
        menu.add(0, 1, 0, R.string.login).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 switches back to the login screen; the cast needs a LoginActivity host.
        if (item.getItemId() == 1) {
            ((LoginActivity) getActivity()).switchLoginFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        // Starts the refresh; its result comes back as a UserInfoEvent.
        UserInfoManager.getInstance().refreshUserInfo();
    }

    /**
     * EventBus calls this on the main thread. A result of 1 means success. Any other value removes
     * the session stored by mRegisterListener and shows a failure toast.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.result == 1) {
            MobclickAgent.onEvent(getActivity() , "kNewRegister");
            // Extra analytics events are sent if the app is in the background or was activated
            // today.
            if(MizheApplication.getApp().isInBackground())
                MobclickAgent.onEvent(getActivity() , "kNotifyNewRegister" , MizheApplication.getApp().getPageUrl());
            
            if(MizheApplication.getApp().isTodayActived()){
                MobclickAgent.onEvent(getActivity() , "kNowNewRegister" , Utils.getMarket());
            }
            mApp.onUserLogin();
            // The popup needs a host activity, so it is skipped after detach.
            if(getActivity() != null)
                showPopupDialog();
        } else{
            PreferenceUtils.removeData(mApp, "mizhe_pref_session");
            Toast.makeText(mApp, R.string.toast_failed_get_info, Toast.LENGTH_SHORT).show();
        }
        // The loading dialog is hidden whatever the result.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showPopupDialog() {

        // With no popup data the activity finishes at once with RESULT_OK.
        if (popData == null) {
            getActivity().setResult(Activity.RESULT_OK);
            IntentUtils.finishActivityAnimToLeft(getActivity());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(popData.title);
            // Not cancelable, so the user must pick a button, and every button finishes the
            // activity.
            builder.setCancelable(false);
            builder.setMessage(popData.desc);
            // The first menu becomes the positive button and the second the negative one. With
            // three menus, only the first two appear.
            if (popData.menus != null && !popData.menus.isEmpty()) {
                int size = popData.menus.size();
                final RegisterPopupMenu menu = popData.menus.get(0);
                builder.setPositiveButton(menu.title, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(MizheApplication.getApp(), "kRegisterSuccessClick",
                                menu.title);

                        // Sends the user to the menu's target, then closes this activity.
                        TargetRouter.getInstance().navigate(getActivity(), menu.target, null);
                        IntentUtils.finishActivityAnimToLeft(getActivity());
                    }
                });

                if (size > 1) {
                    final RegisterPopupMenu menu2 = popData.menus.get(1);
                    builder.setNegativeButton(menu2.title, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(MizheApplication.getApp(),
                                    "kRegisterSuccessClick", menu2.title);
                            TargetRouter.getInstance().navigate(getActivity(), menu2.target, null);
                            IntentUtils.finishActivityAnimToLeft(getActivity());
                        }
                    });
                }
            } else {
                // With no menus, one button closes the activity with RESULT_OK.
                builder.setPositiveButton("继续逛逛", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().setResult(Activity.RESULT_OK);
                        IntentUtils.finishActivityAnimToLeft(getActivity());
                    }
                });
            }
            builder.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Finishes the pending registration request and cancels the countdown before detaching.
        if(mRegisterRequest != null)
            mRegisterRequest.finish();
        if(myCount != null){
            myCount.cancel();
        }
        super.onDetach();
    }
    
    /**
     * Static timer holding an explicit fragment reference; it updates only mBtnCode.
     */
    static class MyCount extends CountDownTimer{
        
        final RegisterForPhoneFragment fragment;

        public MyCount(RegisterForPhoneFragment fragment , long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onFinish() {
            // Time is up, so the button becomes usable again with its normal label.
            if(fragment.mBtnCode != null){
                fragment.mBtnCode.setEnabled(true);
                fragment.mBtnCode.setText(fragment.getString(R.string.get_auth_code));
            }
            
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            if(fragment.mBtnCode != null){
                fragment.mBtnCode.setEnabled(false);
                // Seconds come from integer division: 45230 ms left shows "(45)..." before the
                // label.
                fragment.mBtnCode.setText("("+millisUntilFinished/1000 + ")..." + fragment.getString(R.string.get_auth_code));
            }
        }
        
    }

}
