/*
 * Dialog button handler that moves an invalid cart product into the user's collection. It logs an
 * event, stores the product and its id on the fragment, queues an AddMBCollectionRequest for that
 * id and shows a loading dialog. It then records an analytics event, so the stored id serves the
 * request, the reply handler and the tracking.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.net.request.AddMBCollectionRequest;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class AddFavoriteClickListener implements DialogInterface.OnClickListener {
	
	final CartFragment fragment;
	final Product invalidProduct;
	
	AddFavoriteClickListener(CartFragment cartFragment, Product product) {
		fragment = cartFragment;
		invalidProduct = product;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(fragment.getActivity(), "kCartInvalidProductToFavor");
		// Both fields must be set before the request is queued, because the reply handler reads
		// them back from the fragment.
		fragment.collectPosition = invalidProduct.mIId;
        fragment.collectProduct = invalidProduct;
        fragment.addCollectionRequest = new AddMBCollectionRequest();
        // The reply goes to fragment.addCollectionListener, which is expected to close the loading
        // dialog shown below.
        fragment.addCollectionRequest.setItemId(fragment.collectPosition).setRequestListener(fragment.addCollectionListener);
        fragment.addRequestToQueue(fragment.addCollectionRequest);
        fragment.showLoadingDialog();
        // The event carries the page name CartFragment and the item id as its parameters.
        AnalyticsManager.peekInstance().trackEventInstant("add_favorites", (new ParamsBuilder()).put("page", CartFragment.class.getSimpleName()).put("id", Integer.valueOf(fragment.collectPosition)).getParams());
	}
}
