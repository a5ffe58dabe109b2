/*
 * Dialog button callback that keeps a reference to its PayFragment while its click handler changes
 * no state.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;

/**
 * 无操作监听器
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PayFragment payFragment;

    NoOpDialogListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
