package com.valsaro.android.update;

import com.valsaro.android.update.model.UpdateResponse;

/**
 * Told the outcome of an update check: 0 show the dialog, 1 no update, 3 request failed,
 * 4 a download is running, 10 an update the dialog is not shown for now.
 */
public interface UpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
