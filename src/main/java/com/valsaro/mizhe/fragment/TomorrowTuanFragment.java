/*
 * Shows a pull-to-refresh list of tomorrow's group-buy items fetched page by page. onCreateView
 * builds the views, and onActivityCreated attaches the header and footer containers and the
 * adapter, then calls refresh to load page 1. refresh and loadNextPage share one request object
 * and the page counter but register different callbacks, so first-page and next-page responses are
 * handled apart. updateHeaderFooter swaps what sits above and below the list, and onDestroyView
 * finishes the shared request.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.mizhe.adapter.GroupBuyingAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.model.net.request.GetTuanTomorrowItemsRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class TomorrowTuanFragment extends BaseFragment implements View.OnClickListener{
    
    String label;
    @FieldAnnotation
    public ListView listView;
    LinearLayout headerView ;
    LinearLayout footerView;     
    
    @FieldAnnotation
    PullToRefreshListView pullToRefreshList;
    @FieldAnnotation
    View loadingView;
    @FieldAnnotation
    private View emptyView;
    @FieldAnnotation
    View progressBar;
    @FieldAnnotation
    LinearLayout backTopButton;
    @FieldAnnotation
    TextView noDataText;
    @FieldAnnotation
    LinearLayout noDataView;
    @FieldAnnotation
    View footView;
    @FieldAnnotation
    View headerHotsaleView;
    @FieldAnnotation
    TextView noDataHeaderText;

    @FieldAnnotation
    private LinearLayout moreLayout;
    
    GetTuanTomorrowItemsRequest request;
    
    boolean loading;
    GroupBuyingAdapter adapter;
    List<Tuan> tuans = new ArrayList<Tuan>();
    // 下拉刷新相关
    int page = 1;
    int selectedTab = -1;
    boolean hasMore = true;
    String category2 = "all";
    private final int pageSize = 20;
    // 滚动相关
    int firstVisible, lastVisible, totalCount;

    public TomorrowTuanFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both containers are emptied first because an Android view can have only one parent, so
     * adding headerHotsaleView or footView again without removing it would throw. State 1 shows
     * the hot-sale header plus the foot view (it falls into case 3), 3 only the foot view, 2 only
     * the loading view, and any other state leaves both empty. Callers must wait until
     * onActivityCreated has created the containers.
     */
    static void updateHeaderFooter(TomorrowTuanFragment fragment, int state) {
        fragment.headerView.removeAllViews();
        fragment.footerView.removeAllViews();
        switch (state) {
            case 1:
                fragment.headerView.addView(fragment.headerHotsaleView);
                // falls through
            case 3:
                fragment.footerView.addView(fragment.footView);
                break;
            case 2:
                fragment.footerView.addView(fragment.loadingView);
                break;
            default:
                break;
        }
    }

    /**
     * The page is incremented before the request is built, so from page 1 the next request asks
     * for page 2; the response goes to dataListener rather than to the refresh callback.
     */
    static void loadNextPage(TomorrowTuanFragment fragment) {
        fragment.page++;
        fragment.loadingView.setVisibility(View.VISIBLE);
        // The request is null before the first load and after onDestroyView, so one is created on
        // demand and then reused.
        if (fragment.request == null) {
            fragment.request = new GetTuanTomorrowItemsRequest();
        }
        fragment.request = fragment.buildRequst(fragment.request, fragment.category2, fragment.page, 20, fragment.dataListener);
        ApiRequestDispatcher.dispatch(fragment.request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tomorrow_tuan, container, false);
        pullToRefreshList = (PullToRefreshListView) mFragmentView.findViewById(R.id.plv_tomorrow_tuan);
        emptyView = mFragmentView.findViewById(android.R.id.empty);
        noDataText = (TextView) mFragmentView.findViewById(R.id.tv_no_data);
        noDataView = (LinearLayout) mFragmentView.findViewById(R.id.ll_no_data);
        noDataView.setVisibility(View.GONE);
        progressBar = mFragmentView.findViewById(R.id.progressbar);
        // These views are inflated without a parent so that updateHeaderFooter can later place
        // them inside headerView or footerView.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.GONE);
        headerHotsaleView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_hotsale, null);
        noDataHeaderText = (TextView) headerHotsaleView.findViewById(R.id.no_data);
        moreLayout = (LinearLayout) headerHotsaleView.findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_tomorrow, null);
        
        pullToRefreshList.setOnRefreshListener(new TomorrowTuanRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        listView.setEmptyView(emptyView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new GroupBuyingAdapter(getActivity(), new ArrayList<Tuan>());
        headerView = new LinearLayout(getActivity());
        footerView = new LinearLayout(getActivity());
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The containers are added before setAdapter because older Android list views reject
        // addHeaderView after an adapter is set; their contents can change later without touching
        // the list.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);

        backTopButton = (LinearLayout) mFragmentView.findViewById(R.id.img_back_top);
        backTopButton.setVisibility(View.GONE);
        backTopButton.setOnClickListener(new TomorrowTuanClickListener(this));

        listView.setOnScrollListener(new TomorrowTuanScrollListener(this));
        refresh();
    }

    /**
     * Page size is always 20 and subject always "all"; only category, page and listener come from
     * the arguments.
     */
    static GetTuanTomorrowItemsRequest setRequestParams(GetTuanTomorrowItemsRequest request, String category, int toLoadPage,
            RequestListener<TuanItems> itemsListener) {
        request.setCat(category).setPage(toLoadPage).setPageSize(20).setSubject("all").setRequestListener(itemsListener);
        return request;
    }

    /** Fills the request of a page; a subject's subclass (TomorrowYouPinFragment) fills its own. */
    protected GetTuanTomorrowItemsRequest buildRequst(GetTuanTomorrowItemsRequest request, String cat, int page,
            int pageSize, RequestListener<TuanItems> listener) {
        // This base version does not use its pageSize argument; setRequestParams supplies 20.
        return setRequestParams(request, cat, page, listener);
    }

    /**
     * This callback receives page-1 responses; dataListener below receives the pages that
     * loadNextPage adds.
     */
    private RequestListener<TuanItems> itemsListener = new TuanListCallback(this);
    /**
     * Restarts from page 1 with the same request object. Both a pull-to-refresh gesture and
     * onActivityCreated call this.
     */
    final void refresh() {
        page = 1;
        if (request == null) {
            request = new GetTuanTomorrowItemsRequest();
        }
        request = buildRequst(request, category2, page, 20, itemsListener);
        ApiRequestDispatcher.dispatch(request);
    }
    RequestListener dataListener = new TomorrowTuanDataCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                FragmentActivity activity2 = getActivity();
                Intent intent2 = new Intent(activity2, TuanMoreActivity.class);
                // The more link opens TuanMoreActivity with a fixed "subject" extra.
                intent2.putExtra("subject", "10yuan");
                ActivityNavigator.startActivityHold(activity2, intent2);
                break;
            default :
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Finishing and nulling the request makes the next refresh or loadNextPage create a new
        // request instead of reusing this one.
        if(request != null){
            request.finish();
            request = null;
        }
        super.onDestroyView();
    }
    
    /**
     * Scrolls to the first row and hides the back-to-top button, which is only set up once
     * onActivityCreated has run.
     */
    public final void scrollToTop(){
        listView.setSelection(0);
        backTopButton.setVisibility(View.GONE);
    }
}
