/*
 * Handles a pick in the shipment company dialog: it records the index, sets the company name,
 * shows or hides the free-text company field, then updates the label and closes the dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ShipmentCompany;

final class CompanyChoiceDialogListener implements DialogInterface.OnClickListener {

    final ShipmentCompanyListListener owner;
    final int companyCount;

    CompanyChoiceDialogListener(ShipmentCompanyListListener listener, int companyCount) {
        owner = listener;
        this.companyCount = companyCount;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.companyIndex = which;
        // The last entry is the free-text choice: with 5 companies, index 4 names the company "其他"
        // and shows an emptied text field, while indexes 0 to 3 take the name from the company
        // list.
        if (which == companyCount - 1) {
            // 选择其他
            owner.activity.companyName = "其他";
            owner.activity.editCompanyLayout.setVisibility(View.VISIBLE);
            owner.activity.companyNameEdit.setText("");
        } else {
            owner.activity.companyName = owner.activity.companyList.get(
                    which).mCompany;
            owner.activity.editCompanyLayout.setVisibility(View.GONE);
        }

        // The label uses the same index, since the names array was built in list order.
        owner.activity.companyView.setText(owner.activity.companyNames[which]);
        dialog.dismiss();
    }
}
