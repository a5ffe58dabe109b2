/*
 * Handles the reply to an add-to-collection request made from the cart. On success it records the
 * item id locally, then either offers removal of the cart product or deletes it. An "out_of_limit"
 * reply opens a dialog that leads to the collection screen, and any other failure shows the server
 * message. The fragment's collectPosition and collectProduct must already be set when the reply
 * arrives.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

final class AddCollectionCallback implements RequestListener {

	final CartFragment fragment;

	AddCollectionCallback(CartFragment cartFragment) {
		fragment = cartFragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		// The cast assumes the request yields a CollComData; any other type throws
		// ClassCastException.
		CollComData collComData = (CollComData)obj;
		if (collComData.success) {
			CollectionMibeiProduct collectionpoduct = new CollectionMibeiProduct();
			// collectPosition holds the product's item id (AddFavoriteClickListener sets it from
			// mIId), not a list position.
			collectionpoduct.iid = fragment.collectPosition;
			CollectionPrefs.addMibeiProduct(fragment.getActivity(), collectionpoduct);
			// A hasCollected of 1 calls showRemoveDialog with argument 3; any other value deletes
			// the product from the cart at once.
			if (collComData.hasCollected == 1)
				fragment.showRemoveDialog(fragment.collectProduct, 3);
			else
				fragment.deleteProduct(fragment.collectProduct);
		} else if (TextUtils.equals("out_of_limit", collComData.data)) {
			(new AlertDialog.Builder(fragment.getActivity())).setTitle(R.string.dialog_title_notice).setMessage(collComData.message).setPositiveButton(R.string.dialog_btn_go_to_collection, new GoToCollectionListener(this)).setNegativeButton(R.string.cancel, null).show();
		} else {
			// All other failures only show the server's message in a short toast.
			ToastUtils.showToast(collComData.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onComplete() {
		// Closes the loading dialog that was opened when the request was queued.
		fragment.dismissLoadingDialog();
	}

	/**
	 * The hosting activity must be a BaseActivity, or this cast fails.
	 */
	@Override
	public final void onError(Exception exception) {
		((BaseActivity)fragment.getActivity()).handleException(exception);
	}
}
