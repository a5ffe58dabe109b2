/*
 * Clickable text span that starts a fixed Intent when tapped, animating with enter_from_bottom
 * over a held screen when the view's context is an Activity; applyLinkSpan in LinkSpanUtils
 * creates it.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;

final class IntentLinkSpan extends LinkSpanUtils.BaseLinkSpan {
    final Intent intent;

    IntentLinkSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void onClick(View widget) {
        widget.getContext().startActivity(intent);
        if (widget.getContext() instanceof Activity)
            ((Activity) widget.getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
    }
}
