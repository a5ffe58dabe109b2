/*
 * Handles taps on a show row. In edit mode it flips the row's entry in the adapter's checkedStates
 * and swaps the check icon on the captured holder directly, without a list refresh. Otherwise it
 * records two analytics events and opens a page chosen by event type and URL. All inputs are
 * captured when getView binds the row.
 */
package com.valsaro.mizhe.module.collection.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.activity.OverseaMartshowActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.module.collection.CollectionMBBrandFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class MartShowClickListener implements View.OnClickListener {

    /**
     * Read at tap time for editMode, checkedStates, activity and fragment.
     */
    final MartShowAdapter adapter;

    /**
     * Key into checkedStates; getView passes the row position.
     */
    final int index;

    final MartShowAdapter.PosterHolder holder;

    /**
     * Reported as the analytics position; getView passes the same row position it uses as index.
     */
    final int position;

    final MartShow martShow;

    MartShowClickListener(MartShowAdapter adapter, int index, MartShowAdapter.PosterHolder holder, int position, MartShow martShow) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
        this.position = position;
        this.martShow = martShow;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.editMode) {
            // A missing key counts as unchecked, so the first tap on a row stores true.
            if ((this.adapter.checkedStates.containsKey(Integer.valueOf(this.index))) && (this.adapter.checkedStates.get(Integer.valueOf(this.index)).booleanValue())) {
                this.holder.changeIcon.setImageResource(R.mipmap.ic_favorite_check);
                this.adapter.checkedStates.put(Integer.valueOf(this.index), Boolean.valueOf(false));
            } else {
                this.holder.changeIcon.setImageResource(R.mipmap.ic_favorite_checked);
                this.adapter.checkedStates.put(Integer.valueOf(this.index), Boolean.valueOf(true));
            }
        } else {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kFavorProductClick", "martshow");
            AnalyticsManager.peekInstance().trackEventInstant("my_favor_brand_items", new ParamsBuilder().put("position", Integer.valueOf(this.position)).put("page", CollectionMBBrandFragment.class.getSimpleName()).put("event_id", Integer.valueOf(this.martShow.mEId)).getParams());
            // Non-overseas shows open the brand page for result through the fragment with request
            // code 1. An overseas show opens its main URL in a web view when it has one, and
            // otherwise the overseas show page by mEId, also with request code 1.
            if (!"oversea".equals(this.martShow.mEventType)) {
                MobclickAgent.onEvent(this.adapter.activity, "kMartshowClicks", "收藏");
                Intent intent = new Intent(this.adapter.activity, MiBeiBrandActivity.class);
                MartshowInfo martshowInfo = new MartshowInfo();
                martshowInfo.martShow = this.martShow;
                intent.putExtra("martshow_info", martshowInfo);
                ActivityNavigator.startFragmentForResultSlide(this.adapter.fragment, intent, 1);
            } else if (!TextUtils.isEmpty(this.martShow.mMainUrl)) {
                Intent intent = new Intent(this.adapter.activity, WebViewActivity.class);
                intent.putExtra("url", this.martShow.mMainUrl);
                intent.putExtra("title", this.martShow.mTitle);
                ActivityNavigator.startActivityWithSlide(this.adapter.activity, intent);
            } else {
                MobclickAgent.onEvent(this.adapter.activity, "kOverseaMartshowClicks");
                Intent intent = new Intent(this.adapter.activity, OverseaMartshowActivity.class);
                // Passes an empty category string.
                intent.putExtra("cat", "");
                intent.putExtra("id", this.martShow.mEId);
                ActivityNavigator.startFragmentForResultSlide(this.adapter.fragment, intent, 1);
            }
        }
    }
}
