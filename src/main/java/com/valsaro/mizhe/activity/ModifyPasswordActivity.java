/*
 * Lets the user change their password by entering the old and new passwords. onCreate binds the
 * two fields to the confirm button through FormValidator, and it gives the confirm button and the
 * visibility icon listener objects built with this activity. submitPassword receives the activity
 * and checks only the new password's length. A valid length queues a ModifyPwdRequest whose result
 * goes to requestListener and shows a progress dialog; any other length shakes the field and shows
 * a toast.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.ModifyPwdRequest;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseSwipeBackActivity {

    EditText oldPwdEdit, newPwdEdit;
    private Button confirmBtn;
    ImageView hidePswIcon;

    ModifyPwdRequest modifyPwdRequest;

    public ModifyPasswordActivity() {
        // The branch never runs because Boolean.FALSE unboxes to false; it only makes this class
        // refer to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 新密码长度须在6到16位之间
    static void submitPassword(ModifyPasswordActivity activity) {
        String oldPwd = activity.oldPwdEdit.getText().toString();
        String newPwd = activity.newPwdEdit.getText().toString();
        // Both ends are allowed, e.g. 5 characters is rejected while 6 and 16 pass; the old
        // password is sent as typed, without a check.
        if (newPwd.length() >= 6 && newPwd.length() <= 16) {
            activity.modifyPwdRequest = new ModifyPwdRequest();
            activity.modifyPwdRequest.setRequestListener(activity.requestListener);
            activity.modifyPwdRequest.setPassport(oldPwd, newPwd);
            activity.addRequestToQueue(activity.modifyPwdRequest);
            // The dialog is shown after the request is queued and is not cancelable.
            activity.showLoadingDialog(R.string.processing, false);
        } else {
            Animation shake = AnimationUtils.loadAnimation(activity.mApp, R.anim.shake);
            activity.newPwdEdit.startAnimation(shake);
            ToastUtils.showToast(R.string.error_pwd_length);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        newPwdEdit = (EditText) findViewById(R.id.edt_new_pwd);
        oldPwdEdit = (EditText) findViewById(R.id.edt_old_pwd);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new ModifyPasswordClickListener(this));
        FormValidator.bindButton(confirmBtn, oldPwdEdit, newPwdEdit);
        hidePswIcon = (ImageView) findViewById(R.id.iv_hide_psw);
        hidePswIcon.setOnClickListener(new PasswordVisibilityToggleListener(this));
    }

    /**
     * Built as a field initializer, so it is ready before any submit can read it.
     */
    RequestListener requestListener = new ModifyPasswordCallback(this);
}
