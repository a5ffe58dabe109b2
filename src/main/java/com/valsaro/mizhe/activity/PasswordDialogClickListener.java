/*
 * Shared click handler for the join-by-password dialog on the group-buy detail screen, choosing by
 * the clicked view's id. The intro link opens the rules web page, the cancel icon closes the
 * dialog, and the confirm button submits the entered token. Other ids are ignored.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class PasswordDialogClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    PasswordDialogClickListener(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        String str;
        int id = view.getId();
        if (id == R.id.tv_bt_intro) {
            // The intro view carries its url in its tag, which becomes the web page's "url" extra
            // with sharing hidden.
            str = (String) view.getTag();
            Intent intent = new Intent(this.activity, WebViewActivity.class);
            intent.putExtra("url", str);
            intent.putExtra("display_share", false);
            intent.putExtra("title", "规则说明");
            ActivityNavigator.startActivityWithSlide(this.activity, intent);
        } else if (id == R.id.iv_cancel) {
            // The null and showing checks mean a click on a dialog that is already closed does
            // nothing.
            if (this.activity.joinDialog != null && this.activity.joinDialog.isShowing()) {
                this.activity.joinDialog.dismiss();
            }
        } else if (id == R.id.b_sure && this.activity.joinDialog != null) {
            str = ((EditText) this.activity.joinDialog.findViewById(R.id.et_token)).getText().toString().trim();
            // Input is trimmed first, so a token of only spaces counts as empty; the dialog stays
            // open after the toast so the token can be entered again.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToast("当前输入口令为空", Toast.LENGTH_SHORT);
                return;
            }
            // The dialog is dismissed only after the token has been passed to joinTuanBuy.
            this.activity.joinTuanBuy(str);
            if (this.activity.joinDialog != null && this.activity.joinDialog.isShowing()) {
                this.activity.joinDialog.dismiss();
            }
        }
    }
}
