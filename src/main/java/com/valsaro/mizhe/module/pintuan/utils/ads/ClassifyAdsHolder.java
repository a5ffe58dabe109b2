/*
 * Header ad slot that shows category icons in a five-column grid. It stays hidden until a refresh
 * brings at least five ads, then shows the first five or ten, so the grid only ever shows whole
 * rows. The holder and ClassifyAdsAdapter share mList.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.model.AdsMap;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdsHolder extends BaseAdsHolder {

    private static final int MAX_SIZE = 10; //最多显示个数
    private static final int ONE_LINE_SIZE = 5; //一行显示个数

    private RecyclerView recyclerView;
    private ClassifyAdsAdapter adapter;

    /**
     * Backing list shared with the adapter; addAdsData refills it in place so the adapter sees the
     * new rows.
     */
    List<AdsMap> mList = new ArrayList<>();

    public ClassifyAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String mapKey) {
        mAdsId = adsId;
        mSubKey = mapKey;
        mView = View.inflate(mContext, R.layout.fight_layout_classify_ads_header, null);
        mView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, ONE_LINE_SIZE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyAdsAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshAdsView(AdsEvent event) {
        List<AdsMap> ads = event.ads;
        // Fewer than five ads would leave a partial row, so the whole header is hidden and the
        // previous list is kept.
        if (ads == null || ads.size() < ONE_LINE_SIZE) {
            mView.setVisibility(View.GONE);
        } else {
            addAdsData(ads);
            mView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 只取前面十条数据
     */
    private void addAdsData(List<AdsMap> list) {
        // Rounds the count down to whole rows: 7 ads give 5, 10 give 10, and 12 give 10.
        int size = 0;
        if (list.size() < ONE_LINE_SIZE) {
            size = 0;
        } else if (list.size() >= ONE_LINE_SIZE && list.size() < MAX_SIZE) {
            size = ONE_LINE_SIZE;
        } else if (list.size() >= MAX_SIZE) {
            size = MAX_SIZE;
        }

        // Cleared before copying, so a second refresh replaces the items rather than appending to
        // them.
        mList.clear();
        for (int i = 0; i < size; i++) {
            mList.add(list.get(i));
        }
    }

}
