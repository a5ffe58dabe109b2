/*
 * Builds the ad rows placed at the top of a ListView: a banner that shows the first ad of one ad
 * type, and a strip of four shortcut tiles for another. Each row is a header view added once and
 * then refilled in place. A render clears its container, fetches the current ads from
 * MizheAdsManager and rebuilds; the EventBus handler reruns a render when an enabled AdsConfig
 * arrives for the matching type. The constructor registers with EventBus, so release() must be
 * called to unregister. Clicks go to the listener classes, which read the activity and Umeng
 * fields from this object.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.ads.MizheAdsManager.AdsType;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.views.CustomDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class AdsHeaderManager {
	/**
	 * Package-private so the click listeners can hand it to AdsRouter.
	 */
	Activity activity;
	private LinearLayout headerContainer;
	private LinearLayout shortcutContainer;
	private AdsType headerAdsType ;
	private AdsType shortcutAdsType;
	/**
	 * Shared by both rows: whichever of addHeaderAdsWithKey or addShortcuts ran last sets it, and
	 * every later re-render of either row fetches with that key.
	 */
	private String adsKey;
	/**
	 * Null until setPaddingBottom is called; only the banner uses it, and only when there is an ad
	 * to show.
	 */
	private Rect padding;
	/**
	 * Read at click time by AdsItemTrackClickListener, so setting these after the banner is built
	 * still takes effect.
	 */
	String umengEventId;
	String umengEventLabel;

	public AdsHeaderManager(Activity activity) {
		this.activity = activity;
		EventBus.getDefault().register(this);
	}

	public final void addHeaderAds(ListView listView, AdsType type) {
		addHeaderAdsWithKey(listView, type, null);
	}

	public final void addHeaderAdsWithKey(ListView listView, AdsType type, String key) {
		// The container is kept so that later events can refill it without adding a second header.
		headerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_header_listview, null);
		listView.addHeaderView(headerContainer);
		headerAdsType = type;
		adsKey = key;
		renderHeaderBanner();
	}

	public final void addShortcuts(ListView listView, AdsType type, String key) {
		shortcutContainer = new LinearLayout(activity);
		shortcutContainer.setOrientation(LinearLayout.HORIZONTAL);
		shortcutContainer.setBackgroundResource(R.color.white);
		listView.addHeaderView(shortcutContainer);
		shortcutAdsType = type;
		adsKey = key;
		renderShortcuts();
	}

	private void renderShortcuts() {
		shortcutContainer.removeAllViews();
		List<AdsMap> ads = MizheAdsManager.getInstance().getAds(shortcutAdsType, adsKey);
		// Fewer than four ads hides the strip: it is left empty and its padding is zeroed so it
		// takes no height. When there are four or more, exactly four are shown and the rest are
		// ignored.
		if (ObjectUtils.isNullOrEmpty(ads) || ads.size() < 4) {
			shortcutContainer.setPadding(0, 0, 0, 0);
			return;
		}
		shortcutContainer.setPadding(0, MizheUtils.dpToPx(15.0F), 0, MizheUtils.dpToPx(15.0F));
		int size = 4;
		for (int i = 0; i < size; i++) {
			AdsMap map = ads.get(i);
			View view = LayoutInflater.from(activity).inflate(R.layout.item_home_short_cut, null);
			CustomDraweeView img = (CustomDraweeView) view.findViewById(R.id.iv_main);
			TextView subject = (TextView) view.findViewById(R.id.tv_desc);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights split the row into four equal columns.
			params.weight = 1;
			view.setLayoutParams(params);
			FrescoHelper.loadSmallImage(map.get("img"), img);
			subject.setText(map.get("title"));
			// Shortcut clicks are routed without Umeng tracking, unlike the banner.
			view.setOnClickListener(new AdsItemClickListener(this, map));
			shortcutContainer.addView(view);
		}
	}

	public final void setPaddingBottom(int paddingBottom) {
		// Only stored here; it is applied on the next banner render, so call this before
		// addHeaderAds for it to affect the first render.
		padding = new Rect();
		padding.set(0, 0, 0, paddingBottom);
	}

	private void renderHeaderBanner() {
		// Clearing first keeps repeated renders from stacking banners.
		headerContainer.removeAllViews();
		List<AdsMap> list = MizheAdsManager.getInstance().getAds(headerAdsType, adsKey);
		if (list == null || list.isEmpty()) {
			headerContainer.setPadding(0, 0, 0, 0);
			return;
		}
		if (padding != null) {
			headerContainer.setPadding(padding.left, padding.top, padding.right, padding.bottom);
		}
		// 只展示第一张广告图
		for (AdsMap tmp : list) {
			CustomDraweeView view = new CustomDraweeView(activity);
			int screenWidth = MizheUtils.getScreenWidth();
			int screenHeight;
			// The height keeps the ad's own aspect ratio at full screen width. For example, a
			// 750x300 ad on a 1080 px screen gets 1080*300/750 = 432 px. If either size is 0, the
			// default gives 1080*234/750 = 336 px after integer division.
			if (tmp.getInt("width") != 0 && tmp.getInt("height") != 0) {
				screenHeight = screenWidth * tmp.getInt("height") / tmp.getInt("width");
			} else {
				// 默认广告图的长宽
				screenHeight = screenWidth * 234 / 750;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
			view.setLayoutParams(params);
			// FIT_XY stretches the image to fill the computed box exactly.
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(MizheApplication.getApp().getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
			view.setHierarchy(hierarchy);
			FrescoHelper.loadSmallImage(tmp.get("img"), view);
			headerContainer.addView(view);
			view.setOnClickListener(new AdsItemTrackClickListener(this, tmp));
			break;
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted AdsConfig. At most one row refreshes
	 * per event: if both rows use the same type, the banner branch wins and the shortcuts are not
	 * rebuilt.
	 */
	public final void onEventMainThread(AdsConfig config) {
		if (headerAdsType != null && config.enabled && config.adsType == headerAdsType) {
			renderHeaderBanner();
		} else if (shortcutAdsType != null && config.enabled && config.adsType == shortcutAdsType) {
			renderShortcuts();
		}
	}

	public final void setUmengEvent(String eventId, String eventLabel) {
		umengEventId = eventId;
		umengEventLabel = eventLabel;
	}

	/**
	 * Must be called when the screen goes away, because EventBus keeps a reference to this
	 * registered object, and through it to the activity, until unregister.
	 */
	public final void release() {
		headerContainer = null;
		EventBus.getDefault().unregister(this);
	}
}
