/*
 * Lists the user's coupons in a pull-to-refresh list that also loads further pages as the user
 * scrolls. It also offers a code field with a check button, and a menu entry that opens the usage
 * rules in a web view. Every list load goes through ensureCouponRequest, which allows only one
 * unfinished GetCouponRequest at a time. Pull-to-refresh and the initial load ask for page 1 with
 * couponListener; scrolling asks for page + 1 with pageListener. page and hasMore decide what
 * scrolling asks for, and this class only reads them.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.adapter.MyCouponAdapter;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.model.net.request.CheckCouponRequest;
import com.valsaro.mizhe.model.net.request.GetCouponRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

public class ShowCouponFragment extends BaseFragment {

    /**
     * Used both as the starting value of page and as the page that loadFirstPage always requests.
     */
    private final int initialPage = 1;
    private BaseActivity activity;
    AutoLoadMoreListView listContainer;
    AutoLoadMoreListView.LoadMoreListView listView;
    EmptyView emptyView;
    EditText couponCodeEdit;
    private Button checkButton;

    int page = initialPage;
    /**
     * Starts false, so until it is set to true, canLoadMore refuses and scrolling loads nothing.
     */
    boolean hasMore;

    MyCouponAdapter couponAdapter;
    GetCouponRequest couponRequest;
    CheckCouponRequest checkRequest;

    String ruleUrl = "http://h5.m.shop.example/app/coupon.html";

    public ShowCouponFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setTitle(R.string.title_coupon);
        // Any exception from hiding the progress indicator is swallowed so that creation
        // continues.
        activity = (BaseActivity) getActivity();
        try {
            activity.setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_coupon_auto_load_more, container, false);
        //获取容器
        listContainer = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        //获取内部的listview
        listView = (AutoLoadMoreListView.LoadMoreListView) listContainer.getRefreshableView();

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                // The list consults this before every auto-load.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // A null result means a coupon request is still unfinished, and this load-more is
                // dropped. Sending page + 1 leaves page itself unchanged here.
                GetCouponRequest request = ensureCouponRequest();
                if (request != null) {
                    request.setPage(page + 1).setRequestListener(pageListener);
                    addRequestToQueue(request);
                }
            }
        });

        //检查优惠券
        couponCodeEdit = (EditText) view.findViewById(R.id.ed_coupon);
        checkButton = (Button) view.findViewById(R.id.btn_check_coupon);
        checkButton.setOnClickListener(new CheckCouponClickListener(this));

        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        emptyView.showWithDefaults(R.mipmap.ic_quan_nothing, R.string.hint_fetching, -1, -1, null);
        listView.setEmptyView(emptyView);
        listView.setSelector(R.color.transparent);
        couponAdapter = new MyCouponAdapter(getActivity());
        listView.setAdapter(couponAdapter);
        couponAdapter.setOnCouponClickListener(new CouponItemClickListener(this));

        // The empty view shows a loading state until the first page's callback arrives.
        emptyView.showLoading();
        loadFirstPage();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the host, leaving only the rules entry with id 1.
        menu.clear();
        menu.add(0, 1, 4, "使用规则").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches the id 1 given in onCreateOptionsMenu; other items go to the default handling.
        if (item.getItemId() == 1) {
            MobclickAgent.onEvent(getActivity(), "kCouponUserRuleClicks");
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", ruleUrl);
            intent.putExtra("title", "使用规则");
            ActivityNavigator.startActivityHold(getActivity(), intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a new request, with status -1, only when none exists or the previous one is
     * finished. Otherwise it returns null, so callers skip their load instead of stacking
     * requests.
     */
    final GetCouponRequest ensureCouponRequest() {
        if (couponRequest == null || couponRequest.isFinished) {
            couponRequest = new GetCouponRequest();
            couponRequest.setStatus(-1);
            return couponRequest;
        }
        return null;
    }

    final void loadFirstPage() {
        GetCouponRequest request = ensureCouponRequest();
        if (request != null) {
            couponRequest.setPage(initialPage).setRequestListener(couponListener);
            addRequestToQueue(couponRequest);
            // Jumps back to the top only when a request was actually queued.
            listView.setSelection(0);
        }
    }

    /**
     * Field initializers run during construction, so these listeners exist before onCreateView
     * queues the first request.
     */
    private RequestListener<CouponList> couponListener = new CouponListCallback(this);

    RequestListener<CouponList> pageListener = new CouponLoadMoreListener(this);

    RequestListener<CommonData> checkListener = new ActivateCouponCallback(this);

    View.OnClickListener checkClickListener = new GoHomeClickListener(this);
}
