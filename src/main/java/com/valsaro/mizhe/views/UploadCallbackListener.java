/*
 * Receives the result of one image upload. It updates the UploadImageView it belongs to and
 * readies the next view in the controller's list.
 */
package com.valsaro.mizhe.views;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ImageUploader;
import com.valsaro.mizhe.utils.ToastUtils;

final class UploadCallbackListener implements ImageUploader.UploadCallback {

    UploadCallbackListener(UploadImageView.UploadImageViewController paramUploadImageViewController, UploadImageView paramUploadImageView) {
        group = paramUploadImageViewController;
        view = paramUploadImageView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(String path, String url) {
        // On success the view is marked Done and given the url and path, and the next view in the
        // list, if any, is set Ready. For example, with 3 views a success at index 1 readies index
        // 2, while a success at index 2 readies nothing.
        view.setState(UploadImageView.State.Done);
        view.setImageUrl(url);
        view.setImagePath(path);
        int index = group.imageViews.indexOf(view);
        if (index != group.imageViews.size() - 1) {
            group.imageViews.get(index + 1).setState(UploadImageView.State.Ready);
        }
    }

    @Override
    public final void onError(String url) {
        // On failure the callback's string is shown as a short toast, and the view goes back to
        // Ready so it can be tried again.
        ToastUtils.showToast(url, Toast.LENGTH_SHORT);
        view.setState(UploadImageView.State.Ready);
    }

    final UploadImageView.UploadImageViewController group;
    UploadImageView view; // moved by the controller when a deletion moves this upload's slot up
}
