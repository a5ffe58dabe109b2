package com.valsaro.mizhe.utils;

import android.widget.Toast;

/**
 * 处理上传结果显示toast
 *
 */
final class ToastUploadCallback implements ImageUploader.UploadCallback {

    /**
     * Creates a new instance.
     *
     * @param uploader The uploader to which this callback is attached.
     */
    ToastUploadCallback(ImageUploader uploader) {
    }

    /**
     * Shows a fixed success toast. The file and uri are not shown.
     */
    @Override
    public final void onSuccess(String file, String uri) {
        ToastUtils.showToast("上传图片成功", Toast.LENGTH_SHORT);
    }

    /**
     * Shows the failure message exactly as passed in.
     */
    @Override
    public final void onError(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

}
