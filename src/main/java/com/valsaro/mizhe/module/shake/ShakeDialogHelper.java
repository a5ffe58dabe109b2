/*
 * Bundles the activity context with a MenuActionListener, so each dialog click listener can route
 * actions and cast the context to an Activity.
 */
package com.valsaro.mizhe.module.shake;

import android.content.Context;

public final class ShakeDialogHelper {
	Context context;

	public ShakeDialogHelper(Context context) {
		this.context = context;
	}

	public final void setListener(MenuActionListener l) {
		this.listener = l;
	}

	MenuActionListener listener;

	public interface MenuActionListener {
		public boolean handleAction(String type);
	}
}
