/*
 * Handles a tap on one menu cell. The stored position picks the text resource id, and toShareType
 * turns it into the channel number passed to the listener. The dialog, if any, is then dismissed,
 * which triggers the dismiss callback after the click callback.
 */
package com.minebex.common.share.dialog;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final ShareAdapter adapter;

    final int position;

    ItemClickListener(ShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.shareListener != null) {
            adapter.shareListener.onShareDialogClick(
                    ShareAdapter.toShareType(adapter.menuTextIds[position]));
        }
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }

}
