/*
 * Handles the choice made in the long-press dialog: the first option loads the pressed image's
 * URL, resolved with "640", through FrescoImageLoader and saves it via SaveImageCallback; the
 * second option only dismisses the dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

final class SaveImageDialogClickListener implements DialogInterface.OnClickListener {
	final DisplayImageLongClickListener parentListener;

	SaveImageDialogClickListener(DisplayImageLongClickListener l) {
		this.parentListener = l;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FrescoImageLoader loader;
		// Options are compared by text, not index, so any entry whose text equals the first option
		// also saves the image, and a choice matching neither option does nothing.
		if (TextUtils.equals(parentListener.adapter.activity.options[which], parentListener.adapter.activity.options[0])) {
			loader = new FrescoImageLoader().setSource(FrescoHelper.resolveImageUrl(parentListener.adapter.activity.imageUrls.get(parentListener.position), "640"), new SaveImageCallback(this));
			if (loader != null) {
				loader.load();
			}
			return;
		} else if (TextUtils.equals(parentListener.adapter.activity.options[which], parentListener.adapter.activity.options[1])) {
			dialog.dismiss();
			return;
		}
	}
}
