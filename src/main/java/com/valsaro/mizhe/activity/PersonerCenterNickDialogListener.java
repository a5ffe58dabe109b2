/*
 * Checks the nickname typed in the edit dialog when its button is pressed. The trimmed text must
 * be 2 to 10 characters; otherwise a limit tip is shown. A valid name logs the kUpdateNickClicks
 * event. It is then sent through updateUserInfo only when it differs from the stored nick.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class PersonerCenterNickDialogListener implements DialogInterface.OnClickListener {
    final PersonerCenterActivity activity;
    final EditText editText;

    /**
     * 修改昵称
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String nick = editText.getText().toString();

        final int nickLen = nick.trim().length();
        // Length is checked on the trimmed text, 2 to 10 characters, so surrounding spaces
        // do not count.
        if (nickLen < 2 || nickLen > 10) {
            ToastUtils.showToast(R.string.nickname_limit_tips);
        } else {
            MobclickAgent.onEvent(activity, "kUpdateNickClicks");

            // Input "  Tom " trims to "Tom", which is sent in trimmed form; a name equal to the
            // stored nick sends no request.
            if (!nick.trim().equals(activity.userInfo.nick)) {
                activity.updateUserInfo(nick.trim());
            }
        }
    }

    PersonerCenterNickDialogListener(final PersonerCenterActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
}
