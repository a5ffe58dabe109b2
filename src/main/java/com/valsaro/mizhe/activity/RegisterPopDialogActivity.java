/*
 * Shows a dialog that cannot be cancelled, built from the RegisterPopup in the "data" extra, and
 * closes at once if the extra is missing. With no menus it shows a single "继续逛逛" button. Otherwise
 * the first menu becomes the positive button and the second, if present, the negative one; further
 * menus are not shown.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.valsaro.mizhe.model.RegisterPopupMenu;
import com.valsaro.mizhe.module.login.model.RegisterPopup;

public class RegisterPopDialogActivity extends BaseActivity {

    private RegisterPopup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popup = getIntent().getParcelableExtra("data");
        // Without popup data there is nothing to show, so the activity finishes before building a
        // dialog.
        if (popup == null) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(popup.title);
        // The dialog cannot be dismissed by back or by touching outside it; only a button closes
        // it.
        builder.setCancelable(false);
        builder.setMessage(popup.desc);
        // A null or empty menu list both lead to the single default button.
        if (popup.menus == null || popup.menus.isEmpty()) {
            builder.setPositiveButton("继续逛逛", new RegisterPopExitClickListener(this));
        } else {
            int size = popup.menus.size();

            RegisterPopupMenu menu = popup.menus.get(0);
            builder.setPositiveButton(menu.title, new RegisterSuccessClickListener(this, menu));

            // Only the second menu gets a button; any later menus are ignored.
            if (size > 1) {
                RegisterPopupMenu menu2 = popup.menus.get(1);
                builder.setNegativeButton(menu2.title, new RegisterSuccessAltClickListener(this, menu2));
            }
        }

        builder.show();
    }
}
