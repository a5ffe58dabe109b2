/*
 * Handles the first-page response for OverseaMartshowActivity's brand sale list. onSuccess
 * replaces the list, fills the share, title and banner fields, sets up the brand story, and
 * enables favoriting when ids are present. onError shows the empty view with a retry button built
 * on OverseaMartshowRetryListener. onComplete ends the pull-to-refresh state.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.OverseaBrandItemList;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.MizheUtils;

final class OverseaMartshowCallback
  implements RequestListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowCallback(OverseaMartshowActivity paramOverseaMartshowActivity)
  {
    this.activity = paramOverseaMartshowActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
    this.activity.pullRefreshListView.onRefreshComplete();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    // The error view replaces the loading bar, and its retry listener holds this callback to reach
    // the activity.
    this.activity.emptyView.setVisibility(View.VISIBLE);
    this.activity.loadingBar.setVisibility(View.GONE);
    this.activity.emptyView.showError(new OverseaMartshowRetryListener(this));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    OverseaBrandItemList localOverseaBrandItemList = (OverseaBrandItemList)paramObject;
    this.activity.emptyView.setVisibility(View.GONE);
    this.activity.loadingBar.setVisibility(View.GONE);
    this.activity.storyView.setVisibility(View.VISIBLE);
    this.activity.bannerContainer.setVisibility(View.GONE);
    // Clearing both the adapter and the backing list and resetting currentPage to 1 makes this a
    // full replacement, so load-more continues from page 1.
    this.activity.itemAdapter.clear();
    this.activity.items.clear();
    this.activity.currentPage = 1;
    if ((localOverseaBrandItemList.mOverseaItems != null) && (!localOverseaBrandItemList.mOverseaItems.isEmpty()))
    {
      this.activity.items.addAll(localOverseaBrandItemList.mOverseaItems);
      // The list is non-empty here, so the first item's image can serve as the share image.
      this.activity.mShareImageUrl = localOverseaBrandItemList.mOverseaItems.get(0).mImg;
      this.activity.shareTitle = localOverseaBrandItemList.mTitle;
      this.activity.description = localOverseaBrandItemList.mDesc;
      this.activity.countryName = localOverseaBrandItemList.mCountryName;
      this.activity.brandName = localOverseaBrandItemList.mBrand;
      this.activity.minPrice = localOverseaBrandItemList.mPrice;
      if (this.activity.mActionBar != null) {
        this.activity.mActionBar.setTitle(this.activity.brandName + "特卖专场");
      }
      // timestamp takes the first item's begin time; the collect callback later stores it as the
      // event's beginTime.
      this.activity.timestamp = this.activity.items.get(0).mBeginTime;
      // More pages exist while fewer items are held than the server's total, e.g. 20 items of 45
      // sets mHasMore true.
      if (this.activity.items.size() < localOverseaBrandItemList.mCount) {
        this.activity.mHasMore = true;
      } else {
        this.activity.mHasMore = false;
      }
      // The banner is sized only when a main image and both dimensions are present; a positive
      // width also keeps the division below from dividing by zero.
      if ((!TextUtils.isEmpty(localOverseaBrandItemList.mMainImg)) && (localOverseaBrandItemList.mImgHeight > 0) && (localOverseaBrandItemList.mImgWidth > 0))
      {
        // scale the header image to the screen width, keeping its aspect ratio
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MizheUtils.getScreenWidth() * localOverseaBrandItemList.mImgHeight / localOverseaBrandItemList.mImgWidth);
        // With a 1080-pixel screen and a 750x300 image, the height is 1080*300/750 = 432 pixels;
        // the integer product is taken before dividing.
        this.activity.bannerImage.setLayoutParams(localLayoutParams);
        this.activity.bannerContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(localOverseaBrandItemList.mCountryName)) {
          this.activity.bannerCountryName.setText(String.format("%s直采", new Object[] { localOverseaBrandItemList.mCountryName }));
        }
        this.activity.bannerBrandDesc.setText(localOverseaBrandItemList.mDesc);
        // The separator is hidden if either the country name or the description is empty; nothing
        // here makes it visible again.
        if ((TextUtils.isEmpty(localOverseaBrandItemList.mCountryName)) || (TextUtils.isEmpty(localOverseaBrandItemList.mDesc))) {
          this.activity.bannerLine.setVisibility(View.GONE);
        }
        FrescoHelper.loadSmallImage(localOverseaBrandItemList.mMainImg, this.activity.bannerImage);
      }
      if (!TextUtils.isEmpty(localOverseaBrandItemList.mBrandStory))
      {
        // Both the expanded and the two-line text views get the story, and the arrow decision is
        // posted to the short view so it runs after its lines are measured.
        this.activity.storyView.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.white));
        this.activity.storyMaxText.setText(localOverseaBrandItemList.mBrandStory);
        this.activity.storyMinText.setText(localOverseaBrandItemList.mBrandStory);
        this.activity.storyMinText.post(new OverseaMartshowBrandStoryRunnable(this));
      }
      else
      {
        // Without a story, the story header is removed from the list even though it was made
        // visible above.
        this.activity.pullRefreshListView.getRefreshableView().removeHeaderView(this.activity.storyView);
      }
    }
    else
    {
      // A missing or empty item list shows the no-data text and stops further paging.
      this.activity.emptyView.setVisibility(View.VISIBLE);
      this.activity.emptyView.showEmptyText("暂无数据", -1, null);
      this.activity.mHasMore = false;
    }
    // Favoriting is enabled only when both ids are nonzero, and this check runs even when the item
    // list was empty.
    if ((localOverseaBrandItemList.mEventId != 0) && (localOverseaBrandItemList.mBrandId != 0))
    {
      this.activity.mCollectionEventId = localOverseaBrandItemList.mEventId;
      this.activity.mCollectionBrandId = localOverseaBrandItemList.mBrandId;
      this.activity.favoriteEnabled = true;
      // The collected flag, 1 or 0, comes from the locally stored collection, not from the
      // response.
      if (CollectionPrefs.containsMibeiEvent(this.activity, this.activity.mCollectionBrandId)) {
        this.activity.collected = 1;
      } else {
        this.activity.collected = 0;
      }
      this.activity.subtitle = localOverseaBrandItemList.mPromotion;
      this.activity.invalidateOptionsMenu();
    }
    this.activity.itemAdapter.notifyDataSetChanged();
  }
}
