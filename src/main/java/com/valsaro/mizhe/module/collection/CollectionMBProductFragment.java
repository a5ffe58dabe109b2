/*
 * Shows the user's favourited products in a pull-to-refresh list with four status tabs: all, on
 * sale, upcoming and ended. requestList queues paged list requests, and ProductLoadCallback
 * receives their replies. updateTabs sorts items into three status lists by sale time, and
 * refreshTabs loads the selected tab's list into the adapter. In edit mode the user ticks rows,
 * and deleteSelected sends their product ids as one comma-joined string, with
 * ProductDeleteCallback receiving the reply. A drop-down panel holding the tabs is opened and
 * closed with slide, fade and arrow-rotation animations.
 */
package com.valsaro.mizhe.module.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CollectionMBProductList;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.model.net.request.DeleteMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetMBCollectionListRequest;
import com.valsaro.mizhe.module.collection.adapter.ProductAdapter;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 米呗收藏夹（商品）
 */
public class CollectionMBProductFragment extends BaseFragment {
    /**
     * Used as the page size for every list request, whether it is a reset or a next page.
     */
    private static final int LOAD_PAGE_SIZE = 100;

    @FieldAnnotation
    PullToRefreshListView listView;

    @FieldAnnotation
    EmptyView emptyView;

    @FieldAnnotation
    LoadingDialog loadingDialog;

    /**
     * Holds only the selected tab's list, so row positions used in edit mode and deletion index
     * into this list and not into items.
     */
    ProductAdapter adapter;
    /**
     * At most one list request is kept; requestList either finishes the running one (reset) or
     * returns and leaves it running.
     */
    GetMBCollectionListRequest listRequest;
    @FieldAnnotation
    LinearLayout footerLayout;
    boolean initialized;
    @FieldAnnotation
    View loadingView;

    @FieldAnnotation
    private TextView menuTitle;

    @FieldAnnotation
    private ImageView arrowView;

    @FieldAnnotation
    View topView;

    @FieldAnnotation
    View typeLayout;

    @FieldAnnotation
    TextView allTab;
    @FieldAnnotation
    TextView ingTab;
    @FieldAnnotation
    TextView readyTab;
    @FieldAnnotation
    TextView finishTab;

    /**
     * requestList asks for page + 1 when loading more, so this must hold the last page received.
     */
    int page;
    int loadedPage = 0;
    int totalCount = 0;

    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    /**
     * Every loaded favourite, whatever its status; the 'all' tab count is its size, and the
     * activity refuses edit mode while it is empty.
     */
    public List<FavorItem> items = new ArrayList<>();
    /**
     * The three status lists are cleared and rebuilt by updateTabs each time it gets a non-null
     * list.
     */
    List<FavorItem> ingItems = new ArrayList<>();
    List<FavorItem> readyItems = new ArrayList<>();
    List<FavorItem> finishItems = new ArrayList<>();
    /**
     * View id of the selected tab; refreshTabs switches on it and updateTabs recolours that view,
     * so it must be one of the four tab ids.
     */
    int currentTabId = R.id.tv_all;

    /**
     * These listeners are built in field initialisers and keep a reference to this fragment, which
     * they use to reach its state.
     */
    private RequestListener<CollectionMBProductList> listListener = new ProductLoadCallback(this);
    private RequestListener<CommonData> deleteListener = new ProductDeleteCallback(this);

    private AbsListView.OnScrollListener scrollListener = new ProductScrollListener(this);
    View.OnClickListener loadMoreClickListener = new ProductLoadMoreClickListener(this);
    View.OnClickListener goHomeListener = new ProductHomeClickListener(this);

    // 按开售时间把收藏分到“正在特卖”“即将开始”“已结束”，并刷新各标签的数量
    static void updateTabs(CollectionMBProductFragment fragment, List<FavorItem> list) {
        // A null list leaves the three status lists as they were. The labels and the
        // adapter are still refreshed. The "全部" count always comes from items, not from list.
        if (list != null) {
            fragment.readyItems.clear();
            fragment.ingItems.clear();
            fragment.finishItems.clear();
            for (FavorItem item : list) {
                // The checks run in order and the first match wins: any 'mall' event is on sale
                // whatever its times. For other items, elapsed since gmtBegin of -10 makes the
                // item upcoming; elapsed since begin 5 with elapsed since end -3 makes it on sale;
                // elapsed since end 0 or more makes it ended.
                if (TextUtils.equals("mall", item.eventType)) {
                    fragment.ingItems.add(item);
                    continue;
                }
                if (TimeUtils.elapsedSince(item.gmtBegin) < 0L) {
                    fragment.readyItems.add(item);
                    continue;
                }
                if (TimeUtils.elapsedSince(item.gmtBegin) >= 0L && TimeUtils.elapsedSince(item.gmtEnd) < 0L) {
                    fragment.ingItems.add(item);
                    continue;
                }
                fragment.finishItems.add(item);
            }
        }
        fragment.allTab.setText("全部商品 (" + fragment.items.size() + ")");
        ((TextView) fragment.findViewById(fragment.currentTabId))
                .setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        fragment.ingTab.setText("正在特卖 (" + fragment.ingItems.size() + ")");
        fragment.readyTab.setText("即将开始 (" + fragment.readyItems.size() + ")");
        fragment.finishTab.setText("已结束 (" + fragment.finishItems.size() + ")");
        // The lists must be split before refreshTabs runs, because it copies the selected tab's
        // list into the adapter and sets the menu title from the label set above.
        fragment.refreshTabs();
    }

    // 从全部收藏中移除列表里所选位置上的商品
    static void removeSelectedItems(CollectionMBProductFragment fragment, List<Integer> positions) {
        // Positions index adapter.getItems(), which is the list of the current tab rather than
        // items. The objects are collected first and removed afterwards, so removing one cannot
        // shift the positions still to be read.
        List<FavorItem> selected = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            selected.add(fragment.adapter.getItems().get(positions.get(i)));
        }
        for (int i = 0; i < selected.size(); i++) {
            // Only items changes here; the status lists and the adapter keep the removed objects
            // until updateTabs and refreshTabs run again.
            fragment.items.remove(selected.get(i));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity(), R.string.loading);

        // The arrow turns about its centre between 0 and -180 degrees, and fillAfter keeps it at
        // the end angle once each 300 ms rotation finishes.
        arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setDuration(300);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation.setDuration(300);
        arrowDownAnimation.setFillAfter(true);

        // The panel slides in from one full screen height above its place and slides back up by
        // the same distance.
        slideInAnimation = new TranslateAnimation(0, 0, -MizheUtils.getScreenHeight(), 0);
        slideInAnimation.setDuration(300);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(0, 0, 0, -MizheUtils.getScreenHeight());
        slideOutAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);

        // The fade animations carry the listeners; the slide and arrow animations have none.
        fadeInAnimation.setAnimationListener(new ProductFadeListener(this));
        fadeOutAnimation.setAnimationListener(new ProductAnimationListener(this));
    }

    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentView is assigned first because the view lookups below depend on the inflated
        // layout.
        mFragmentView = inflater.inflate(R.layout.fragment_collection_product, container, false);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestList(true);
            }
        });
        menuTitle = (TextView) mFragmentView.findViewById(R.id.tv_menu_title);
        arrowView = (ImageView) mFragmentView.findViewById(R.id.iv_up_down_arrow);
        // Starting the up rotation sets the arrow to match the closed panel.
        arrowView.startAnimation(arrowUpAnimation);
        topView = mFragmentView.findViewById(R.id.top_view);
        typeLayout = mFragmentView.findViewById(R.id.type_layout);

        // The panel starts closed, so isTypeLayoutShown is false until toggleTypeLayout opens it.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);

        allTab = (TextView) mFragmentView.findViewById(R.id.tv_all);
        ingTab = (TextView) mFragmentView.findViewById(R.id.tv_ing);
        readyTab = (TextView) mFragmentView.findViewById(R.id.tv_ready);
        finishTab = (TextView) mFragmentView.findViewById(R.id.tv_finish);
        allTab.setOnClickListener(tabListener);
        ingTab.setOnClickListener(tabListener);
        readyTab.setOnClickListener(tabListener);
        finishTab.setOnClickListener(tabListener);
        listView.getRefreshableView().setOnScrollListener(scrollListener);
        // The footer spinner is wrapped in a LinearLayout added once as the list footer, and
        // requestList shows or hides it per request.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.VISIBLE);
        initialized = true;
        footerLayout = new LinearLayout(getActivity());
        footerLayout.addView(loadingView);
        listView.getRefreshableView().addFooterView(footerLayout);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view shows a fetching hint until the first reply, and the list uses it as its
        // empty view.
        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.hint_fetching, -1, -1, null);
        listView.setEmptyView(emptyView);
        adapter = new ProductAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        mFragmentView.findViewById(R.id.ll_switch_layout).setOnClickListener(switchListener);
        typeLayout.setOnClickListener(switchListener);
        // The first load runs as a reset each time the view is created.
        requestList(true);
        return mFragmentView;
    }

    final void requestList(boolean reset) {
        // A reset supersedes a running request, while a load-more call made during a running
        // request is dropped.
        if (listRequest != null && !listRequest.isFinished) {
            if (reset) {
                listRequest.finish();
            } else {
                return;
            }
        }

        listRequest = new GetMBCollectionListRequest();
        if (reset) {
            // A reset asks for page 1 with the footer spinner hidden; a load-more asks for the
            // next page with the spinner shown.
            listRequest.setPage(1);
            loadingView.setVisibility(View.GONE);
        } else {
            listRequest.setPage(page + 1);
            loadingView.setVisibility(View.VISIBLE);
        }
        listRequest.setPageSize(LOAD_PAGE_SIZE);
        listRequest.setRequestListener(listListener);
        addRequestToQueue(listRequest);
        // The empty view is switched to its loading state for every request, reset or not.
        emptyView.showLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An unfinished list request is finished and the reference cleared, so the next
        // requestList starts a fresh one.
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
    }

    /**
     * These lists and itemIds are rebuilt by each deleteSelected call.
     */
    private DeleteMBCollectionRequest deleteRequest;
    private List<Integer> productIds = new ArrayList<>();
    List<Integer> iids = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    private String itemIds = "";

    public final void startEdit() {
        adapter.setEditMode(true);
        // Pull-to-refresh is turned off while editing, since ticked positions index the adapter's
        // current rows.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.notifyDataSetChanged();
    }

    public final void exitEdit() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Checked states are cleared on leaving edit mode, so the next edit session starts with no
        // row ticked.
        adapter.clearCheckedStates();
    }

    public final boolean isEditing() {
        // Returns false before onCreateView has built the adapter, which lets the activity ask at
        // any time.
        return adapter == null ? false : adapter.isEditMode();
    }

    /**
     * 删除所勾选的
     */
    public final void deleteSelected() {
        // The keys of the checked states are used as positions into adapter.getItems(). selectedPositions is
        // kept for later use.
        productIds.clear();
        iids.clear();
        selectedPositions.clear();

        List<FavorItem> products = adapter.getItems();
        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedStates().entrySet()) {//按选中的个数放入集合
            if (entry.getValue()) {
                productIds.add(products.get(entry.getKey()).productId);
                iids.add(products.get(entry.getKey()).iid);
                selectedPositions.add(entry.getKey());
            }
        }
        // The ids are joined in the order the checked-states map yields them; for example, ids 12,
        // 7 and 30 give "12,7,30".
        if (productIds.size() > 0) {
            if (productIds.size() == 1) {
                itemIds = "" + String.valueOf(productIds.get(0));
            } else if (productIds.size() > 1) {
                itemIds = "" + String.valueOf(productIds.get(0));
                for (int i = 1; i < productIds.size(); i++)
                    itemIds += "," + String.valueOf(productIds.get(i));
            }
        }

        // With nothing ticked, only a toast is shown and no request is sent.
        if (productIds.size() > 0) {
            deleteRequest = new DeleteMBCollectionRequest();
            deleteRequest.setItemIds(itemIds).setRequestListener(deleteListener);
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            addRequestToQueue(deleteRequest);
        } else
            ToastUtils.showToast("请选择您要删除的收藏!", Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the selected tab's rows are compared against the stored product list, and this
        // local list hides the iids field.
        List<Integer> iids = new ArrayList<>();
        for (FavorItem item : adapter.getItems()) {
            iids.add(item.iid);
        }
        if (!CollectionPrefs.hasSameMibeiProducts(getActivity(), iids)) {
            // A refresh starts only when the stored products differ from the rows shown.
            listView.setRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void refreshTabs() {
        // The menu title copies the selected tab's label, count included.
        menuTitle.setText(((TextView) findViewById(currentTabId)).getText());
        adapter.clear();
        switch (currentTabId) {
            case R.id.tv_all: {
                adapter.addItems(items);
                break;
            }
            case R.id.tv_ing: {
                adapter.addItems(ingItems);
                break;
            }
            case R.id.tv_ready: {
                adapter.addItems(readyItems);
                break;
            }
            case R.id.tv_finish: {
                adapter.addItems(finishItems);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // An empty tab swaps in the no-favourites view with a button wired to goHomeListener.
        if (adapter.isEmpty()) {
            emptyView.showWithDefaults(R.mipmap.img_favorite_none, R.string.collection_mibei_product_empty, -1, R.string.go_to_home, goHomeListener);
        }
    }

    /**
     * The same listener is set on ll_switch_layout and on typeLayout.
     */
    View.OnClickListener switchListener = new ProductReloadClickListener(this);
    View.OnClickListener tabListener = new ProductStatusTabClickListener(this);
    /**
     * While this is false, toggleTypeLayout does nothing.
     */
    boolean toggleEnabled = true;

    public final boolean isTypeLayoutShown() {
        // The panel counts as shown while topView is visible, which includes the hide animation,
        // because hideTypeLayout does not change visibility.
        return topView.getVisibility() == View.VISIBLE;
    }

    public final void toggleTypeLayout() {
        if (!toggleEnabled)
            return;
        if (topView.getVisibility() == View.VISIBLE) {
            hideTypeLayout();
        } else {
            // Both views are made visible before their animations start, so the animations have
            // something to draw.
            topView.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);

            typeLayout.startAnimation(fadeInAnimation);
            topView.startAnimation(slideInAnimation);
            arrowView.startAnimation(arrowDownAnimation);
        }

    }

    final void hideTypeLayout() {
        // Only the animations are started here; the views stay visible when this method returns.
        typeLayout.startAnimation(fadeOutAnimation);
        topView.startAnimation(slideOutAnimation);
        arrowView.startAnimation(arrowUpAnimation);
    }
}
