/*
 * Shows the user's collected brand events in a pull-to-refresh list that a tab strip filters into
 * all, ongoing and upcoming shows. onCreateView wires the views and starts loadFirstPage; page
 * results go to the listener fields, and splitShowsByStatus then updateList rebuild the sublists,
 * tab counts and adapter contents from allShows and selectedTabId. Only one list request is kept
 * in mbCollectionRequest: each new load finishes the previous one first. In edit mode,
 * deleteSelected turns the adapter's checked positions into brand ids and sends one delete
 * request, and removeDeletedShows drops those ids from allShows. toggleFilter and hideFilter
 * animate the tab panel and the arrow.
 */
package com.valsaro.mizhe.module.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CollectionMartShowList;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.net.request.DelMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.GetMBCollectionEventsRequest;
import com.valsaro.mizhe.module.collection.adapter.MartShowAdapter;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的蜜贝收藏 蜜贝活动标签页
 */
public class CollectionMBBrandFragment extends BaseFragment {
    /**
     * Shows the text of the selected tab, count included, because updateList copies it here.
     */
    @FieldAnnotation
    private TextView menuTitleView;
    @FieldAnnotation
    View topView;
    @FieldAnnotation
    View typeLayout;
    /**
     * Rotated up when the view is created and down when the panel opens; fillAfter keeps each end
     * angle.
     */
    @FieldAnnotation
    private ImageView arrowView;
    /*
     * 标签
     */
    @FieldAnnotation
    TextView allTab;
    @FieldAnnotation
    TextView ingTab;
    @FieldAnnotation
    TextView readyTab;

    /*
     * 布局控件
     */
    AutoLoadMoreListView pullListView;
    /**
     * The inner list of pullListView; the adapter and the empty view are attached to it, not to
     * the wrapper.
     */
    private ListView listView;
    EmptyView emptyView;
    MartShowAdapter adapter;
    LoadingDialog loadingDialog;

    /**
     * Both rotations turn about the arrow's own centre (0.5 of its width and height) and keep
     * their final angle.
     */
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;
    /**
     * 所有活动列表
     */
    public List<MartShow> allShows = new ArrayList<MartShow>();
    /**
     * 进行中的活动
     */
    List<MartShow> ongoingShows = new ArrayList<MartShow>();
    /**
     * 即将开始的活动
     */
    List<MartShow> upcomingShows = new ArrayList<MartShow>();
    /**
     * 是否有更多数据需要加载
     */
    boolean hasMore = true;
    /**
     * 每页item数量
     */
    int pageSize = 100;
    /**
     * 页数
     */
    int page = 1;
    /**
     * 当前选择的列表类型
     */
    int selectedTabId = R.id.tv_all;
    /**
     * 查询收藏列表 request.
     */
    GetMBCollectionEventsRequest mbCollectionRequest;

    // 批量删除
    /**
     * 所有选中的商家
     */
    List<Integer> selectedBrandIds = new ArrayList<Integer>();
    /**
     * 选中的item位置
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * 所有选中的商家id 通过","分隔
     */
    private String brandIdsText = "";
    /**
     * 批量删除的request.
     */
    private DelMBCollectionEventRequest delRequest;
    /**
     * 批量删除的request callback.
     */
    private RequestListener<CommonData> delListener = new BrandDeleteListener(this);

    /**
     * 全部活动
     */
    private RequestListener<CollectionMartShowList> eventsListener = new BrandLoadCallback(this);
    /**
     * 更多的活动
     */
    RequestListener<CollectionMartShowList> moreEventsListener = new BrandLoadMoreCallback(this);
    /**
     * 点击空页面按钮的响应事件
     */
    View.OnClickListener emptyClickListener = new BrandHomeClickListener(this);

    /**
     * 按活动状态拆分列表，并刷新各标签的数量
     */
    void splitShowsByStatus(List<MartShow> list) {
        // The sublists are rebuilt only for a non-empty list; on null or empty input the old
        // ongoing and upcoming lists stay, but the tab labels and adapter are still refreshed.
        if (list != null && list.size() > 0) {
            upcomingShows.clear();
            ongoingShows.clear();
            for (MartShow show : list) {
                // A negative begin-time value puts the show in upcoming and skips the end check;
                // otherwise it is ongoing only if the end-time value is negative, so a show
                // failing both checks appears only under "all".
                if (TimeUtils.elapsedSince(show.mBeginTime) < 0L) {
                    upcomingShows.add(show);
                    continue;
                }
                if (TimeUtils.elapsedSince(show.mEndTime) < 0L) {
                    ongoingShows.add(show);
                }
            }
        }
        // The "all" count comes from allShows, not from the list passed in; the selected tab is
        // then tinted with the main colour.
        allTab.setText("全部品牌 (" + allShows.size() + ")");
        ((TextView) findViewById(selectedTabId))
                .setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        ingTab.setText("正在特卖 (" + ongoingShows.size() + ")");
        readyTab.setText("即将开始 (" + upcomingShows.size() + ")");
        updateList();
    }

    /**
     * 从所有活动列表中移除已删除的商家
     */
    void removeDeletedShows() {
        // The index advances only when nothing was removed, because removal shifts later items
        // down: after removing index 2, the old index 3 is now at 2 and must be checked next.
        int i = 0;
        while (i < allShows.size()) {
            MartShow show = allShows.get(i);
            if (selectedBrandIds.contains(allShows.get(i).mBId)) {
                allShows.remove(show);
                continue;
            }
            i++;
        }
    }

    /**
     * Sets page back to 1 and returns that value.
     */
    int resetPage() {
        page = 1;
        return page;
    }

    void loadNextPage() {
        // 如果不是每一页都是从page++来的话，这样写就会有问题
        if (mbCollectionRequest != null) {
            mbCollectionRequest.finish();
            mbCollectionRequest = null;
        }
        mbCollectionRequest = new GetMBCollectionEventsRequest();
        // Asks for page + 1 without changing page itself; with page at 1 this requests page 2.
        mbCollectionRequest.setPage(page + 1);
        mbCollectionRequest.setPageSize(pageSize);
        // Results go to moreEventsListener, not to eventsListener, which the first-page load uses.
        mbCollectionRequest.setRequestListener(moreEventsListener);
        addRequestToQueue(mbCollectionRequest);
    }

    /**
     * 进入编辑状态
     */
    public final void startEdit() {
        // Pull-to-refresh is disabled while editing, so a reload cannot replace the rows the user
        // is checking.
        adapter.setEditMode(true);
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出编辑状态
     */
    public final void finishEdit() {
        // Leaving edit mode restores pull-from-start and drops every checked state.
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.clearCheckedStates();
    }

    public final boolean isEditing() {
        // The adapter is created in onCreateView, so before that this reports false instead of
        // failing.
        return adapter == null ? false : adapter.isEditMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化动画
        super.onCreate(savedInstanceState);
        // The dialog and animations are built here because onCreateView already starts
        // rotateUpAnimation on the arrow.
        loadingDialog = new LoadingDialog(getActivity(), R.string.loading);
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(300);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation.setDuration(300);
        rotateDownAnimation.setFillAfter(true);

        // The panel slides a full screen height, from above the screen into place and back out.
        slideInAnimation = new TranslateAnimation(0, 0, -MizheUtils.getScreenHeight(), 0);
        slideInAnimation.setDuration(300);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(0, 0, 0, -MizheUtils.getScreenHeight());
        slideOutAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        // hideFilter only starts animations and sets no visibility, while toggleFilter and
        // isFilterVisible read topView's visibility.
        fadeInAnimation.setAnimationListener(new BrandAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new HeaderAnimationListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_collection_mb_brand, container, false);
        menuTitleView = (TextView) mFragmentView.findViewById(R.id.tv_menu_title);
        arrowView = (ImageView) mFragmentView.findViewById(R.id.iv_up_down_arrow);
        arrowView.startAnimation(rotateUpAnimation);
        topView = mFragmentView.findViewById(R.id.top_view);
        typeLayout = mFragmentView.findViewById(R.id.type_layout);
        // The filter panel and its overlay start hidden, matching the arrow's up state.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);

        allTab = (TextView) mFragmentView.findViewById(R.id.tv_all);
        ingTab = (TextView) mFragmentView.findViewById(R.id.tv_ing);
        readyTab = (TextView) mFragmentView.findViewById(R.id.tv_ready);
        allTab.setOnClickListener(tabClickListener);
        ingTab.setOnClickListener(tabClickListener);
        readyTab.setOnClickListener(tabClickListener);
        // The title bar and the overlay share one listener, so tapping either toggles the panel.
        mFragmentView.findViewById(R.id.ll_switch_layout).setOnClickListener(switchClickListener);
        typeLayout.setOnClickListener(switchClickListener);

        // The finish button stays hidden on this tab.
        mFragmentView.findViewById(R.id.tv_finish).setVisibility(View.GONE);

        pullListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView = pullListView.getRefreshableView();
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The list shows emptyView whenever the adapter is empty, and it shows loading until the
        // first response arrives.
        listView.setEmptyView(emptyView);
        emptyView.showLoading();
        // A pull from the top always reloads from page 1.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        // Auto load-more checks hasMore first and only then calls loadNextPage.
        pullListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        adapter = new MartShowAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // Each view creation starts a fresh first-page load.
        loadFirstPage();
        return mFragmentView;
    }

    /**
     * Uses the same cancel-then-replace pattern as loadNextPage, but always asks for page 1.
     */
    final void loadFirstPage() {
        if (mbCollectionRequest != null) {
            mbCollectionRequest.finish();
            mbCollectionRequest = null;
        }
        mbCollectionRequest = new GetMBCollectionEventsRequest();
        mbCollectionRequest.setPage(1);
        mbCollectionRequest.setPageSize(pageSize);
        mbCollectionRequest.setRequestListener(eventsListener);
        addRequestToQueue(mbCollectionRequest);
    }

    /**
     * 批量删除
     */
    public final void deleteSelected() {
        // Both lists are cleared so ids from an earlier deletion do not carry over.
        selectedBrandIds.clear();
        selectedPositions.clear();
        List<MartShow> list = adapter.getItems();
        // Checked-state keys are positions in the adapter's items, which hold only the current
        // tab's list; each checked key is mapped to that row's mBId.
        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedStates().entrySet()) {
            if (entry.getValue()) {
                selectedBrandIds.add(list.get(entry.getKey()).mBId);
                selectedPositions.add(entry.getKey());
            }
        }
        // Joins ids with commas: ids 5, 9 and 12 become "5,9,12".
        if (selectedBrandIds.size() > 0) {
            if (selectedBrandIds.size() == 1) {
                brandIdsText = "" + String.valueOf(selectedBrandIds.get(0));
            } else if (selectedBrandIds.size() > 1) {
                brandIdsText = "" + String.valueOf(selectedBrandIds.get(0));
                for (int i = 1; i < selectedBrandIds.size(); i++) {
                    brandIdsText += "," + String.valueOf(selectedBrandIds.get(i));
                }
            }
        }
        if (selectedBrandIds.size() > 0) {// 后台批量删除收藏
            // The dialog is shown only if it is not already visible, so repeated calls do not
            // stack it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            delRequest = new DelMBCollectionEventRequest();
            delRequest.setBrandId(brandIdsText).setRequestListener(delListener);
            addRequestToQueue(delRequest);
        } else {
            // With nothing checked, no request is sent and only a toast appears.
            ToastUtils.showToast("请选择您要删除的收藏!", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ids are taken from the adapter, so only the current tab's shows are compared with the
        // stored collection.
        List<Integer> brandIds = new ArrayList<Integer>();
        for (MartShow martShow : adapter.getItems()) {
            brandIds.add(martShow.mBId);
        }
        if (!CollectionPrefs.hasSameMibeiEvents(getActivity(), brandIds)) {
            // When the stored events differ, the list is put into its refreshing state.
            pullListView.setRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void updateList() {
        // The title copies the selected tab's label, count included.
        menuTitleView.setText(((TextView) findViewById(selectedTabId)).getText());
        adapter.clear();
        // An id matching none of the three tabs leaves the adapter empty.
        switch (selectedTabId) {
            case R.id.tv_all:
                adapter.addItems(allShows);
                break;
            case R.id.tv_ing:
                adapter.addItems(ongoingShows);
                break;
            case R.id.tv_ready:
                adapter.addItems(upcomingShows);
                break;
        }
        adapter.notifyDataSetChanged();
        // When nothing is shown, the empty view offers a button handled by emptyClickListener.
        if (adapter.isEmpty()) {
            emptyView.showWithDefaults(R.mipmap.img_favorite_none, R.string.collection_mibei_empty, -1,
                    R.string.go_mizhe_martshow, emptyClickListener);
        }
    }

    /**
     * 是否下拉了标签页
     *
     * @return 是否下拉了标签页
     */
    public final boolean isFilterVisible() {
        // The panel counts as open whenever topView is VISIBLE, even while its slide-out animation
        // is running.
        return topView.getVisibility() == View.VISIBLE;
    }

    /**
     * 点击"全部"、"进行中"、"即将开始"等标签的响应事件
     */
    View.OnClickListener tabClickListener = new BrandStatusTabClickListener(this);
    /**
     * 点击标题的响应事件: 显示或隐藏"全部"、"进行中"、"即将开始"等标签
     */
    View.OnClickListener switchClickListener = new BrandReloadClickListener(this);
    /**
     * 是否允许展开标签页
     */
    boolean filterEnabled = true;

    public final void toggleFilter() {
        // When filterEnabled is false, taps on the title or overlay do nothing.
        if (filterEnabled) {
            if (topView.getVisibility() == View.VISIBLE) {
                hideFilter();
            } else {
                // The views are made visible before the animations start, because a GONE view
                // would not show its animation.
                topView.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);
                typeLayout.startAnimation(fadeInAnimation);
                topView.startAnimation(slideInAnimation);
                arrowView.startAnimation(rotateDownAnimation);
            }
        }
    }

    final void hideFilter() {
        // Starts the fade, slide and arrow animations together.
        typeLayout.startAnimation(fadeOutAnimation);
        topView.startAnimation(slideOutAnimation);
        arrowView.startAnimation(rotateUpAnimation);
    }

}
