/*
 * Lets a logged-in user with a verified phone bind a new Alipay account, confirmed by an SMS code.
 * onActivityCreated shows any current account, wires both buttons and runs checkUserInfo, which
 * sends the user to login or to phone binding when needed. getAuthCode sends the code request; on
 * success a 60-second MyCount countdown locks the button. bindAliPay checks the input and asks for
 * confirmation, then doBind sends the bind request. On success the account is saved through
 * UserInfoManager and the host finishes with RESULT_OK and an "ali_pay" extra.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.model.net.request.BindMibeiAliPayRequest;
import com.valsaro.mizhe.model.net.request.GetMibeiAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.AuthCodeUtils;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.LoadingUtils;
import com.valsaro.mizhe.utils.Utils;

/**
 * 绑定密呗支付宝
 */
public class BindMibeiAliPayFragment extends BaseMizheFragment {

    // 提示信息，验证短信将发送到xxxx号码上
    private TextView tvNotice;

    // 当前绑定的支付宝账号
    private View vCurrentAccountInfo;
    private TextView tvCurrentAccount;
    /**
     * Drives the get-code button countdown; the one built in onCreate is never started, and each
     * successful code request cancels and replaces it.
     */
    MyCount myCount;

    // 新支付宝账号和实名
    private View vNewAccountInfo;
    private EditText etNewAccount;
    private EditText etRealName;

    // 短信验证码
    EditText etAuthCode;

    // 获取验证码按钮
    Button btnGetAuthCode;

    // 绑定按钮
    private Button btnBind;

    /**
     * Shown by onRequestStart and dismissed by onRequestEnd, so one loading dialog covers both
     * requests.
     */
    private LoadingUtils mLoadingUtils;

    // 获取验证码请求
    private GetMibeiAuthCodeRequest mGetAuthCodeRequest;

    // 绑定支付宝请求
    private BindMibeiAliPayRequest mBindMibeiAliPayRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 60000 ms total with 1000 ms ticks, so the button label counts down about 60 seconds, one
        // step per second.
        myCount = new MyCount(this, 60000, 1000);
        mLoadingUtils = new LoadingUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bind_mibei_alipay, container, false);

        tvNotice = (TextView) contentView.findViewById(R.id.tv_notice);
        vCurrentAccountInfo = contentView.findViewById(R.id.v_account_info_current);
        tvCurrentAccount = (TextView) contentView.findViewById(R.id.tv_current_account);
        vNewAccountInfo = contentView.findViewById(R.id.v_account_info_new);
        etNewAccount = (EditText) contentView.findViewById(R.id.et_new_account);
        etRealName = (EditText) contentView.findViewById(R.id.et_real_name);
        etAuthCode = (EditText) contentView.findViewById(R.id.et_auth_code);
        btnGetAuthCode = (Button) contentView.findViewById(R.id.btn_get_auth_code);
        btnBind = (Button) contentView.findViewById(R.id.btn_bind);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 如果之前绑定过支付宝账号，显示出来
        final MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
        // A null user or an empty alipay field counts as never bound.
        if (info != null && !TextUtils.isEmpty(info.alipay)) {
            tvCurrentAccount.setText(info.alipay);
        } else {
            // 没有绑定过支付宝，隐藏并改变样式
            vCurrentAccountInfo.setVisibility(View.GONE);
            // With the current-account block hidden, the new-account block takes a plain white
            // background.
            vNewAccountInfo.setBackgroundResource(R.drawable.bg_white);
        }

        // 获取验证码
        btnGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });

        // 绑定账号
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAliPay();
            }
        });

        // 校验
        checkUserInfo();

        // 提示验证码发送至手机
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.tel)) {
            tvNotice.setVisibility(View.VISIBLE);
            // Shows only the last four characters of the phone number, e.g. a length of 11 gives
            // substring(7).
            tvNotice.setText(getString(R.string.alipay_sent_to_phone, mUserInfo.tel.substring(mUserInfo.tel.length() - 4)));
        }
    }

    /**
     * Needs the host to be BindActivity; fragmentIndex 1 and a false switchFlag are set before
     * switchFragment reads them.
     */
    final void jumpToBindPhone() {
        ((BindActivity)getActivity()).fragmentIndex = 1;
        ((BindActivity)getActivity()).switchFlag = false;
        ((BindActivity)getActivity()).switchFragment();
    }

    /**
     * The dialog cannot be cancelled and has only one button, so the user's only way forward is
     * phone binding.
     */
    private void onInvalidTelephone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.alipay_alert_no_phone);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.alipay_binding_phone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpToBindPhone();
            }
        });
        builder.show();
    }

    /**
     * Refreshed from UserInfoManager on every checkUserInfo call.
     */
    private MIUserInfo mUserInfo;
    /**
     * 校验用户是否登录和绑定手机
     */
    public boolean checkUserInfo() {
        mUserInfo = UserInfoManager.getInstance().getUserInfo();
        if (MizheApplication.getApp().isLogin()) {
            // 没有绑定或验证手机
            if (TextUtils.isEmpty(mUserInfo.tel) || (mUserInfo.mMultiSign != null && !mUserInfo.mMultiSign.mTelephoneVerified)) {
                onInvalidTelephone();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), R.string.not_login, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
            getActivity().finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onRequestStart(BaseApiRequest request) {
        // Compares by reference, so any request other than the code request, i.e. the bind
        // request, gets the binding message.
        if (request == mGetAuthCodeRequest) {
            mLoadingUtils.show(R.string.getting_auth_code_msg);
        } else {
            mLoadingUtils.show(R.string.alipay_binding);
        }
    }

    @Override
    protected void onRequestEnd() {
        mLoadingUtils.dismiss();
    }

    /**
     * 获取验证码请求监听
     */
    private ApiRequestListener<CommonData> mGetAuthCodeRequestListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // The server message is shown whether or not the request succeeded.
            Utils.showToast(result.message);
            if (result.success) {
                // The old timer is cancelled first so two timers never write the button label at
                // once.
                if (myCount != null)
                    myCount.cancel();
                myCount = new MyCount(BindMibeiAliPayFragment.this, 60000, 1000);
                myCount.start();
                // Any earlier AuthCodeUtils is stopped before a new one replaces it.
                if (mAuthCodeUtils != null)
                    mAuthCodeUtils.stop();
                mAuthCodeUtils = new AuthCodeUtils();
                AuthCodeUtils.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException0(e);
        }
    };

    /**
     * 获取短信验证码
     */
    final void getAuthCode() {
        // A new request is built only when none exists or the last one finished, so taps while a
        // request is in flight are ignored.
        if (mGetAuthCodeRequest == null || mGetAuthCodeRequest.isFinished) {
            mGetAuthCodeRequest = new GetMibeiAuthCodeRequest().setKey("bind_alipay");
            mGetAuthCodeRequest.setRequestListener(mGetAuthCodeRequestListener);
            addRequestToQueue(mGetAuthCodeRequest, true);
        }
    }

    /**
     * 绑定阿里支付
     */
    final void bindAliPay() {
        // The account must pass as an email or a phone number; the real name is not checked here.
        if (!Utils.validateEmail(etNewAccount.getText().toString())
                && !Utils.validatePhone(etNewAccount.getText().toString())) {
            Utils.showToast(R.string.account_format_err);
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            etNewAccount.startAnimation(shake);
        }
        else if (TextUtils.isEmpty(etAuthCode.getText().toString())) {
            Utils.showToast(R.string.input_auth_code_msg);
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            etAuthCode.startAnimation(shake);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.notice);
            View confirmBindView = View.inflate(getActivity(), R.layout.dialog_alipay_confirm_bind, null);
            // The fixed offset 14 depends on the text of alipay_confirm_bind before the account,
            // so changing that resource changes which part turns gray.
            SpannableString ss = new SpannableString(getString(R.string.alipay_confirm_bind, etNewAccount.getText().toString()));
            // 从第14个字符起到结尾的文字设置颜色
            ss.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.font_gray)), 14,
                    ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvConfirmAlipay = (TextView) confirmBindView.findViewById(R.id.tv_confirm_alipay);
            tvConfirmAlipay.setText(ss);
            builder.setView(confirmBindView);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The bind request goes out only after the user confirms the account in the
                    // dialog.
                    doBind();
                }
            });
            builder.show();
        }
    }

    /**
     * 绑定请求监听
     */
    private ApiRequestListener<CommonData> mBindAliPayRequestListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // On failure the server message is shown and the fragment stays open for another try.
            if (!result.success) {
                Utils.showToast(result.message);
            } else {
                // 本地保存支付宝账号
                final MIUserInfo mUserInfo = UserInfoManager.getInstance().getUserInfo();
                // result.data is taken as the bound account, saved locally and also returned to
                // the caller in the "ali_pay" extra.
                mUserInfo.alipay = result.data;
                UserInfoManager.getInstance().saveUserInfo(mUserInfo);

                Intent intent = new Intent();
                intent.putExtra("ali_pay", result.data);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException0(e);
        }
    };

    /**
     * Uses the same in-flight guard as getAuthCode; it sends the account, the code and the real
     * name, which may be empty.
     */
    final void doBind() {
        if (mBindMibeiAliPayRequest == null || mBindMibeiAliPayRequest.isFinished) {
            mBindMibeiAliPayRequest = new BindMibeiAliPayRequest().setAliPay(etNewAccount.getText().toString())
                    .setCode(etAuthCode.getText().toString()).setRealName(etRealName.getText().toString());
            mBindMibeiAliPayRequest.setRequestListener(mBindAliPayRequestListener);
            addRequestToQueue(mBindMibeiAliPayRequest, true);
        }
    }

    /**
     * Replaced after each successful code request and stopped in onDestroyView.
     */
    AuthCodeUtils mAuthCodeUtils;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views are cleared so that MyCount callbacks still firing after the view is gone find
        // btnGetAuthCode null and skip the UI work.
        vCurrentAccountInfo = null;
        tvCurrentAccount = null;
        etAuthCode = null;
        etRealName = null;
        etNewAccount = null;
        btnBind = null;
        btnGetAuthCode = null;

        // Both requests are finished with the view, because their listeners call into the host
        // activity.
        if (mGetAuthCodeRequest != null) {
            mGetAuthCodeRequest.finish();
        }
        if (mBindMibeiAliPayRequest != null) {
            mBindMibeiAliPayRequest.finish();
        }

        // Nulling the timer lets the null check in the code listener skip cancel if a late success
        // arrives.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        if (mAuthCodeUtils != null)
            mAuthCodeUtils.stop();
    }
}
