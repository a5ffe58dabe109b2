/*
 * Handles the reply to the cancel-return request made by AfterSaleDetailActivity. onComplete
 * dismisses the loading dialog, and errors go to handleException. A successful reply toasts a
 * confirmation, posts EmptyRecordQ on the default EventBus and closes the detail screen; an
 * unsuccessful one toasts the server message and keeps the screen open.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import de.greenrobot.event.EventBus;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.EmptyRecordQ;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class CancelReturnListener extends SimpleListener
{
    final AfterSaleDetailActivity activity;

    CancelReturnListener(AfterSaleDetailActivity aftersaledetailactivity)
    {
        activity = aftersaledetailactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onComplete()
    {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception)
    {
        activity.handleException(exception);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        CommonData commondata = (CommonData)obj;
        if (commondata.success)
        {
            ToastUtils.showToast(R.string.tip_cancel_sales_return_success);
            // Posted on the default bus, so every subscriber registered for EmptyRecordQ is told
            // about the cancellation before this screen closes.
            EventBus.getDefault().post(new EmptyRecordQ());
            activity.finish();
            return;
        } else
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
            return;
        }
    }
}
