/*
 * Handles taps on a sub-category cell in a category's grid. The tapped AdsMap is read from the
 * parent's adapter and routed by AdsRouter as an ad click. Its "desc" value is then reported to
 * several analytics services. Only the category whose name equals the fixed hot-sale string logs
 * under "hot_cate_click" instead of "cate_click"; the other steps are the same for every category.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.minebex.common.analyse.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

final class ClassifyItemClickListener
		implements AdapterView.OnItemClickListener {

	final ClassifySelectFragment.CategoryAdapter host;

	final ClassifyCategory category;

	ClassifyItemClickListener(
			ClassifySelectFragment.CategoryAdapter host,
			ClassifyCategory category){
		this.host = host;
		this.category = category;
	}

	@Override
	public final void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// The grid's adapter must hold AdsMap items, or this cast throws.
		AdsMap item = (AdsMap) adapter.getItem(position);
		// TextUtils.equals also returns false when the category name is null, so such a category
		// logs as an ordinary cate_click.
		if(TextUtils.equals("热销分类",category.category_name)){
			AnalyticsManager.peekInstance().trackEventInstant(
					"hot_cate_click",
					new ParamsBuilder()
							.put(
									"page",
									CateListSelectFragment.class.getSimpleName())
							.put(
									"cate",item.get("desc"))
							.getParams());
		}else {
			AnalyticsManager.peekInstance().trackEventInstant(
					"cate_click",
					new ParamsBuilder()
							.put(
									"page",
									CateListSelectFragment.class.getSimpleName())
							.put(
									"cate",item.get("desc"))
							.getParams());
		}

		// Navigation is left to AdsRouter, using the activity of the owning adapter.
		AdsRouter.getInstance().handleAdClick(
				host.activity,item,null);
		// The same desc label goes to Umeng, EventReporter and AnalyticsManager, so each records
		// one event per tap.
		MobclickAgent.onEvent(
				host.activity,"kCatgaryClicks",item.get("desc"));
		EventReporter.onEventWithLabel(
				"KClassifyLittlepicture",item.get("desc"));
		AnalyticsManager.peekInstance().trackEventInstant(
				"KClassifyLittlepicture",
				new ParamsBuilder()
						.put(
								"cate",item.get("desc"))
						.getParams());
	}
}
