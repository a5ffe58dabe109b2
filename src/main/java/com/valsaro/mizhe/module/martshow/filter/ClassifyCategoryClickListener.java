/*
 * Opens CategoryTabsActivity for a tapped main category, passing the category both as a JSON
 * string and by its name. It then records the tap through the owning adapter's trackItem at the
 * row position, and through EventReporter under the same event key.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ClassifyCategoryClickListener
		implements View.OnClickListener {

	final ClassifySelectFragment.CategoryAdapter host;

	final ClassifyCategory category;

	final int position;

	ClassifyCategoryClickListener(
			ClassifySelectFragment.CategoryAdapter host,
			ClassifyCategory category,
			int position){
		this.host = host;
		this.category = category;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(
				host.activity,CategoryTabsActivity.class);
		// The receiving activity reads these extras under the keys "category" and "category_name".
		intent.putExtra("category",category.toJsonString());
		intent.putExtra("category_name",category.category_name);
		ActivityNavigator.startActivityHold(host.activity,intent);
		host.trackItem(position,"KClassifyBigpicture");
		EventReporter.onEvent("KClassifyBigpicture");
	}
}
