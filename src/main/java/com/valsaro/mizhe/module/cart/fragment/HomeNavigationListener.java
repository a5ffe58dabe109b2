/*
 * Sends the user home. Inside a HomeActivity it calls that activity's goHome; from any other host
 * it opens the home tab through ActivityNavigator and finishes the current activity.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class HomeNavigationListener implements View.OnClickListener {

	final CartFragment fragment;
	
	HomeNavigationListener(CartFragment cartFragment) {
		fragment = cartFragment;
	}
	
	@Override
	public final void onClick(View v) {
		if(fragment.getActivity() instanceof HomeActivity) {
			((HomeActivity)fragment.getActivity()).goHome();
		} else {
			ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
			// Finishing the host keeps Back from returning to this screen after the home tab
			// opens.
			fragment.getActivity().finish();
		}
	}
	
}
