/*
 * Sends add and delete requests for a collected item after a login check, showing a
 * non-cancellable progress dialog while they run. The listeners created in the constructor read
 * this object's package-visible fields back when replies arrive, so the fields are set before each
 * dispatch. One instance holds a single item id and begin time, so a second request made before
 * the first reply arrives overwrites what the first reply will read.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.content.Context;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.AddMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.DeleteMBCollectionRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.views.LoadingDialog;

public final class CollectionRequester {

    private LoadingDialog progressDialog;

    private RequestListener<CommonData> deleteListener;
    private RequestListener<CollComData> addListener;

    private DeleteMBCollectionRequest deleteRequest;
    private AddMBCollectionRequest addRequest;

    /**
     * Package-visible so the response listeners and GoToCollectionListener can use it.
     */
    Context context;

    /**
     * Null or empty leaves the listeners on their default toast text.
     */
    String successMessage;
    String cancelMessage;

    int itemId;
    long beginTime;

    public CollectionRequester(Context context) {
        this.context = context;

        deleteListener = new DeleteResponseListener(this);
        addListener = new AddResponseListener(this);
    }

    public final void addCollection(int itemId, long beginTime) {
        // When the check returns true the request is dropped without showing progress.
        if (ActivityNavigator.checkLoginOrRedirect(context)) {
            return;
        }
        showProgress();
        // Stored before dispatch because AddResponseListener reads them to build the item it
        // saves.
        this.beginTime = beginTime;
        this.itemId = itemId;
        addRequest = new AddMBCollectionRequest();
        addRequest.setItemId(itemId).setRequestListener(addListener);
        ApiRequestDispatcher.dispatch(addRequest);
    }

    /**
     * mCheckIds is what the server receives, while itemId is the single id that
     * DeleteResponseListener removes from CollectionPrefs.
     */
    public final void deleteCollection(String mCheckIds, int itemId) {
        if (ActivityNavigator.checkLoginOrRedirect(context)) {
            return;
        }

        this.itemId = itemId;
        showProgress();
        deleteRequest = new DeleteMBCollectionRequest();
        deleteRequest.setItemIds(mCheckIds).setRequestListener(deleteListener);
        ApiRequestDispatcher.dispatch(deleteRequest);
    }

    public final void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public final void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    private void showProgress() {
        // Closes any dialog still showing so that repeated calls leave only one on screen.
        dismissProgress();
        progressDialog = new LoadingDialog(context, "处理中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void dismissProgress() {
        // The reference is cleared only when the dialog is showing; one that is not showing stays
        // referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
