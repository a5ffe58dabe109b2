/*
 * Handles a click on a CustomThemeDialog button: a non-null listener receives the dialog as a
 * DialogController and decides for itself whether to close it, while a null listener makes the
 * click dismiss the underlying Dialog, guarded because that Dialog exists only after
 * create(builder).
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.view.View;
import android.widget.Button;

import com.valsaro.android.nuwa.Hack;

/**
 * 按钮点击：有监听时回调监听，否则关闭dialog
 */
final class ButtonClickListener implements View.OnClickListener {

    final CustomThemeDialog dialog;
    final DialogController.OnButtonClickListener listener;
    final Button button;

    ButtonClickListener(CustomThemeDialog dialog, DialogController.OnButtonClickListener listener, Button button) {
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            if (dialog.dialog != null) {
                dialog.dialog.dismiss();
            }
        } else {
            listener.onButtonClick(dialog);
        }
    }
}
