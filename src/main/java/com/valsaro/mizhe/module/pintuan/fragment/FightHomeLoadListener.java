/*
 * Applies a page of group-buy results to a FightHomeListStrategy. On page 1 it records the refresh
 * time, resets state, picks the page limit and clears old data. It then sets the adapter's display
 * mode and recommendation id, and may add a title row and a one-time marker object. Finally it
 * appends the items and notifies the adapter. The strategy's page counter advances only when a
 * non-empty list arrives.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.module.pintuan.adapter.FightGroupAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.module.pintuan.model.TextPair;
import com.valsaro.mizhe.module.pintuan.support.StringPair;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

final class FightHomeLoadListener implements RequestListener<FightGroupList> {
    /**
     * Set once the marker object is inserted, which stops later pages from adding another. It is
     * reset on page 1 so a refreshed list can get a new marker.
     */
    private boolean dividerInserted;
    final FightHomeListStrategy owner;

    FightHomeLoadListener(FightHomeListStrategy strategy) {
        owner = strategy;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(FightGroupList data) {
        if (data != null) {
            List list;
            if (data.mPage == 1) {
                PreferenceUtils.putLong(owner.fragment.getActivity(), "pref_key_pintuan_home_refresh", TimeUtils.serverTimeMillis());
                this.dividerInserted = false;
                owner.mBackToTopButton.setVisibility(View.GONE);
                // A zero mNewCount falls back to mCount. With mNewCount 0 and mCount 20 the limit
                // is 20; with mNewCount 5 it is 5.
                owner.fragment.pageLimit = data.mNewCount == 0 ? data.mCount : data.mNewCount;
            }
            // A response that is neither a List nor a ListHolder ends here, after any page-1 reset
            // above has already run.
            if (data instanceof List) {
                list = (List) data;
            } else if (data instanceof ListHolder) {
                list = data.getList();
            } else {
                return;
            }
            if (TextUtils.isEmpty(owner.fragment.category)) {
                ((FightGroupAdapter) owner.recyclerAdapter).setDisplayMode(2);
            } else if (owner.fragment.category.equals("tomorrow")) {
                ((FightGroupAdapter) owner.recyclerAdapter).setDisplayMode(2);
            } else {
                ((FightGroupAdapter) owner.recyclerAdapter).setDisplayMode(1);
            }
            // Rule text and logo are broadcast through EventBus only for the first page of the
            // list with no category.
            if (TextUtils.isEmpty(owner.fragment.category) && owner.page == 1) {
                EventBus.getDefault().post(new StringPair(data.mRule, data.mFightgroupLogo));
            }
            String recomId = data.mRecomId;
            owner.fragment.analyseParams.put("recom_id", recomId);
            if (!(owner.recyclerAdapter == null || !(owner.recyclerAdapter instanceof FightGroupAdapter))) {
                ((FightGroupAdapter) owner.recyclerAdapter).setRecomId(recomId);
            }
            if (owner.page == 1) {
                owner.dataList.clear();
                // A categorised response with both titles set gets a TextPair title row at index 0
                // of its list, but only when that list is non-empty.
                if (!(TextUtils.isEmpty(owner.fragment.category) || data == null || TextUtils.isEmpty(data.mMainTitle) || TextUtils.isEmpty(data.mSubTitle))) {
                    List titleList = data.getList();
                    if (!(titleList == null || titleList.isEmpty())) {
                        titleList.add(0, new TextPair(data.mMainTitle, data.mSubTitle));
                    }
                }
            }
            // An empty page stops paging but still refreshes the adapter, so an empty page 1 shows
            // as an empty list.
            if (list == null || list.isEmpty()) {
                owner.hasMore = false;
                owner.recyclerAdapter.notifyDataSetChanged();
                return;
            }
            owner.page = owner.page + 1;
            // insert one marker object before the first item whose begin time has not been reached
            if (!(this.dividerInserted || TextUtils.equals(owner.fragment.category, "tomorrow"))) {
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    // Example: for items A, B and C where only C has not begun, the list becomes
                    // A, B, marker, C. The break stops after the first insert.
                    if ((item instanceof FightGroupItem) && TimeUtils.elapsedSince(((FightGroupItem) item).mBeginTime) < 0) {
                        list.add(i, new Object());
                        this.dividerInserted = true;
                        break;
                    }
                }
            }
            // Items are appended, so page 1 depends on the clear above to replace the old data
            // rather than add to it.
            owner.dataList.addAll(list);
            owner.recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception exception) {
    }
}
