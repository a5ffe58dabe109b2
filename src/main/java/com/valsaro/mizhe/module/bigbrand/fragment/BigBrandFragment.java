/*
 * Shows the big brand list screen. onCreateView builds a ListViewManager list with an ad header, a
 * spacer header, a custom top bar and a BigBrandAdapter, then calls onRetry for the first page.
 * ListViewManager calls back onRetry and onLoadMore; each finishes any running GetBigBrandReq,
 * lets listHelper fill the paging parameters and queues a new one. Results flow into
 * BigBrandDataCallback, which updates the adapter and listHelper. When the fragment disappears, it
 * reports the ids of the items seen so far to analytics.
 */
package com.valsaro.mizhe.module.bigbrand.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.bigbrand.adapter.BigBrandAdapter;
import com.valsaro.mizhe.module.bigbrand.request.GetBigBrandReq;
import com.valsaro.mizhe.utils.AdsHeaderManager;
import com.valsaro.mizhe.utils.ListViewManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ValueSink;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.HashMap;
import java.util.List;

/**
 * Big brand fragment.
 */
public class BigBrandFragment extends BaseFragment implements ListViewManager.ListViewCallback {
  /**
   * Package-private so BigBrandDataCallback can update the list and its auto-load state.
   */
  BigBrandAdapter adapter;
  ListViewManager listHelper;
  private AdsHeaderManager adsHelper;
  private GetBigBrandReq request;
  /**
   * Created with the fragment instance itself, before any view exists, and handed to listHelper as
   * its data listener.
   */
  private ValueSink dataCallback = new BigBrandDataCallback(this);
  private SimpleTopBar topBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, null);
    listHelper = new ListViewManager(getActivity(), mFragmentView);
    listHelper.initViews();
    listHelper.setCallback(this);
    listHelper.setDataListener(dataCallback);
    listHelper.resetPageSize();

    adsHelper = new AdsHeaderManager(getActivity());
    adsHelper.addHeaderAds(listHelper.getListView(), MizheAdsManager.AdsType.TuanBigbrandBanner);

    adapter = new BigBrandAdapter(getActivity());
    listHelper.getListView().setAdapter(adapter);

    // A 6dp divider-colored header separates the ad header from the first row; it also counts
    // toward the getHeaderViewsCount used in onFragmentDisappear.
    View topSpacer = new View(mApp);
    AbsListView.LayoutParams lp =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MizheUtils.dpToPx(6.0F));
    topSpacer.setBackgroundResource(R.color.divider);
    topSpacer.setLayoutParams(lp);
    listHelper.getListView().addHeaderView(topSpacer);
    listHelper.initBackToTop();

    topBar = (SimpleTopBar)findViewById(R.id.top_bar);
    topBar.setVisibility(View.VISIBLE);
    topBar.reset();
    topBar.setBarColor("#f9f9f9");

    View topView = LayoutInflater.from(getActivity()).
            inflate(R.layout.item_palm_seckill_header, null);
    topView.findViewById(R.id.iv_category).setVisibility(View.GONE);
    ((TextView)topView.findViewById(R.id.tv_title)).setText("品牌抢购");
    // The back button appears only when the fragment is hosted outside HomeActivity.
    if(!(getActivity() instanceof HomeActivity)){
      View back = topView.findViewById(R.id.ll_btn_back);
      back.setVisibility(View.VISIBLE);
      back.setOnClickListener(new BackClickListener(this));
    }
    topBar.setCustomViewEnabled(true);
    topBar.setCustomView(topView);

    onRetry();

    return mFragmentView;
  }

  @Override
  public final void onRetry() {
    // Any request still held is finished and dropped before a new one is built, so only the newest
    // request is kept.
    if (request != null) {
      request.finish();
      request = null;
    }
    request = new GetBigBrandReq();
    // Refresh parameters come from listHelper here, while onLoadMore asks for load-more
    // parameters; otherwise the two methods are the same.
    listHelper.applyRefreshParams(request);
    addRequestToQueue(request);
  }

  @Override
  public final void onLoadMore() {
    if (request != null) {
      request.finish();
      request = null;
    }
    request = new GetBigBrandReq();
    listHelper.applyLoadMoreParams(request);
    addRequestToQueue(request);
  }

  @Override
    public void onDestroyView() {
    super.onDestroyView();
    if (listHelper != null) {
      listHelper.clearAnnotatedFields();
    }
    if (adsHelper != null) {
      adsHelper.release();
    }
  }

  @Override
  public void onFragmentDisappear() {
    super.onFragmentDisappear();
    try {
      int lastPos = listHelper.getListView().getLastVisiblePosition();
      int headerCount = listHelper.getListView().getHeaderViewsCount();

      // Header rows shift list positions; for example, a last visible position of 5 with 2 headers
      // maps to adapter items 0 to 3.
      lastPos -= headerCount;

      if (lastPos >= 0) {
        StringBuilder ids = new StringBuilder();
        List<TuanItem> infos = adapter.getItems();
        for (int pos = 0; pos <= lastPos; pos++) {
          TuanItem ii = infos.get(pos);
          ids.append(ii.mIId + ",");
        }
        // lastPos >= 0 means the loop ran at least once, so there is a trailing comma to cut off.
        String idStr = ids.substring(0, ids.length() - 1);
        if (!TextUtils.isEmpty(idStr)) {
          HashMap<String, Object> listShowParams = new HashMap<>();
          listShowParams.put("tab", "品牌抢购");
          listShowParams.put("ids", idStr);
          listShowParams.put("page", this.getClass().getSimpleName());
          AnalyticsManager.peekInstance().trackEvent("list_show", listShowParams);
        }
      }
    } catch (Exception e) {
      // Any exception is printed, and the list_show event is not sent.
      e.printStackTrace();
    }
  }
}
