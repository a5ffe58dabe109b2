/*
 * Lets the user withdraw balance to the Alipay account held in the user info, after entering an
 * amount, a password and an SMS code. onCreate loads the user info, onCreateView binds the input
 * views, and onActivityCreated fills the tip text, attaches the input listeners and dispatches a
 * GetMoneyWaitRequest. The static helpers submitPayApply and requestVerificationCode are the two
 * send paths. Each one replaces the shared loadingDialog and ends any unfinished request of its
 * own kind before dispatching a new one through ApiRequestDispatcher. Replies go to the listener
 * objects created with this fragment, a 60-second CodeCountdownTimer drives the get-code button,
 * and onDetach ends outstanding requests and cancels the timer.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PayApplyRecordActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetMoneyWaitRequest;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.model.net.request.PayApplyRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.List;

@AnalyticsPage(value = "绑定支付宝")
public class PayApplyFragment extends BaseFragment {
    private TextView moneyTitle;

    private Button okButton;
    /**
     * Receives the reply to the request that submitPayApply dispatches.
     */
    RequestListener payApplyListener = new PayApplySubmitListener(this);
    private GetMoneyWaitRequest moneyWaitRequest;
    private RequestListener moneyWaitListener = new PayApplyInfoListener(this);
    /**
     * Receives the reply to the SMS-code request that requestVerificationCode dispatches.
     */
    RequestListener codeListener = new PayApplyTimerListener(this);

    private TextView forgotPwdView;
    GetVerificationCodeRequest codeRequest;
    private Button getCodeButton;

    public PayApplyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 校验输入后提交提现申请
     */
    static void submitPayApply(PayApplyFragment fragment) {
        // The password is stored on the fragment before any check, so it is kept even when
        // validation fails. Password, amount and code must all be non-empty; otherwise a toast is
        // shown and nothing is sent.
        fragment.passwd = fragment.mizhePwdEdit.getText().toString();
        if (!TextUtils.isEmpty(fragment.passwd) && fragment.moneyEdit.getText().toString().length() != 0
                && fragment.codeEdit.getText().toString().length() != 0) {
            // Integer.parseInt accepts only decimal int text; other text, or a value beyond the
            // int range, throws NumberFormatException, and nothing here catches it.
            fragment.money = Integer.parseInt(fragment.moneyEdit.getText().toString());
            // A zero amount is stopped with a toast before any dialog or request is created.
            if (fragment.money == 0) {
                ToastUtils.showToast("\u63d0\u73b0\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0", Toast.LENGTH_SHORT);
            } else {
                // The old dialog is dismissed first so that a repeated tap does not stack a second
                // dialog over the first. The new dialog is not cancelable, so it stays up until it
                // is dismissed in code.
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                }
                fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.processing);
                fragment.loadingDialog.setCancelable(false);
                fragment.loadingDialog.show();
                // An earlier submit that is still running is finished before its replacement is
                // dispatched, so at most one unfinished submit started here remains.
                if (fragment.payApplyRequest != null && !fragment.payApplyRequest.isFinished) {
                    fragment.payApplyRequest.finish();
                    fragment.payApplyRequest = null;
                }
                fragment.payApplyRequest = new PayApplyRequest();
                // The code text is read again here rather than cached. Each setter returns the
                // request, which lets the calls chain.
                fragment.payApplyRequest.setMoney(fragment.money).setPasswd(fragment.passwd)
                        .setCode(fragment.codeEdit.getText().toString())
                        .setRequestListener(fragment.payApplyListener);
                ApiRequestDispatcher.dispatch(fragment.payApplyRequest);
            }
        } else {
            ToastUtils.showToast("\u8bf7\u586b\u5165\u6b63\u786e\u7684\u4fe1\u606f", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 请求提现用的短信验证码
     */
    static void requestVerificationCode(PayApplyFragment fragment) {
        // Uses the same dialog replacement as submitPayApply, this time with the getting-code
        // text.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.getting_code);
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.show();
        // An unfinished earlier code request is finished before the field is overwritten with the
        // new one.
        if (fragment.codeRequest != null && !fragment.codeRequest.isFinished) {
            fragment.codeRequest.finish();
        }
        fragment.codeRequest = new GetVerificationCodeRequest();
        fragment.codeRequest.setRequestListener(fragment.codeListener);
        // The phone number comes from userInfo, which onCreate sets; calling this before onCreate
        // would dereference a null userInfo.
        fragment.codeRequest.setIsEncrypt(true).setType("withdraw").setTel(fragment.userInfo.tel);
        ApiRequestDispatcher.dispatch(fragment.codeRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userInfo is read once here; the balance calculation, the tip text and the code request
        // all use this reference.
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // Without this call the system does not invoke onCreateOptionsMenu, and the history item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.pay_apply_title);
        // Only view lookups happen here. Click, key and text listeners are attached later, in
        // onActivityCreated.
        mFragmentView = inflater.inflate(R.layout.fragment_payapply, container, false);
        moneyTips = (TextView) mFragmentView.findViewById(R.id.pay_apply_money_tips);
        moneyTitle = (TextView) mFragmentView.findViewById(R.id.pay_apply_money_title);
        tips = (TextView) mFragmentView.findViewById(R.id.pay_apply_tips);
        moneyEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_money);
        mizhePwdEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_mizhe_pwd);
        okButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_ok);
        bannerLayout = (RelativeLayout) mFragmentView.findViewById(R.id.pay_apply_banner);
        bannerText = (TextView) mFragmentView.findViewById(R.id.pay_apply_banner_text);
        availableMoneyTitle = (TextView) mFragmentView.findViewById(R.id.pay_apply_money_title_available);
        // The available-balance title starts hidden on this screen.
        availableMoneyTitle.setVisibility(View.GONE);

        forgotPwdView = (TextView) mFragmentView.findViewById(R.id.tv_forgot_pwd);
        forgotPwdView.setOnClickListener(new PayApplyLoginClickListener(this));

        getCodeButton = (Button) mFragmentView.findViewById(R.id.btn_get_code);
        codeEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_mizhe_code);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The balance is divided by 100 and rounded down. For example, incomeSum 12345 and
        // expensesSum 2000 give 10345 / 100.0 = 103.45, so totalMoney is 103. A negative
        // difference of -150 gives -1.5, which floors to -2.
        int totalMoney = (int) Math.floor((userInfo.incomeSum - userInfo.expensesSum) / 100.0);
        moneyTitle.setText(getString(R.string.pay_apply_money));
        // The conversion line starts at zero before the user types any amount.
        moneyTips.setText(String.format("=%d个集分宝", 0));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff6600"));

        String value = String.format("收款支付宝账户为%s,将提现到支付宝集分宝,1元=100集分宝,去淘宝购物可抵现金", userInfo.alipay);
        builder.append(value);
        try {
            // The span colors only the first occurrence of the account inside the sentence. If
            // alipay is null, value.indexOf(null) throws, the catch swallows it, and the text is
            // still shown without color.
            builder.setSpan(redSpan, value.indexOf(userInfo.alipay), value.indexOf(userInfo.alipay) + userInfo.alipay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tips.setText(builder);
        // The watcher is given totalMoney, the rounded-down balance computed above.
        moneyEdit.addTextChangedListener(new PayApplyAmountTextWatcher(this, totalMoney));
        mizhePwdEdit.setOnKeyListener(new PayApplyEnterKeyListener(this));
        getCodeButton.setOnClickListener(new PayApplyGetCodeClickListener(this));
        okButton.setOnClickListener(new PayApplyConfirmClickListener(this));
        // One GetMoneyWaitRequest is sent for each call of onActivityCreated. Its reply goes to
        // moneyWaitListener, and onDetach finishes it.
        moneyWaitRequest = new GetMoneyWaitRequest();
        moneyWaitRequest.setRequestListener(moneyWaitListener);
        ApiRequestDispatcher.dispatch(moneyWaitRequest);
    }

    public void onEventMainThread(AdsConfig config) {
        // The handler reacts only to enabled brand-banner configs. The banner shows only when the
        // ads manager holds at least one brand-banner entry; an empty or null list hides it.
        if (config.enabled && config.adsType == MizheAdsManager.AdsType.BrandBanners) {
            List<AdsMap> brandBannerAdsMap = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.BrandBanners);
            if (brandBannerAdsMap != null && brandBannerAdsMap.size() > 0) {
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        // Outstanding requests are finished here so their replies are no longer acted on after the
        // fragment leaves its activity.
        if (moneyWaitRequest != null) {
            moneyWaitRequest.finish();
        }
        if (payApplyRequest != null) {
            payApplyRequest.finish();
        }
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls. Both call getString, which
            // throws once the fragment is no longer attached.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 must stay in step with the id that onOptionsItemSelected checks.
        menu.add(0, 1, 0, R.string.my_page_payapply_history).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            ActivityNavigator.startActivityHold(getActivity(), new Intent(getActivity(), PayApplyRecordActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    // 用户信息
    MIUserInfo userInfo;
    // 提现金额
    int money;
    int pendingAmount;
    RelativeLayout bannerLayout;
    TextView bannerText;
    /** 可提现余额 */
    TextView availableMoneyTitle;
    /** 提现对应的集分宝 */
    TextView moneyTips;
    TextView tips;
    /** 用户填写的提现金额 */
    EditText moneyEdit;
    /** 用户填写的密码 */
    EditText mizhePwdEdit;
    /**
     * The SMS code typed by the user; it must be non-empty for submitPayApply to send.
     */
    EditText codeEdit;
    /**
     * The latest submit request. submitPayApply finishes and replaces it if it is still running,
     * and onDetach finishes it.
     */
    PayApplyRequest payApplyRequest;

    /**
     * 60秒倒计时，每秒更新一次
     */
    CodeCountdownTimer countDownTimer;

    String passwd;
    /**
     * Shared by both send paths, so starting either one dismisses the other's dialog.
     */
    LoadingDialog loadingDialog;

    /**
     * Disables the get-code button while it counts down and re-enables it at the end. It is an
     * inner class so that it can reach the fragment's button and getString.
     */
    final class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer() {
            // Total of 60000 ms with a tick every 1000 ms.
            super(60 * 1000, 1000);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onFinish() {
            // The null check covers a timer that fires before the view has been bound.
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(false);
                // Shows the whole seconds left. For example, millisUntilFinished = 59500 gives
                // 59500 / 1000 = 59, so the label reads "(59)..." followed by the get-code text.
                getCodeButton.setText("(" + (millisUntilFinished / 1000) + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

}
