/*
 * Drives the lottery winner screen as a paging recycler view. The body is a two-column grid of
 * recommended fights from GetLotteryRecomListRequest. The header holds the product summary, the
 * prize tabs, the winner rows and the see-more row. createHeaderView stores the header's views,
 * tab list and current tab on FightWinnerListActivity, where WinnerListCallback and the prize and
 * see-more listeners later read them. The activity's listType and waitingForParams, read while the
 * header is built, choose the labels and whether a second tab exists.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.recyclerview.SpacingItemDecoration;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.adapter.MoreFightsAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;
import com.valsaro.mizhe.module.pintuan.request.GetLotteryRecomListRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖列表视图策略
 * <p/>
 */
final class WinnerListViewStrategy extends PageRecycleView<FightGroupItem, FightLotteryRecomList> {
    /**
     * Package-visible so that the tab and see-more listeners reach the activity through it.
     */
    final FightWinnerListActivity activity;

    /**
     * constructor.
     *
     * @param activity FightWinnerListActivity
     */
    WinnerListViewStrategy(FightWinnerListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected LoadMoreAdapter<FightGroupItem> createAdapter() {
        // The adapter starts empty; rows come from the request that loadPage returns.
        List<FightGroupItem> items = new ArrayList<>();
        return new MoreFightsAdapter(activity, items, activity.lotteryId);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override
    protected Request2<FightLotteryRecomList> loadPage(int page) {
        // hasMore is cleared on every load, so the recommendation list is fetched as a single page
        // whatever page number is asked for.
        hasMore = false;
        return new GetLotteryRecomListRequest(activity.lotteryId);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // Pull-to-refresh is turned off as soon as the header is built.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        View fightHeaderView = inflater.inflate(R.layout.fight_header_winning_list, parent, false);

        activity.productImage = (CustomDraweeView) fightHeaderView.findViewById(R.id.iv_main_img);
        activity.titleText = (TextView) fightHeaderView.findViewById(R.id.tv_fight_title);
        activity.tagsLayout = (LinearLayout) fightHeaderView.findViewById(R.id.ll_labels);
        activity.groupCountText = (TextView) fightHeaderView.findViewById(R.id.tv_group_num);
        activity.priceText = (PriceTextView) fightHeaderView.findViewById(R.id.tv_group_price);
        activity.countdownText = (TextView) fightHeaderView.findViewById(R.id.tv_desc);

        activity.tabLayout = (LinearLayout) fightHeaderView.findViewById(R.id.ll_winner_list);
        // Stays hidden until WinnerListCallback receives a non-empty page of winners.
        activity.tabLayout.setVisibility(View.GONE);

        activity.winnerRecycler = (RecyclerView) fightHeaderView.findViewById(R.id.grid_users_detail);
        // The winner rows use their own vertical list inside the header, separate from the grid
        // below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity.winnerRecycler.setLayoutManager(layoutManager);

        // Adds 3 dp of spacing on both axes between the grid cells.
        recyclerView.addItemDecoration(new SpacingItemDecoration(FightTextUtils.dpToPx(3.0F), FightTextUtils.dpToPx(3.0F)));
        recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.bg_base));

        activity.loadMoreLayout = (LinearLayout) fightHeaderView.findViewById(R.id.ll_see_more);
        // See-more requests more winners for the current tab; WinnerListCallback shows or hides
        // this row.
        activity.loadMoreLayout.setOnClickListener(new SeeMoreClickListener(this));

        activity.actionButton = (TextView) fightHeaderView.findViewById(R.id.tv_prize_rule);
        activity.itemLayout = (RelativeLayout) fightHeaderView.findViewById(R.id.rl_product);
        activity.emptyLayout = (LinearLayout) fightHeaderView.findViewById(R.id.ll_winner_list_switcher);
        activity.firstPrizeTab = (TextView) fightHeaderView.findViewById(R.id.btn_first_prize);
        activity.secondPrizeTab = (TextView) fightHeaderView.findViewById(R.id.btn_second_prize);
        activity.firstPrizeIndicator = (ImageView) fightHeaderView.findViewById(R.id.btn_first_prize_arrow);
        activity.secondPrizeIndicator = (ImageView) fightHeaderView.findViewById(R.id.btn_second_prize_arrow);

        // tabs is replaced each time the header is built, so index 0 is always the tab built with
        // 1.
        activity.tabs = new ArrayList<>();
        FightWinnerListActivity.WinnerTab firstTab = new FightWinnerListActivity.WinnerTab(activity, 1);
        activity.tabs.add(firstTab);
        // The first tab starts as the current tab, and its adapter is the one shown in the winner
        // list.
        activity.currentTab = firstTab;
        activity.winnerRecycler.setAdapter(activity.currentTab.adapter);

        activity.thirdTabText = (TextView) fightHeaderView.findViewById(R.id.tv_nickname_text);
        activity.fourthTabText = (TextView) fightHeaderView.findViewById(R.id.tv_time_text);

        // listType 2 and listType 6 relabel the columns and the rule button; other values keep the
        // layout's text.
        if (activity.listType == 2) {
            activity.thirdTabText.setText("试用中奖名单");
            activity.fourthTabText.setText("参团时间");
            activity.actionButton.setText("免费试用规则");
        } else if (activity.listType == 6) {
            activity.fourthTabText.setText("参团时间");
            activity.actionButton.setText("抽奖规则");
        }

        // Only when waitingForParams is set does a second tab, built with 2, exist, so the tab
        // buttons are wired only here and switchTab(1) has a target only in this branch.
        if (activity.waitingForParams) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            FightWinnerListActivity.WinnerTab secondTab = new FightWinnerListActivity.WinnerTab(activity, 2);
            activity.tabs.add(secondTab);
            activity.firstPrizeTab.setOnClickListener(new FirstPrizeClickListener(this));
            activity.secondPrizeTab.setOnClickListener(new SecondPrizeClickListener(this));
        } else {
            // Without the tab switcher, a white divider is shown instead.
            activity.emptyLayout.setVisibility(View.GONE);
            fightHeaderView.findViewById(R.id.v_divider_white).setVisibility(View.VISIBLE);
        }

        return fightHeaderView;
    }
}
