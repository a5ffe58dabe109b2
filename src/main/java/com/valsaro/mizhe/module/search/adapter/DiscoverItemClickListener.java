/*
 * Handles a tap on one product cell of the search or category grid. It first reports an analytics
 * event chosen by the owning adapter's analyseType. It then builds a ProductInfo from the tapped
 * TuanItem and opens the product detail screen from the adapter's activity. The adapter creates
 * one instance per bound cell, capturing that cell's item and position.
 */
package com.valsaro.mizhe.module.search.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.PassMartPromotionActivity;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.search.DiscoverSearchActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class DiscoverItemClickListener implements View.OnClickListener {
	final DiscoverSearchAdapter owner;
	final TuanItem item;
	final int position;
	
	DiscoverItemClickListener(DiscoverSearchAdapter owner, TuanItem item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// analyseType is read at click time, so a later setAnalyseType call changes what existing
		// cells report. PassMart has no case here and falls to default, so it sends no event, but
		// navigation below still runs for every type.
		switch (owner.analyseType) {
		case Discover:
			MobclickAgent.onEvent(owner.activity, "kSearchResultClicks");

			// position is the adapter index captured when the cell was bound, not one looked up
			// when the tap happens.
			ParamsBuilder payload = new ParamsBuilder()
				  .put("page", DiscoverSearchActivity.class.getSimpleName())
				  .put("event_id", Integer.valueOf(item.mEId))
				  .put("id", Integer.valueOf(item.mIId))
				  .put("position", Integer.valueOf(position));
			AnalyticsManager.peekInstance().trackEventInstant("search_product_click", payload.getParams());
			break;
		case SecondCategory:
			EventReporter.onEvent("KClassifyList");
			owner.trackItem(position, "KClassifyList");
			break;
		case Category:
			MobclickAgent.onEvent(owner.activity, "kDiscoveryItemsClick");
			
			payload = new ParamsBuilder()
				  .put("page", DiscoverSearchActivity.class.getSimpleName())
				  .put("event_id", Integer.valueOf(item.mEId))
				  .put("id", Integer.valueOf(item.mIId))
				  .put("position", Integer.valueOf(position));
			AnalyticsManager.peekInstance().trackEventInstant("cate_product_click", payload.getParams());
			break;
		default:
			break;
		}
		
		// Only the id, vid and event type are carried over; the flag marks launches from a
		// PassMartPromotionActivity.
		ProductInfo info = new ProductInfo();
		info.mIId = item.mIId;
		info.mVid = item.mVId;
		info.mEventType = item.mEventType;
		if (owner.activity instanceof PassMartPromotionActivity) {
			info.isFromPassMartActivity = true;
		}
		ActivityNavigator.openProductDetailInfo(owner.activity, info);
	}
}
