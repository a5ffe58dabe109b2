/*
 * Click handler that opens WebViewActivity on the shipping-description link from ConfigManager. It
 * passes a fixed title saying that certain regions are not shipped to.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class NonDeliveryAreaClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        // The link is read from ConfigManager at click time, not when the listener is built.
        intent.putExtra("url", ConfigManager.getSharedInstance().getShippingDescLink());
        intent.putExtra("title", "关于特定地区不发货");
        ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
    }

    final CartFragment fragment;

    NonDeliveryAreaClickListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
