package com.valsaro.mizhe.utils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.mizhe.R;

import de.greenrobot.event.EventBus;

final class UpdateCheckListener implements UpdateListener
{
    final boolean dismissDialog;
    UpdateCheckListener(boolean dismissDialog)
    {
        super();
        this.dismissDialog = dismissDialog;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onUpdateReturned(int status, UpdateResponse response)
    {
        // Only when dismissDialog is set, the shared update dialog is dismissed before the status
        // is handled, and MizheUtils.updateDialog is cleared after.
        if (dismissDialog && MizheUtils.updateDialog != null)
        {
            MizheUtils.updateDialog.dismiss();
            MizheUtils.updateDialog = null;
        }
        switch (status)
        {
            // Status 0 posts the response as a sticky EventBus event. Status 1 toasts only when
            // dismissDialog is set. Other statuses do nothing.
            case 0:
                EventBus.getDefault().postSticky(response);
                break;

            case 1:
                if (dismissDialog)
                    ToastUtils.showToast(R.string.newest);
                break;

            default:
                break;
        }
    }
}
