/*
 * Opens the identity submission screen for the fragment's current address, passing its card id,
 * holder name and a router target in a bundle. A click with no address is ignored. It uses
 * startActivityHold rather than a for-result call, so PayFragment gets no reply from that screen.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsaro.mizhe.module.accountandsecurity.identify.activity.CommitIdentityInfoActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class IdentityVerifyClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    IdentityVerifyClickListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        if (payFragment.address != null) {
            Intent intent = new Intent();
            intent.setClass(payFragment.getActivity(), CommitIdentityInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cid", payFragment.address.mCardId);
            bundle.putString("username", payFragment.address.mName);
            bundle.putString("router_target", "bb/user/edit_credential");
            intent.putExtras(bundle);
            ActivityNavigator.startActivityHold(payFragment.getActivity(), intent);
        }
    }
}
