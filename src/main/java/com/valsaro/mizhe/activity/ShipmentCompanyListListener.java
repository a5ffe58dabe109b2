/*
 * Builds and shows the shipment company choice dialog from the company list response. The list and
 * a matching names array are stored in the activity, where the choice listener later reads them by
 * index, and the dialog opens with the activity's current companyIndex checked.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ShipmentCompany;
import com.valsaro.mizhe.model.ShipmentCompanyList;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class ShipmentCompanyListListener extends SimpleListener {

    final AfterSaleShipmentActivity activity;

    ShipmentCompanyListListener(AfterSaleShipmentActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        ShipmentCompanyList data = (ShipmentCompanyList) result;
        // A null response only shows a tip; no dialog opens.
        if (data == null) {
            ToastUtils.showToast(R.string.tip_get_logistics_fail_waiting);
        } else {
            activity.companyList = data.mShipmentCompanyList;
            int size = activity.companyList.size();
            // Names are filled in list order, so a dialog index maps straight to the company at
            // the same index.
            activity.companyNames = new String[size];
            int i = 0;
            for (ShipmentCompany company : activity.companyList) {
                activity.companyNames[i++] = company.mCompanyName;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Passing the size lets the choice listener treat the last entry as the free-text
            // choice.
            activity.companyDialog = builder
                    .setTitle(activity.getString(R.string.title_select_logistics_company))
                    .setSingleChoiceItems(activity.companyNames, activity.companyIndex, new CompanyChoiceDialogListener(this, size))
                    .create();
            activity.companyDialog.show();
        }
    }

    @Override
    public void onComplete() {
        // Closes the loading dialog shown for the request.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
