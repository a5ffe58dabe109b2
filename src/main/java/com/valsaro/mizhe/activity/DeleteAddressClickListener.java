/*
 * Click handler for AddressItemActivity's delete button. It asks for confirmation in a new
 * AlertDialog on each click. Cancel goes to CancelDeleteListener and confirm to
 * ConfirmDeleteListener; both get this listener and reach the activity through it.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class DeleteAddressClickListener implements View.OnClickListener {

    /**
     * ConfirmDeleteListener reads this field through parentListener.
     */
    final AddressItemActivity addressActivity;

    DeleteAddressClickListener(AddressItemActivity activity) {
        addressActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(addressActivity);
        confirmDialog.setTitle(R.string.address_delete);
        confirmDialog.setMessage(R.string.address_delete_confirm);
        confirmDialog.setNegativeButton(R.string.unbind_cancel, new CancelDeleteListener(this));
        confirmDialog.setPositiveButton(R.string.unbind_sure, new ConfirmDeleteListener(this));
        // Nothing is deleted until the positive button is pressed.
        confirmDialog.show();
    }
}
