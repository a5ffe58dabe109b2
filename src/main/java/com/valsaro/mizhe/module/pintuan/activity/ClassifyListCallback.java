/*
 * Receives paged results for the classify screen and feeds them into FightClassifyStrategy,
 * updating its page counter, its adapter and its load-more switch.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyList;

import java.util.List;

/**
 * 获取商品类型的列表回调
 * <p/>
 */
final class ClassifyListCallback implements RequestListener {
    private final FightClassifyStrategy holder;

    ClassifyListCallback(FightClassifyStrategy holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object data) {
        List list;
        FightClassifyList classifyList = (FightClassifyList) data;
        if (classifyList instanceof List) {
            list = (List) classifyList;
        } else if (classifyList instanceof ListHolder) {
            list = classifyList.getList();
        } else {
            // Data that is neither a List nor a ListHolder returns here and leaves the adapter and
            // page unchanged.
            return;
        }

        // Page 1 is a fresh load, so old rows are cleared and the filters are rebuilt from this
        // response. For example, page 1 with 20 items clears the adapter, loads the filters,
        // appends the 20 items and moves page to 2.
        if (holder.page == 1) {
            holder.recyclerAdapter.clear();
            holder.activity.loadFilterData(classifyList);
        }

        // Ensure data is not empty, then increase page and append data.
        if (list != null && !list.isEmpty()) {
            holder.page++;
            holder.recyclerAdapter.append(list);
        } else {
            // An empty or null list on any page stops further load-more, and page is not advanced.
            holder.disableLoadMore();
        }
    }

    @Override
    public void onComplete() {
        // Clears the activity's refreshing flag once the request ends.
        holder.activity.refreshing = false;
    }

    @Override
    public void onError(Exception e) {
        holder.activity.dismissLoadingDialog();
    }
}
