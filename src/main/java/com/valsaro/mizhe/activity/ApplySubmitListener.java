/*
 * Handles the reply to submitting an after-sale application from AfterSaleApplyActivity.
 * onComplete dismisses the loading dialog, and errors go to the activity's handleException. A null
 * reply does nothing, and an unsuccessful one toasts the server message, so in both cases the form
 * stays open. A successful reply opens either the new record's detail screen or the record list,
 * then closes the form.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class ApplySubmitListener extends SimpleListener
{
    final AfterSaleApplyActivity activity;

    ApplySubmitListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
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
        if (commondata == null)
            return;
        if (!commondata.success)
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
            return;
        }
        // Data made only of digits is taken as the new record id: "1024" opens
        // AfterSaleDetailActivity with the extra "id" set to 1024, while empty data or "abc" opens
        // AftersaleRecordActivity instead.
        if (!TextUtils.isEmpty(commondata.data) && TextUtils.isDigitsOnly(commondata.data))
        {
            Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
            intent.putExtra("id", Integer.valueOf(commondata.data));
            ActivityNavigator.startActivityHold(activity, intent);
        } else
        {
            Intent intent1 = new Intent(activity, AftersaleRecordActivity.class);
            ActivityNavigator.startActivityHold(activity, intent1);
        }
        // The form is finished after either navigation, so Back from the next screen does not
        // return to the submitted form.
        activity.finish();
    }
}
