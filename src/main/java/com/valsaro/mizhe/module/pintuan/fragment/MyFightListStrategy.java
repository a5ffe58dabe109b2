/*
 * Supplies the paged list shown by MyFightFragment. loadPage builds one GetMyFightListRequest for
 * each page number and adds a status filter when the fragment has a non-zero status. The adapter,
 * a vertical LinearLayoutManager and a back-to-top button make up the list. createView also hands
 * the created recycler views back to the fragment so it can use them later.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.adapter.MyFightGroupAdapter;
import com.valsaro.mizhe.module.pintuan.model.MyFightGroupList;
import com.valsaro.mizhe.module.pintuan.request.GetMyFightListRequest;

final class MyFightListStrategy extends PageRecycleView<Object, MyFightGroupList> {
    
    final MyFightFragment fragment;

    MyFightListStrategy(MyFightFragment f) {
        super();
        fragment = f;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected final Request2<MyFightGroupList> loadPage(int page) {
        GetMyFightListRequest req = new GetMyFightListRequest();
        req.setPage(page);
        // A status of 0 adds no parameter; any other value, such as 2, is sent as status=2.
        if (fragment.status != 0) {
            int status = fragment.status;
            req.mRequestParams.put("status", status);
        }
        return req;
    }

    @Override
    protected final LoadMoreAdapter<Object> createAdapter() {
        // The adapter is stored in the inherited recyclerAdapter field and also returned, so the
        // base class and this method share one instance, which is labelled with its source before
        // it is handed over.
        super.recyclerAdapter = new MyFightGroupAdapter(this.fragment);
        ((MyFightGroupAdapter) recyclerAdapter).setSource("我的拼团");
        return recyclerAdapter;
    }

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createHeaderView(inflater, container);
        return view;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View v = super.createView(inflater, container);
        // These views are copied after super.createView so the fragment receives the views that
        // call set up.
        fragment.recyclerView = super.recyclerView;
        fragment.refreshView = super.refreshRecyclerView;
        ((BackToTopButton) v.findViewById(R.id.back_top)).attach(super.refreshRecyclerView, 5);
        return v;
    }
}
