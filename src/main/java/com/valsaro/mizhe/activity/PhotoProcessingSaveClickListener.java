/*
 * Handles the save button by creating a new UploadAvatarTask, an inner class of
 * PhotoProcessingActivity, and starting it through MizheUtils.executeAsyncTask. Each tap starts a
 * separate task.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.utils.MizheUtils;

final class PhotoProcessingSaveClickListener implements View.OnClickListener {
    final PhotoProcessingActivity activity;

    /**
     * 保存文件操作
     */
    @Override
    public final void onClick(final View v) {
        MizheUtils.executeAsyncTask(activity.new UploadAvatarTask());
    }

    PhotoProcessingSaveClickListener(final PhotoProcessingActivity activity) {
        this.activity = activity;
    }
}
