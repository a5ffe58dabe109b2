/*
 * Handles the reply to the shipment company request from AfterSaleDetailActivity. It dismisses the
 * loading dialog on completion and passes errors to handleException. A null reply toasts a failure
 * tip; otherwise the company names are shown in a dialog list.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ShipmentCompany;
import com.valsaro.mizhe.model.ShipmentCompanyList;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.Iterator;

final class ShipmentCompanyListener
    implements RequestListener
{
    final AfterSaleDetailActivity activity;

    ShipmentCompanyListener(AfterSaleDetailActivity aftersaledetailactivity)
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
        ShipmentCompanyList shipmentcompanylist = (ShipmentCompanyList)obj;
        if (shipmentcompanylist == null)
        {
            ToastUtils.showToast(R.string.tip_get_logistics_fail_waiting);
            return;
        }
        // The array is sized to the list and filled in iteration order, so the dialog shows the
        // companies in the order the reply gives them.
        String names[] = new String[shipmentcompanylist.mShipmentCompanyList.size()];
        Iterator iterator = shipmentcompanylist.mShipmentCompanyList.iterator();
        int i = 0;
        do
        {
            if (!iterator.hasNext())
                break;
            Object company = (ShipmentCompany)iterator.next();
            names[i] = ((ShipmentCompany) (company)).mCompanyName;
            i++;
        } while (true);
        (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.dialog_title_support_shipment).setItems(names, null).show();
    }
}
