/*
 * Success callback for a tab's selected-state icon. It stores the bitmap under selectedImageUrl in
 * the shared TabIconLoader and counts it toward the two loads expected. It mirrors
 * UnselectedIconCallback, so whichever of the two finishes second assembles the StateListDrawable
 * and sets it on the tab's icon view.
 */
package com.valsaro.mizhe.module.limittuan;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;

final class SelectedIconCallback implements ImageRequestWrapper.ImageLoadCallback {
	final TabIconLoader iconLoader;

	SelectedIconCallback(TabIconLoader iconLoader) {
		this.iconLoader = iconLoader;
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		iconLoader.loadedCount++;
		iconLoader.bitmapCache.put(iconLoader.selectedImageUrl, bitmap);
		if (iconLoader.loadedCount == 2) {
			// The selected state is added before the empty state set because a StateListDrawable
			// uses the first matching entry, and the empty set matches every state.
			iconLoader.stateDrawable.addState(new int[]{android.R.attr.state_selected},
					new BitmapDrawable(iconLoader.context.getResources(),
							iconLoader.bitmapCache.get(iconLoader.selectedImageUrl)));
			iconLoader.stateDrawable.addState(new int[]{},
					new BitmapDrawable(iconLoader.context.getResources(),
							iconLoader.bitmapCache.get(iconLoader.normalImageUrl)));
			ImageView icon = ((ImageView) iconLoader.tabView.findViewById(R.id.icon));
			icon.setImageDrawable(iconLoader.stateDrawable);
		}
	}

	@Override
	public final void onFailure() {

	}
}
