/*
 * Turns menu actions into activity operations: another shake, finishing the activity, or opening
 * the share dialog. A true result tells the menu click listeners to skip ad routing.
 */
package com.valsaro.mizhe.module.shake;

import android.text.TextUtils;

final class DialogMenuListener implements ShakeDialogHelper.MenuActionListener{
	final ShakeActivity owner;
	DialogMenuListener(ShakeActivity activity){
		owner = activity;
	}
	
	@Override
	public final boolean handleAction(String action) {
		boolean handled = false;
		if (TextUtils.equals(action, "shake_again")){
			owner.shakeDetector.triggerShake();
			handled = true;
		}else if(TextUtils.equals(action, "close")){
			owner.finish();
			handled = true;
		}else if(TextUtils.equals(action, "share")){
			owner.openShareDialog(owner);
			handled = true;
		}
		// With exactly one menu the dialog is closed here, even when the action was not
		// recognised.
		if (owner.shakeModel.mMenus.size() == 1){
			owner.shakeDialog.dismiss();
		}
		return handled;
	}
}
