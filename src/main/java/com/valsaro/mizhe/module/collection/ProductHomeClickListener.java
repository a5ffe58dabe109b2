/*
 * Click handler on the product fragment that opens the app's home tab and then finishes the
 * hosting collection activity.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;

import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ProductHomeClickListener implements View.OnClickListener {

    final CollectionMBProductFragment fragment;

    ProductHomeClickListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
        fragment.getActivity().finish();
    }
}
