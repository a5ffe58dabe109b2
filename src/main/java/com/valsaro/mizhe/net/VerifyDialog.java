/*
 * Activity shown as a dialog that runs one verification challenge described by the ErrorData JSON
 * in the "data" extra: an image captcha, or a voice, sms or upstream_sms code. The click and
 * request listeners in this package read and write its package-private fields directly. Submit
 * success, cancel and back all go through finishWithResult, which posts a what=1 message to
 * BaseApiRequest.handler so the waiting request is resent or dropped. Once the SMS composer has
 * been opened, each onResume schedules message 2 on handler two seconds later.
 */
package com.valsaro.mizhe.net;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.mizhe.model.net.request.GetMibeiAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.mizhe.model.net.request.GetVoiceCodeRequest;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.VerifyCodeButton;

public class VerifyDialog extends BaseActivity {

    // 上行短信
    GetUpstreamSmsRequest upstreamSmsRequest;
    // 上行短信发起验证
    MinebexUpSMSVerifyRequest upstreamVerifyRequest;
    // 短信和语音
    MinebexUpSMSVerifyRequest smsVerifyRequest;
    // 获取语音验证码
    GetVoiceCodeRequest voiceCodeRequest;
    // 获取短信验证码
    GetMibeiAuthCodeRequest authCodeRequest;
    // 图片验证码校验
    VerifyRequest verifyRequest;

    private Button submitButton;
    /**
     * Only set in the message layout; it stays null for the image captcha.
     */
    VerifyCodeButton verifyCodeButton;
    private CustomDraweeView codeImage;

    private TextView remindText;
    /**
     * Null in the image layout, which uses codeEdit instead.
     */
    EditText messageEdit;

    RelativeLayout remindPhoneLayout;
    TextView messageTips, remindPhoneText;

    /**
     * Parsed once in onCreate; VerifyClickListener passes it to VerifyRequest.
     */
    ErrorData errorData;
    /**
     * Set only in the message layout, so it stays null for the image captcha; the click listeners
     * compare it with "voice", "sms" and "upstream_sms".
     */
    String type;
    private RelativeLayout sendMessageLayout;
    /**
     * Only set in the image captcha layout.
     */
    EditText codeEdit;
    RequestListener upstreamSmsListener = new UpstreamSmsListener(this);

    /**
     * Carries message 2, which onResume schedules and stopSmsQueryTimer and onDestroy remove;
     * VerifyHandlerCallback receives it.
     */
    Handler handler = new Handler(new VerifyHandlerCallback(this));
    /**
     * Incremented by requestUpstreamVerify and reset to 0 whenever a new upstream SMS is opened.
     */
    int retryCount = 0;
    /**
     * Set once the SMS composer has been opened; from then on each onResume schedules message 2.
     */
    boolean smsSent = false;
    RequestListener upstreamVerifyListener = new UpstreamVerifyListener(this);
    /**
     * Copied from ErrorData in the message layout; null in the image layout.
     */
    String exceptionType;

    RequestListener smsVerifyListener = new SmsSendListener(this);

    /**
     * Phone number from ErrorData, used by the resend, upstream SMS and upstream check requests.
     */
    String tel;
    RequestListener voiceCodeListener = new VoiceCodeListener(this);
    RequestListener<CommonData> authCodeListener = new VerifyCodeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        // Both branches keep a touch outside the window from closing it; setFinishOnTouchOutside
        // exists only from Honeycomb on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false); // 禁止点击对话框之外的区域执行关闭动作
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // ResultHandler fills this extra with its msg.obj serialized as JSON.
        errorData = JsonUtils.fromJson3(getIntent().getStringExtra("data"), ErrorData.class);
        // The "img" type gets the captcha layout; every other type, unknown ones included, gets
        // the message layout.
        if (TextUtils.equals("img", errorData.type)) {
            setContentView(R.layout.dialog_verify);

            LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_img_verify);
            // Width rule: 300dp, or the screen width minus 30dp when the screen is narrower than
            // 300dp; a 280px screen at density 1 gives 250px.
            if (MizheUtils.getScreenWidth() < MizheUtils.dpToPx(300f)) {
                llDialog.getLayoutParams().width = MizheUtils.getScreenWidth() - MizheUtils.dpToPx(30f);
            } else {
                llDialog.getLayoutParams().width = MizheUtils.dpToPx(300f);
            }

            if (!TextUtils.isEmpty(errorData.message)) {
                TextView tvTips = (TextView) findViewById(R.id.tv_tips);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(errorData.message);
            }
            codeEdit = (EditText) findViewById(R.id.edt_code);
            codeImage = (CustomDraweeView) findViewById(R.id.iv_code);
            // Called only after codeImage is assigned, because loadCaptcha draws into it.
            loadCaptcha();
            codeImage.setOnClickListener(clickListener);

            findViewById(R.id.btn_submit).setOnClickListener(clickListener);
            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        } else {
            setContentView(R.layout.dialog_send_message);
            LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_msm_dialog);
            // Same width rule as the captcha layout.
            if (MizheUtils.getScreenWidth() < MizheUtils.dpToPx(300f)) {
                llDialog.getLayoutParams().width = MizheUtils.getScreenWidth() - MizheUtils.dpToPx(30f);
            } else {
                llDialog.getLayoutParams().width = MizheUtils.dpToPx(300f);
            }
            remindText = (TextView) findViewById(R.id.tv_remind);
            messageEdit = (EditText) findViewById(R.id.et_message);
            verifyCodeButton = (VerifyCodeButton) findViewById(R.id.btn_verify_code);
            remindPhoneLayout = (RelativeLayout) findViewById(R.id.rv_remind_phone);
            messageTips = (TextView) findViewById(R.id.tv_message_tips);
            remindPhoneText = (TextView) findViewById(R.id.tv_message_remind_phone);
            sendMessageLayout = (RelativeLayout) findViewById(R.id.rv_send_message);
            submitButton = (Button) findViewById(R.id.btn_submit);
            // Only cancel uses the shared listener here; submit and the code button get their own
            // listeners below.
            findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

            type = errorData.type;
            exceptionType = errorData.exception_type;
            // Local copy holding the same value as the field set just above.
            String type = errorData.type;
            String message = errorData.message;
            // voice and sms show the code input with a matching hint; upstream_sms hides it, as
            // SendCodeClickListener reads no typed code for that type; any other type leaves these
            // views as they are.
            if (android.text.TextUtils.equals(type, "voice")) {
                remindText.setText(message);
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageEdit.setHint("请输入语音验证码");
            } else if (android.text.TextUtils.equals(type, "upstream_sms")) {
                remindText.setText(message);
                sendMessageLayout.setVisibility(View.GONE);
            } else if (android.text.TextUtils.equals(type, "sms")) {
                remindText.setText(message);
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageEdit.setHint("请输入短信验证码");
            }
            tel = errorData.tel;
            MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
            // A logged-in user with no phone number, or an unverified one, gets a notice that can
            // only be closed with its OK button, handled by BindAccountClickListener.
            if (UserSession.isLoggedIn()) {
                if (TextUtils.isEmpty(info.tel) || (info.mMultiSign != null && !info.mMultiSign.mTelephoneVerified)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.dialog_title_notice);
                    builder.setMessage(R.string.dialog_message_invalid_telephone);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.btn_ok, new BindAccountClickListener(this));
                    builder.show();

                }

            } else {
                // Without a session the login screen opens and this dialog finishes as failed,
                // dropping the pending request; the listener setup below still runs.
                ToastUtils.showToast(R.string.toast_no_login);
                ActivityNavigator.startActivityHold(this, new Intent(this, LoginActivity.class));
                finishWithResult(false);
            }

            verifyCodeButton.setOnClickListener(new ResendClickListener(this));

            submitButton.setOnClickListener(new SendCodeClickListener(this));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (smsSent) {
            // Removing first keeps at most one pending message 2, however often the activity
            // resumes.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    final void stopSmsQueryTimer() {
        // Leaves smsSent set, so the next onResume schedules message 2 again.
        handler.removeMessages(2);
    }

    final void loadCaptcha() {
        // Skipped when there is no image URL. The timestamp makes each URL distinct, so a tap
        // fetches a new image and not a cached one; it is joined with '&', so img_url is expected
        // to already have a query part.
        if (!TextUtils.isEmpty(errorData.img_url))
            FrescoHelper.loadSmallImage(errorData.img_url + "&ts=" + System.currentTimeMillis(), codeImage);
    }

    // 发起上行短信校验，并累计次数
    final void requestUpstreamVerify() {
        // Counted before the request is built, so retryCount includes the attempt now being sent.
        retryCount++;
        upstreamVerifyRequest = new MinebexUpSMSVerifyRequest().setKey("request_check").setTel(tel).setType(type)
                .setExceptionType(exceptionType);
        upstreamVerifyRequest.setRequestListener(upstreamVerifyListener);
        addRequestToQueue(upstreamVerifyRequest);
        showLoadingDialog();
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener exists when
     * onCreate attaches it although it is declared down here.
     */
    private View.OnClickListener clickListener = new VerifyClickListener(this);

    @Override
    public void showLoadingDialog() {
        // Default text for the loading dialog, used by the sms and voice check, the upstream check
        // and the upstream SMS fetch.
        showLoadingDialog("正在验证...", false);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back ends the dialog as failed and is consumed, so the waiting request is dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    RequestListener<CommonData> verifyListener = new VerifyResultListener(this);

    final void finishWithResult(boolean success) {
        Message msg = Message.obtain();
        msg.what = 1;
        // what=1 with arg1 1 for passed and 0 otherwise, the shape that ResultHandler's case 1
        // reads.
        msg.arg1 = success ? 1 : 0;
        BaseApiRequest.handler.sendMessage(msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (handler != null) {
            // Drops any pending message 2 so it cannot fire after the activity is gone.
            handler.removeMessages(2);
        }
        // Needed because verifyCodeButton is only set in the message layout.
        if (verifyCodeButton != null) {
            verifyCodeButton.cancelCountdown();
        }
    }
}
