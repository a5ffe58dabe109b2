/*
 * Handles the retry button on TuanMoreFragment's empty screen. It hides the empty layout, shows
 * the progress bar, and reloads with refreshTemai when subject equals "temai". Any other subject,
 * including null, reloads with refreshTuan.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class TuanMoreEmptyRetryClickListener implements View.OnClickListener {
    final TuanMoreFragment fragment;

    TuanMoreEmptyRetryClickListener(TuanMoreFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.fragment.emptyLayout.setVisibility(View.GONE);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        if (TextUtils.equals(this.fragment.subject, "temai")) {
            this.fragment.refreshTemai();
        } else {
            this.fragment.refreshTuan();
        }
    }
}
