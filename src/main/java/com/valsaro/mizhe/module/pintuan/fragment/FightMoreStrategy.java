/*
 * Single-page recommendation list for PinTuanPaySuccessFragment. It inflates the pay-success
 * header and hands its views to the fragment, lays items out in a two-column grid, and loads only
 * page 1. Item taps go to FightMoreItemClickListener and responses to FightMoreResultListener;
 * both read this strategy's adapter and page. The header views, footer and list view are written
 * into fragment fields, so the fragment can use them only after the base class has built the view.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.adapter.PintuanRecommendAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.module.pintuan.request.GetFightMoreListRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;

final class FightMoreStrategy extends PageRecycleView<FightGroupItem, FightGroupList> {
    final PinTuanPaySuccessFragment fragment;

    FightMoreStrategy(PinTuanPaySuccessFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View v = super.createView(inflater, container);
        // The adapter exists only after super.createView returns. Its load-more helper is set to
        // null, matching loadPage, which stops after page 1.
        recyclerAdapter.setOnItemClickListener(new FightMoreItemClickListener(this));
        recyclerAdapter.setLoadMoreHelper((AutoLoadMoreListView.OnLoadMoreHelper) null);
        return v;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        // Every fragment field set below is replaced each time the header is inflated.
        // footerLayout is the view that FightMoreResultListener shows or hides.
        View view = inflater.inflate(R.layout.fight_layout_paysuccess_header, container, false);
        fragment.titleText = (TextView) view.findViewById(R.id.tv_result_title);
        fragment.priceText = (TextView) view.findViewById(R.id.tv_fail_desc);
        fragment.messageText = (TextView) view.findViewById(R.id.tv_fail_status);
        fragment.countdownText = (TextView) view.findViewById(R.id.tv_left_time);
        fragment.tipsText = (TextView) view.findViewById(R.id.tv_status);
        fragment.statusImage = (ImageView) view.findViewById(R.id.iv_icon);
        fragment.avatarsLayout = (LinearLayout) view.findViewById(R.id.ll_avatars);
        fragment.viewOrderButton = (Button) view.findViewById(R.id.bt_left);
        fragment.actionButton = (Button) view.findViewById(R.id.bt_right);
        fragment.statusMessageText = (TextView) view.findViewById(R.id.tv_tip);
        fragment.tipText = (TextView) view.findViewById(R.id.tv_rule);
        fragment.stepsLayout = (LinearLayout) view.findViewById(R.id.ll_steps);
        fragment.footerLayout = (LinearLayout) view.findViewById(R.id.ll_divder);
        fragment.waitingHintText = (TextView) view.findViewById(R.id.step3);
        return view;
    }

    @Override
    protected Request2<FightGroupList> loadPage(int page) {
        Request2<FightGroupList> request = null;
        // Only page 1 builds a request, for the fragment's itemId. Any later page clears hasMore
        // and returns null, so the list never holds more than one page.
        if (page == 1) {
            request = new GetFightMoreListRequest().setIid(fragment.itemId);
        } else {
            hasMore = false;
        }
        return request;
    }

    @Override
    protected LoadMoreAdapter<FightGroupItem> createAdapter() {
        // Kept in recyclerAdapter, which both the item-click listener and the result listener use.
        recyclerAdapter = new PintuanRecommendAdapter(fragment);
        return recyclerAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The spacing decoration, built from two 3 dp values, is added only when recyclerView is
        // already set.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new com.valsaro.minebex.recyclerview.SpacingItemDecoration(FightTextUtils.dpToPx(3.0f), FightTextUtils.dpToPx(3.0f)));
        }
        // The fragment receives refreshRecyclerView, not the inner recyclerView.
        fragment.recyclerView = refreshRecyclerView;
        return new GridLayoutManager(fragment.getActivity(), 2);
    }

    @Override
    protected RequestListener<FightGroupList> createCallback() {
        // Each call returns a new result listener bound to this strategy.
        return new FightMoreResultListener(this);
    }
}
