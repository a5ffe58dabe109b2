/*
 * Lists cash coupons of the type given by the "fragmenttype" argument in a pull-to-refresh,
 * auto-loading list, and offers a dialog where a coupon number can be typed and checked. Both
 * refresh and load-more go through prepareCouponRequest, which refuses to start while
 * couponRequest is unfinished, so a pull or load-more during a running request only ends its
 * progress indicator. The dialog's OK button sends a CheckCouponRequest with type 1 only when no
 * check is running, and its result goes to checkCallback.
 */
package com.valsaro.mizhe.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.CouponAdapter;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.model.net.request.CheckCouponRequest;
import com.valsaro.mizhe.model.net.request.GetCouponRequest;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 现金券界面
 *
 */
public class CashCouponFragment extends BaseFragment implements View.OnClickListener {
    AutoLoadMoreListView listView;
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    RelativeLayout header;
    EmptyView emptyView;
    CouponAdapter adapter;
    Dialog dialog;

    /**
     * request
     */
    GetCouponRequest couponRequest;
    /**
     * Only one check runs at a time; a new one is built only when this is null or finished.
     */
    private CheckCouponRequest checkRequest;

    View headerView;
    private Button cancelButton;
    private Button okButton;
    EditText couponInput;
    TextView errorTip;

    /**
     * Page size set on every list request by prepareCouponRequest.
     */
    int pageSize = 10;
    /**
     * current page
     */
    int page = 0;

    /**
     * Read by LoadMoreHelper.canLoadMore to decide whether another page may be requested.
     */
    boolean hasMore;
    /**
     * Sent as the request status on every list request.
     */
    int fragmentType;

    /**
     * These values, together with couponType and brandPage, are passed unchanged on each load-more
     * request along with page+1.
     */
    int cbPMax;
    int cPMax;
    int ccPMax;
    int couponType;
    int brandPage;

    /**
     * Handles results of page-1 requests from refresh.
     */
    private RequestListener<CouponList> listCallback = new CashCouponRefreshListener(this);

    /**
     * Handles results of load-more requests. LoadMoreHelper reads this field directly.
     */
    RequestListener<CouponList> loadMoreCallback = new CashCouponLoadMoreListener(this);

    View.OnClickListener clickListener = new CashCouponHomeClickListener(this);
    private RequestListener<CommonData> checkCallback = new CashCouponActivateCallback(this);

    public CashCouponFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_cash_coupon, container, false);
        // Defaults to type 0 when the argument is missing.
        fragmentType = getArguments().getInt("fragmenttype", 0);

        View view = mFragmentView;
        //setup dialog
        dialog= new Dialog(getActivity(),R.style.dialog_dim);
        dialog.setContentView(R.layout.dialog_actived_cash);

        listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);

        //setup header
        header = (RelativeLayout) view.findViewById(R.id.header);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cash_coupon_header,null);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);
        couponInput = (EditText) dialog.findViewById(R.id.et_dialog_cash_coupon);
        // textWatcher is a field set at construction, so it is already non-null here even though
        // it is declared further down.
        couponInput.addTextChangedListener(textWatcher);
        errorTip = (TextView) dialog.findViewById(R.id.tv_dialog_actived_error_tip);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        errorTip = (TextView) dialog.findViewById(R.id.tv_dialog_actived_error_tip);
        // The header starts hidden but is wired to open the check dialog in onClick.
        header.setVisibility(View.GONE);
        header.setOnClickListener(this);

        headerView.setOnClickListener(new CashCouponFilterClickListener(this));

        loadMoreListView.setSelector(R.color.transparent);
        listView.setOnRefreshListener(new PullToRefreshListener(this));
        loadMoreListView.setOnLoadMoreHelper(new LoadMoreHelper(this));

        adapter = new CouponAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(adapter);
        adapter.setOnCouponClickListener(new CashCouponItemClickListener(this));

        // Hidden until a list result decides whether anything is empty.
        emptyView.setVisibility(View.GONE);

        refresh();

        return mFragmentView;
    }

    TextWatcher textWatcher = new CashCouponTextWatcher(this);
    /**
     * prepareCouponRequest returns null while a request is still running; otherwise refresh queues page 1.
     */
    final void refresh() {
        // A null return means a list request is still running, so no new one is queued.
        if(prepareCouponRequest() != null){
            couponRequest.setPage(1).setRequestListener(listCallback);
            addRequestToQueue(couponRequest);
            loadMoreListView.setSelection(0);
        } else {
            // Ends the pull-to-refresh indicator that would otherwise stay showing when no request
            // is started.
            listView.onRefreshComplete();
        }
    }

    /**
     * Replaces the current request with a new one carrying status and page size, or returns null
     * while the current one is unfinished. Callers add page and listener.
     */
    final GetCouponRequest prepareCouponRequest() {
        // Keeps the running request instead of replacing it, unlike refresh in the brand coupon
        // list.
        if (couponRequest != null && !couponRequest.isFinished) {
            return null;
        }
        couponRequest = new GetCouponRequest();
        // Only status and page size are set here; the caller adds the page and the listener before
        // queueing.
        couponRequest.setStatus(fragmentType).setPageSize(pageSize);
        return couponRequest;
    }


    @Override
    public void onDetach() {
        // Closes the dialog so its window is not left open after the fragment detaches.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.btn_cancel:
                if (dialog.isShowing()) {
                    // Cancel resets the input background, hides the error tip and clears the text,
                    // so the next opening starts blank.
                    couponInput.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
                    errorTip.setVisibility(View.GONE);
                    couponInput.setText("");
                    dialog.dismiss();
                }
                break;
            case R.id.btn_ok:
                // Empty input only shows a toast and sends nothing.
                if (TextUtils.isEmpty(couponInput.getText().toString())) {
                    {
                        ToastUtils.showToast("请输入现金券券号", Toast.LENGTH_SHORT);
                    }
                } else if ((checkRequest == null || checkRequest.isFinished)) {
                    checkRequest = new CheckCouponRequest();
                    checkRequest.setId(couponInput.getText().toString()).setType(1);
                    checkRequest.setRequestListener(checkCallback);
                    addRequestToQueue(checkRequest);
                    // The loading dialog covers the wait for checkCallback.
                    showLoadingDialog();
                }
                break;
        }
    }

    static class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final CashCouponFragment fragment;

        PullToRefreshListener(CashCouponFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        @Override
        public void onRefresh(PullToRefreshBase<ListView> arg0) {
            this.fragment.refresh();
        }
    }

    static class LoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
        final CashCouponFragment fragment;

        LoadMoreHelper(CashCouponFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadMore() {
            // A null return means a list request is still running. In that case the load-more
            // footer is told to complete without queueing anything.
            if (this.fragment.prepareCouponRequest() != null) {
                // Requests the next page, for example page 3 when page is 2, and passes back the
                // stored max, brand page and type values.
                this.fragment.couponRequest.setPage(this.fragment.page + 1).setCbPMax(this.fragment.cbPMax).setCPMax(this.fragment.cPMax).setCcPMax(this.fragment.ccPMax).setBrandPage(this.fragment.brandPage).setType(this.fragment.couponType).setRequestListener(this.fragment.loadMoreCallback);
                this.fragment.addRequestToQueue(this.fragment.couponRequest);
                return;
            }
            this.fragment.loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public boolean canLoadMore() {
            return this.fragment.hasMore;
        }
    }
}
