package com.valsaro.mizhe.adapter;

import android.view.View;

/** A tap on a share channel: the dialog's listener is told the channel's position. */
final class ShareItemClickListener implements View.OnClickListener {
    final ShareDialogAdapter adapter;
    final int position;

    ShareItemClickListener(ShareDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onShareDialogClick(position);
        }
    }
}
