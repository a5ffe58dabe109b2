/*
 * Shows one category of a product-sale list, chosen by the fragment arguments, and turns scroll
 * position into back-to-top events on the EventBus. On the "all" category it can also put a
 * horizontal row of top ads above the list when an enabled AdsConfig event arrives. Lifecycle
 * order matters: onCreate reads the arguments, onViewCreated attaches the scroll listener and
 * registers for events, onActivityCreated loads the first page, and onDestroyView unregisters and
 * releases the ad tracker. recyclerView, spanCount, loadThreshold and lastIndex are shared by the
 * scroll helpers, which the separate scroll listener calls with this fragment.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.ExposureAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.ProductSaleAdapter;
import com.valsaro.mizhe.base.frame.FrameFragment;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.module.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.mizhe.module.pintuan.model.ValueHolder;
import com.valsaro.mizhe.module.pintuan.support.HideBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.IntPair;
import com.valsaro.mizhe.module.pintuan.support.ShowBackTopEvent;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@FragmentTrack
public class ProductSaleHomeFragment extends FrameFragment {

    String apiUrl = "";
    String category = "";
    String description = "";

    /**
     * Multiplies the item id in computeItemOffset; it stays 1 here, so the offset is the raw item
     * id.
     */
    private int spanCount = 1;

    ProductSaleAdapter topAdsAdapter;

    private ProductSaleFrameFragment parentFragment;

    /**
     * Offset at or above which the back-to-top button is shown; below it the button is hidden.
     */
    int loadThreshold = 5;
    /**
     * Upper bound for the offsets that the "all" tab reports as an IntPair instead of a plain show
     * event.
     */
    int lastIndex = 0;

    RecyclerView recyclerView;
    PullToRefreshRecyclerView pullRefreshView;
    private PintuanAdsManager impressionTracker;
    private RecyclerExposureListener pageTracker;

    RecyclerView.OnScrollListener scrollListener = new ProductSaleHomeScrollListener(this);

    /**
     * Example with spanCount 1: if the last visible item's id is 7, the offset is 7, which is at
     * least 5, so ShowBackTopEvent is posted; an id of 3 posts HideBackTopEvent instead.
     */
    static void updateScrollState(ProductSaleHomeFragment fragment) {
        if (fragment.computeItemOffset(fragment.findLastVisiblePosition()) >= fragment.loadThreshold) {
            postLastPageEvent();
        } else {
            postNotLastPageEvent();
        }
    }

    /**
     * Example in the "all" tab with lastIndex 20: offset 7 posts IntPair(7, 20), offset 25 posts
     * ShowBackTopEvent, and offset 3 posts HideBackTopEvent. Other categories never post an
     * IntPair.
     */
    static void updateScrollStateWithPosition(ProductSaleHomeFragment fragment) {
        int offset = fragment.computeItemOffset(fragment.findLastVisiblePosition());
        if (offset >= fragment.loadThreshold) {
            // only the "all" tab reports its position while within the known item count
            if (TextUtils.equals("all", fragment.category) && offset <= fragment.lastIndex) {
                int lastIndex = fragment.lastIndex;
                EventBus.getDefault().post(new IntPair(offset, lastIndex));
            } else {
                postLastPageEvent();
            }
        } else {
            postNotLastPageEvent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing key leaves its field null, which the
        // TextUtils.equals checks on category tolerate.
        Bundle bundle = getArguments();
        apiUrl = (String) bundle.get("api_url");
        category = (String) bundle.get("cat");
        description = (String) bundle.get("desc");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView must already be set when the view is created, or this call fails. Posting a
        // hide event at once starts each new view with the back-to-top button hidden.
        recyclerView.addOnScrollListener(scrollListener);
        EventBus.getDefault().register(this);
        postNotLastPageEvent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops ValueHolder and AdsConfig events from
        // touching a dead RecyclerView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (impressionTracker != null) {
            impressionTracker.release();
        }
    }


    /**
     * Scrolls to the top first so that the reloaded data is shown from its first item.
     */
    private void loadData() {
        this.recyclerView.scrollToPosition(0);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad tracking pauses and resumes with the fragment, so impressions are not counted while
        // it is off screen.
        if (impressionTracker != null) {
            impressionTracker.pauseAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (impressionTracker != null) {
            impressionTracker.resumeAds();
        }
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new ProductSaleHomeViewStrategy(this);
    }

    /**
     * Passes the empty-view click listener to the view strategy under the key "onClickListener".
     */
    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("onClickListener", getEmptyClickListener());
        return params;
    }


    static void postLastPageEvent() {
        EventBus.getDefault().post(new ShowBackTopEvent());
    }

    static void postNotLastPageEvent() {
        EventBus.getDefault().post(new HideBackTopEvent());
    }

    /**
     * A StaggeredGridLayoutManager, a null layout manager or any other kind gives position 0.
     */
    final int findLastVisiblePosition() {
        int lastVisibleItemPosition = 0;
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisibleItemPosition = 0;
        }
        return lastVisibleItemPosition;
    }


    /**
     * Reads the adapter's item id at the position, not the position itself, and scales it by
     * spanCount.
     */
    private int computeItemOffset(int position) {
        return (int) this.recyclerView.getAdapter().getItemId(position) * this.spanCount;
    }

    /**
     * Only scrolls to the top; unlike loadData it does not reload, and it does nothing before the
     * view exists.
     */
    public final void refresh() {
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Every ValueHolder event, whatever it holds, scrolls back to the top and reloads.
     */
    public void onEventMainThread(ValueHolder event) {
        loadData();
    }

    public final void setParentFragment(ProductSaleFrameFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Adds the header only for an enabled Loop config, in the "all" category, and when the manager
     * has a ProductSaleTopAds list. topAdsAdapter must be set by then. The header's inner
     * RecyclerView scrolls horizontally and shows each ad through ProductSaleTopAdapter.
     */
    public void onEventMainThread(AdsConfig config) {
        if (config.enabled && config.adsType == MizheAdsManager.AdsType.Loop) {
            if (TextUtils.equals(this.category, "all")) {
                List<AdsMap> list = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.ProductSaleTopAds);
                if (list != null) {
                    View headView = getActivity().getLayoutInflater().inflate(R.layout.adapter_productsale_top, null);
                    RecyclerView rv = (RecyclerView) headView.findViewById(R.id.rv_productsale_products);
                    LinearLayoutManagerWraper mLayoutManager = new LinearLayoutManagerWraper(mActivity, LinearLayoutManager.HORIZONTAL, false);
                    rv.setLayoutManager(mLayoutManager);
                    ProductSaleTopAdapter adapter = new ProductSaleTopAdapter(this, list);
                    rv.setAdapter(adapter);
                    topAdsAdapter.addHeaderView(headView);
                }
            }
        }
    }

    /**
     * Each call builds a new exposure listener on pullRefreshView and replaces pageTracker. Every
     * call fills the same pageParams map, so all trackers share one extras map.
     */
    @Override
    public List<PageLifecycleListener> getPageListener() {
        ArrayList<PageLifecycleListener> pageLifecycleListeners = new ArrayList<>();
        pageTracker = new RecyclerExposureListener(pullRefreshView);
        pageLifecycleListeners.add(pageTracker);
        pageParams.put("e_name", "品牌特卖_专场_曝光");
        pageParams.put("router", "brand_temai");
        pageTracker.setExtras(pageParams);
        return pageLifecycleListeners;
    }

    /**
     * Field initializers run before any method is called, so getPageListener can use this map even
     * though it is declared below that method.
     */
    private Map<String, String> pageParams = new HashMap<String, String>();


    /**
     * Adapter for the horizontal top-ad row; each item is one AdsMap shown as an image.
     */
    public final class ProductSaleTopAdapter extends ExposureAdapter<AdsMap> {

        public ProductSaleTopAdapter(Fragment fragment, List<AdsMap> adsDatas) {
            super(fragment, adsDatas);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapteritem_productsale_top, parent, false);
            return new TopAdViewHolder(contentView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopAdViewHolder topHolder = (TopAdViewHolder) holder;
            AdsMap adsDataList = data.get(position);
            FrescoHelper.newRequestWrapper()
                    .setUrl(adsDataList.get("img"))
                    .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
                    .into(topHolder.image);
            // The AdsMap is stored as the view's tag so the click listener can find the ad that
            // was tapped.
            topHolder.image.setTag(adsDataList);
            topHolder.image.setOnClickListener(new ProductSaleHomeAdsClickListener(this));
        }

        @Override
        public final int getItemViewType(int position) {
            return 0;
        }

        @Override
        public final int getItemCount() {
            // A null data list counts as empty rather than failing.
            return data == null ? 0 : data.size();
        }

        final class TopAdViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;

            public TopAdViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.iv_productsale_item);
            }
        }

    }

}
