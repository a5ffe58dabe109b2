/*
 * Loads a tab's normal and selected icon URLs and combines them into one StateListDrawable on the
 * tab's icon view. loadImages starts both requests. Each callback writes into bitmapCache and
 * loadedCount, and the one that brings loadedCount to 2 builds the drawable from both cached
 * bitmaps.
 */
package com.valsaro.mizhe.module.limittuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;

import java.util.HashMap;
import java.util.Map;

public final class TabIconLoader {
	String normalImageUrl;
	String selectedImageUrl;
	View tabView;
	Context context;
	/**
	 * Counts successful loads from both callbacks; only reaching exactly 2 triggers the drawable
	 * assembly.
	 */
	int loadedCount;
	StateListDrawable stateDrawable = new StateListDrawable();
	Map<String, Bitmap> bitmapCache = new HashMap<>();

	public TabIconLoader(View tabView, String normalImageUrl, String selectedImageUrl, Context context) {
		this.tabView = tabView;
		this.normalImageUrl = normalImageUrl;
		this.selectedImageUrl = selectedImageUrl;
		this.context = context;
	}

	public final void loadImages() {
		FrescoHelper.newRequestWrapper()
				.setUrl(normalImageUrl)
				.setCallback(unselectedCallback)
				.load();
		FrescoHelper.newRequestWrapper()
				.setUrl(selectedImageUrl)
				.setCallback(selectedCallback)
				.load();
	}

	private ImageRequestWrapper.ImageLoadCallback selectedCallback = new SelectedIconCallback(this);
	private ImageRequestWrapper.ImageLoadCallback unselectedCallback = new UnselectedIconCallback(this);
}
