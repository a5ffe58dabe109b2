/*
 * Button handler on the empty Taobao order view that opens HomeActivity through
 * ActivityNavigator.startActivityHold, without finishing the order activity here.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class TaobaoOrderEmptyClickListener implements View.OnClickListener {

    final TaobaoOrderCallback parent;

    TaobaoOrderEmptyClickListener(TaobaoOrderCallback parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.activity, HomeActivity.class);
        ActivityNavigator.startActivityHold(parent.activity, intent);
    }
}
