/*
 * Dialog handler for a registration-success popup button: it logs a Umeng event with the menu
 * title, routes menu.target through AdsRouter and closes the popup activity.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.RegisterPopupMenu;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class RegisterSuccessAltClickListener implements
		android.content.DialogInterface.OnClickListener {
    final RegisterPopDialogActivity activity;
	final RegisterPopupMenu menu;

	RegisterSuccessAltClickListener(RegisterPopDialogActivity activity, RegisterPopupMenu menu) {
		super();
		this.activity = activity;
		this.menu = menu;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    MobclickAgent.onEvent(MizheApplication.getApp(), "kRegisterSuccessClick",
                menu.title);
        // The instance returned here is discarded; handleAdClick is then called statically, with
        // the popup activity as context.
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(activity, menu.target, null);
        activity.finish();
	}
}
