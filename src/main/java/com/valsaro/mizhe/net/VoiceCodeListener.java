/*
 * Handles the reply to a voice-call verification code request from the verification dialog. On
 * success the code button starts its countdown. When the reply also carries voice details, the
 * dialog hides its phone-reminder row, shows a tips line with the description, and puts the phone
 * number into the reminder text. A failure only shows the server's message, and completion hides
 * the loading indicator.
 */
package com.valsaro.mizhe.net;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.VoiceCodeData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class VoiceCodeListener extends SimpleListener {

    final VerifyDialog dialog;

    VoiceCodeListener(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        VoiceCodeData voiceCodeData = (VoiceCodeData) object;
        if (voiceCodeData.success) {
            dialog.verifyCodeButton.startCountdown();

            if (voiceCodeData.voice != null) {
                dialog.remindPhoneLayout.setVisibility(View.GONE);
                dialog.messageTips.setVisibility(View.VISIBLE);
                dialog.messageTips.setText(voiceCodeData.voice.desc);
                dialog.remindPhoneText.setText(voiceCodeData.voice.tel);
            }

        } else {
            ToastUtils.showToast(voiceCodeData.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        dialog.dismissLoadingDialog();
    }
}
