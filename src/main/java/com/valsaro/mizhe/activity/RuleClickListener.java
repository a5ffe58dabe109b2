/*
 * Opens the group-buy rules page in WebViewActivity from the rule link that ItemDetailCallback
 * wires up.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RuleClickListener implements View.OnClickListener {
    final ItemDetailCallback owner;

    RuleClickListener(ItemDetailCallback itemDetailCallback) {
        this.owner = itemDetailCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, WebViewActivity.class);
        // introUrl is read from the activity at click time, so the page uses whatever value it
        // holds then; sharing is hidden and the title is fixed.
        intent.putExtra("url", this.owner.activity.introUrl);
        intent.putExtra("display_share", false);
        intent.putExtra("title", "规则说明");
        ActivityNavigator.startActivityWithSlide(this.owner.activity, intent);
    }
}
