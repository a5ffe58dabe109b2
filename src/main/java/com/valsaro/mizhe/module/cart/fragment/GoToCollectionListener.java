/*
 * Positive-button handler for the collection-limit dialog that AddCollectionCallback builds. It
 * reaches the fragment through that callback and opens CollectionMiBeiActivity via
 * ActivityNavigator.startActivityHold, passing a "type" extra of 0.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoToCollectionListener implements DialogInterface.OnClickListener {
	
	final AddCollectionCallback callback;
	
	GoToCollectionListener(AddCollectionCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(callback.fragment.getActivity(), CollectionMiBeiActivity.class);
		intent.putExtra("type", 0);
		ActivityNavigator.startActivityHold(callback.fragment.getActivity(), intent);
	}
}
