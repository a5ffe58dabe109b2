/*
 * Configures the paged RecyclerView for the product-sale home fragment. It supplies the request
 * for each page, the adapter, the layout manager, an optional ad header and the data callback.
 * After the base view is built, it hands the recycler view, the pull-refresh view and the adapter
 * to the fragment. The callback it creates writes back into this object's page, dataList and
 * hasMore.
 */
package com.valsaro.mizhe.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.ProductSaleAdapter;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MartshowNewList;
import com.valsaro.mizhe.model.net.request.GetProductSaleListRequest;
import com.valsaro.mizhe.module.pintuan.fragment.LinearLayoutManagerWraper;

import java.util.List;

final class ProductSaleHomeViewStrategy extends PageRecycleView<Object, MartshowNewList>
{
  /**
   * Owning fragment; its category, description, apiUrl and activity feed the builders below.
   */
  final ProductSaleHomeFragment fragment;

  ProductSaleHomeViewStrategy(ProductSaleHomeFragment paramProductSaleHomeFragment)
  {
    this.fragment = paramProductSaleHomeFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  // Lets the data callback mark that no more pages are available.
  static boolean clearHasMore(ProductSaleHomeViewStrategy paramProductSaleHomeViewStrategy)
  {
    // Returns false, the same value just written to hasMore.
    paramProductSaleHomeViewStrategy.hasMore = false;
    return false;
  }

  @Override
  protected final RequestListener<MartshowNewList> createCallback()
  {
    // Each call makes a new callback bound to this strategy.
    return new ProductSaleHomeDataCallback(this);
  }

  @Override
  public final View createHeaderView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // The ad header appears only when the category is exactly "all" and the ads manager returns a
    // list; otherwise the null return means no header.
    if (TextUtils.equals(this.fragment.category, "all"))
    {
      // An empty but non-null list still inflates the header.
      List<AdsMap> localList = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.ProductSaleTopAds);
      if (localList != null)
      {
        View localView = paramLayoutInflater.inflate(R.layout.adapter_productsale_top, paramViewGroup, false);
        RecyclerView localRecyclerView = (RecyclerView)localView.findViewById(R.id.rv_productsale_products);
        // Orientation 0 is horizontal and the layout is not reversed, so the ads scroll sideways.
        localRecyclerView.setLayoutManager(new LinearLayoutManagerWraper(this.fragment.mActivity, 0, false));
        // ProductSaleTopAdapter is an inner class, so it is created through the fragment instance.
        localRecyclerView.setAdapter(this.fragment.new ProductSaleTopAdapter(this.fragment, localList));
        return localView;
      }
    }
    return null;
  }

  @Override
  protected final LoadMoreAdapter<Object> createAdapter()
  {
    // The adapter is stored in recyclerAdapter before it is returned. createView later casts that
    // field to ProductSaleAdapter, so it must stay that type.
    this.recyclerAdapter = new ProductSaleAdapter(this.fragment);
    ((ProductSaleAdapter)this.recyclerAdapter).setTitle(this.fragment.category);
    ((ProductSaleAdapter)this.recyclerAdapter).setSubtitle(this.fragment.description);
    return this.recyclerAdapter;
  }

  @Override
  protected final RecyclerView.LayoutManager createLayoutManager()
  {
    // The product list itself scrolls vertically, unlike the horizontal ad row in the header.
    LinearLayoutManagerWraper localLinearLayoutManagerWraper = new LinearLayoutManagerWraper(this.fragment.getActivity());
    localLinearLayoutManagerWraper.setOrientation(LinearLayoutManager.VERTICAL);
    return localLinearLayoutManagerWraper;
  }

  @Override
  public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // The fields copied below are read only after the base view is built.
    View localView = super.createView(paramLayoutInflater, paramViewGroup);
    this.fragment.recyclerView = this.recyclerView;
    this.fragment.pullRefreshView = this.refreshRecyclerView;
    this.fragment.topAdsAdapter = ((ProductSaleAdapter)this.recyclerAdapter);
    return localView;
  }

  @Override
  protected final Request2<MartshowNewList> loadPage(int paramInt)
  {
    // Each page request is built from the fragment's apiUrl with the requested page number.
    GetProductSaleListRequest localGetProductSaleListRequest = new GetProductSaleListRequest(this.fragment.apiUrl);
    localGetProductSaleListRequest.setPage(paramInt);
    return localGetProductSaleListRequest;
  }
}
