/*
 * Shows the group-buy step banner and a list of open groups to join on a pintuan product page.
 * bind inflates the banner into the container and dispatches a GetRecoFightsRequest, unless one is
 * still in flight; recoListener receives the result. showRecoFights builds one row per group, each
 * with its own countdown timer kept in countDownTimers. release cancels those timers so they stop
 * updating rows. The context is cast to Activity, so it must be one.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.RecoFight;
import com.valsaro.mizhe.module.product_detail.model.RecoFightList;
import com.valsaro.mizhe.module.product_detail.request.GetRecoFightsRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class FightRecoManager {
    Context context;
    ItemDetail mItem;
    private LinearLayout container;
    private View pintuanStepView;
    LinearLayout fightRecoLayout;
    /**
     * Set by the first non-empty result; after that, later results add no more rows.
     */
    boolean recoLoaded;
    private GetRecoFightsRequest recoRequest;
    RequestListener<RecoFightList> recoListener = new RecoFightCallback(this);
    List<RecoCountDown> countDownTimers = new ArrayList<>();

    public FightRecoManager(Context context, LinearLayout pintuanLayout) {
        this.context = context;
        this.container = pintuanLayout;
    }

    public final void bind(ItemDetail itemDetail) {
        this.mItem = itemDetail;
        if (mItem.isPinTuan()) {
            // With attachToRoot true, inflate returns container itself, so pintuanStepView and the
            // rule click listener below refer to the whole container.
            pintuanStepView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_pintuan_step_promt_new, container, true);
            // Looked up on the whole activity, so ll_fight_reco must be in its view hierarchy once
            // the inflate above has run.
            fightRecoLayout = (LinearLayout) ((Activity) context).findViewById(R.id.ll_fight_reco);
            int iid = mItem.mId;
            // A new request goes out only if none was made yet or the last one has finished, so
            // repeated bind calls do not stack requests in flight.
            if (recoRequest == null || recoRequest.isFinished) {
                GetRecoFightsRequest request = new GetRecoFightsRequest();
                request.mRequestParams.put("iid", iid);
                recoRequest = request;
                recoRequest.setRequestListener(recoListener);
                ApiRequestDispatcher.dispatch(recoRequest);
            }
            // An empty rule URL clears any earlier listener, so the banner stops reacting to
            // clicks.
            if (TextUtils.isEmpty(mItem.mPinTuanData.mRuleUrl)) {
                pintuanStepView.setOnClickListener(null);
            } else {
                pintuanStepView.setOnClickListener(new PinTuanRuleClickListener(this));
            }
        } else {
            // Non-pintuan items get an empty container, which drops any banner left from a
            // previous bind.
            container.removeAllViews();
        }
    }

    public final void release() {
        if (countDownTimers != null) {
            for (RecoCountDown countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * A null or empty list hides the reco layout, even if rows were added earlier. A non-empty
     * list fills it only the first time.
     */
    void showRecoFights(RecoFightList list) {
        if (list != null && !ObjectUtils.isEmpty2((Object) list.mRecoFights)) {
            if (!recoLoaded) {
                recoLoaded = true;
                fightRecoLayout.setVisibility(View.VISIBLE);
                int size = list.mRecoFights.size();
                for (int i = 0; i < size; i++) {
                    RecoFight fight = list.mRecoFights.get(i);
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.layout_pdt_fight_reco, fightRecoLayout, false);
                    // Rows are spaced 8dp apart, and the last row gets 0dp so no gap trails the
                    // list.
                    if (i == list.mRecoFights.size() - 1) {
                        ((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = MizheUtils.dpToPx(0.0F);
                    } else {
                        ((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = MizheUtils.dpToPx(8.0F);
                    }
                    fightRecoLayout.addView(layout);
                    CustomDraweeView avatarView = (CustomDraweeView) layout.findViewById(R.id.iv_group_label);
                    TextView nickView = (TextView) layout.findViewById(R.id.tv_reco_nick);
                    TextView countTimeView = (TextView) layout.findViewById(R.id.tv_reco_counttime);
                    TextView hasNumsView = (TextView) layout.findViewById(R.id.tv_reco_hasnums);
                    TextView tipView = (TextView) layout.findViewById(R.id.tv_group_tip);
                    TextView addressView = (TextView) layout.findViewById(R.id.tv_address);
                    tipView.setText("去参团");
                    addressView.setText(fight.mAddress);
                    nickView.setText(fight.mNick);
                    FrescoHelper.loadSmallImage(fight.mAvatar, avatarView);
                    // Example: mRequireNum 5 and mGroupUserCount 3 give "2", so the text reads
                    // "仅差2人成团" and the span covers index 2 to 3. A two-digit gap such as 10 spans
                    // 2 to 4.
                    String remaining = "" + (fight.mRequireNum - fight.mGroupUserCount);
                    SpannableString remainingText = new SpannableString("仅差" + remaining + "人成团");
                    // highlight the missing member count after the two-character prefix
                    remainingText.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources()
                            .getColor(R.color.fight_main_color)), 2, remaining.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasNumsView.setText(remainingText);
                    long endTime = fight.mEnd;
                    // timeUntil's result is multiplied by 1000 to give the timer its length in
                    // milliseconds. endTime is kept so each tick can recompute the remaining time.
                    RecoCountDown countDown = new RecoCountDown(TimeUtils.timeUntil(endTime) * 1000L, endTime, countTimeView);
                    // Stored before starting so that release can cancel it.
                    countDownTimers.add(countDown);
                    countDown.start2();
                    layout.setOnClickListener(new GuestGroupClickListener(this, fight));
                }
            }
        } else {
            fightRecoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks once per second for one group row. Each tick takes its text from endTime rather than
     * from millisUntilFinished, so the shown time follows the clock even when ticks arrive late.
     */
    static final class RecoCountDown extends CountDownTimer2 {
        private TextView timerView;
        private long endTime;

        public RecoCountDown(long millisInFuture, long endTime, TextView countDownView) {
            super(millisInFuture, 1000L);
            this.endTime = endTime;
            this.timerView = countDownView;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            timerView.setText("剩余" + TimeUtils.formatHmsColon(TimeUtils.timeUntil(endTime)));
        }

        @Override
        public final void onFinish() {

        }
    }
}
