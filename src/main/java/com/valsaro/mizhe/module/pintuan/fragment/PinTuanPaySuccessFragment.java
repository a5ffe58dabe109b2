/*
 * Shows the result screen after a group-buy payment. onActivityCreated turns off pull-to-refresh,
 * shows a loading state and queues a GetFightDetailsRequest for the "code" argument. detailSuccess
 * and detailError carry that request's name in their annotations and handle its result and its
 * failure. detailSuccess stores the detail, derives statusText, reloads the list and fills the
 * header by member status: joined, waiting with a live countdown, or failed. The click listeners
 * read statusText and call analyse and openGroupDetail here, and onDestroy cancels the countdown.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.frame.annotation.MethodAlias;
import com.valsaro.minebex.frame.annotation.MethodLabel;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.frame.FrameFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;
import com.valsaro.mizhe.module.pintuan.model.FightUser;
import com.valsaro.mizhe.module.pintuan.request.GetFightDetailsRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import com.valsaro.minebex.analyse.AnalyseTracker;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalyticsPage(value = "支付完成页")
public class PinTuanPaySuccessFragment extends FrameFragment {

    LinearLayout avatarsLayout;
    LinearLayout footerLayout;
    ImageView statusImage;
    TextView titleText;
    TextView priceText;
    TextView messageText;
    TextView tipText;
    PullToRefreshRecyclerView recyclerView;
    /**
     * Item id copied from the loaded detail in detailSuccess.
     */
    int itemId;

    Button viewOrderButton;

    Button actionButton;
    TextView countdownText;
    TextView statusMessageText;
    LinearLayout stepsLayout;
    TextView waitingHintText;
    /**
     * Set in detailSuccess; the countdown's onTick reads mGmtEnd from it, and getPageListener
     * reads it only when it is non-null.
     */
    FightDetail fightDetail;
    TextView tipsText;
    private RecyclerExposureListener pageListener;

    /**
     * Created only for member status 2; onDestroy cancels it and clears the reference.
     */
    private GroupCountDownTimer countDownTimer;
    /**
     * Status label that the click listeners send with their analytics. It stays empty until
     * detailSuccess runs, and it stays unchanged when mStatus is not 1, 2 or 3.
     */
    String statusText = "";

    public PinTuanPaySuccessFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is turned off; the detail is requested once, here.
        getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);
        getEmptyView().showLoading();
        // An arguments bundle is required, and its "code" string is sent as the request token.
        String token = getArguments().getString("code");
        GetFightDetailsRequest req = new GetFightDetailsRequest();
        req.setToken(token);
        addRequestToQueue(req);
    }

    @MethodLabel(name = "GetFightDetailsRequest")
    public void detailSuccess(final FightDetail detail) {
        getEmptyView().setVisibility(View.GONE);
        fightDetail = detail;
        itemId = detail.mIid;
        // Status 1 maps to "拼团成功" and status 2 to "等待成团". Status 3 is checked separately: it gives
        // "已抢光" when mStock is 0 and "拼团失败" otherwise.
        if (fightDetail.mStatus == 1) {
            statusText = "拼团成功";
        } else if (fightDetail.mStatus == 2) {
            statusText = "等待成团";
        }
        if (fightDetail.mStatus == 3) {
            if (fightDetail.mStock == 0) {
                statusText = "已抢光";
            } else {
                statusText = "拼团失败";
            }
        }
        reload();
        viewOrderButton.setOnClickListener(new ViewOrderClickListener(this, detail));
        // The header is chosen by mMemberStatus, not mStatus. Values 1 and 2 get their own
        // layouts, and any other value, including 0, falls through to the failed layout.
        switch (detail.mMemberStatus) {
            case 1:
                titleText.setText("拼团订单支付成功");
                statusImage.setImageResource(R.drawable.tuan_img_win);
                actionButton.setOnClickListener(new BackHomeClickListener(this));
                showGroupUsers(detail.mGroupUsers, detail.mRequireNum);
                tipsText.setText(detail.mSucTips);
                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string
                    .fight_win_tip, detail.mGroupUsersCount));
                // The red span starts at index 4 of the formatted fight_win_tip and is as long as
                // the count's digits, so a count of 12 colours characters 4 and 5 (the end index 6
                // is exclusive). This only lines up when the resource puts the count at offset 4.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 4, (detail
                    .mGroupUsersCount + "").length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                countdownText.setText(builder);
            break;
            case 2:
                titleText.setText("拼团订单支付成功");
                statusImage.setImageResource(R.drawable.tuan_img_wait);
                waitingHintText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tuan_img_3grey, 0, 0, 0);
                actionButton.setText("喊人参团");
                actionButton.setOnClickListener(new InviteClickListener(this, detail));
                // timeUntil returns seconds, as the hour and minute division in onTick shows, so
                // it is multiplied by 1000L to give the timer milliseconds, and the multiplication
                // is done in long arithmetic.
                countDownTimer = new GroupCountDownTimer(TimeUtils.timeUntil(detail.mGmtEnd) * 1000L,
                    countdownText, detail.mNeedNumber);
                countDownTimer.start2();
                showGroupUsers(detail.mGroupUsers, detail.mRequireNum);
                // Only the waiting case gets a steps listener; the failed case hides the steps
                // layout instead.
                stepsLayout.setOnClickListener(new GroupStepsClickListener(this, detail));
                tipsText.setText(detail.mSucTips);
                statusMessageText.setVisibility(View.VISIBLE);
                statusMessageText.setText(detail.mMemberStatusMessage);
            break;
            default:
                titleText.setText("拼团失败");
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fight_icon_fail, 0, 0, 0);
                statusImage.setImageResource(R.drawable.tuan_img_over);
                // In the failed layout the avatars' parent container is hidden and the price's
                // parent container is shown.
                stepsLayout.setVisibility(View.GONE);
                ((ViewGroup) avatarsLayout.getParent()).setVisibility(View.GONE);
                ((ViewGroup) priceText.getParent()).setVisibility(View.VISIBLE);
                messageText.setText(detail.mMemberStatusMessage);
                String price = FightTextUtils.formatYuan(detail.mGroupPrice);
                SpannableStringBuilder failSpan = new SpannableStringBuilder(getString(R.string.fight_over_tip, price));
                // The span starts at index 3 and covers the formatted price, so a 4-character
                // price colours characters 3 through 6.
                failSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 3, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setText(failSpan);
                actionButton.setOnClickListener(new PaySuccessHomeClickListener(this));
            break;
        }

    }

    @MethodAlias(name = "GetFightDetailsRequest")
    public void detailError(Exception ex) {
        // A failed request only switches the empty view to its error state; the header fields are
        // left untouched.
        getEmptyView().showError(getEmptyClickListener());
    }

    /**
     * Ticks every 1000 ms and rewrites countText with the hours, minutes, seconds and required
     * member count highlighted in red; onFinish replaces the text with a fixed end message.
     */
    private final class GroupCountDownTimer extends CountDownTimer2 {

        private TextView countText;
        private int requiredNum;

        public GroupCountDownTimer(long time, TextView textView, int requiredNum) {
            super(time, 1000);
            this.countText = textView;
            this.requiredNum = requiredNum;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // The remaining time is recomputed from mGmtEnd on each tick. For example, 3725
            // seconds gives hour 1, a remainder of 125, minute 2 and second 5.
            long time = TimeUtils.timeUntil(fightDetail.mGmtEnd);
            long hour = time / 3600;
            time = time - hour * 3600;
            long minute = time / 60;
            long second = time - minute * 60;
            SpannableStringBuilder builder = new SpannableStringBuilder(countText.getContext().getString(R.string.fight_wait_tip, hour + "小时" + minute + "分" + second + "秒", requiredNum));
            // The offsets assume the time text begins at index 4 of fight_wait_tip. With
            // "1小时2分5秒", the hour span covers 4 to 5.
            int start = 4;
            int length = String.valueOf(hour).length();
            builder.setSpan(
                    new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.bg_red)),
                    start,
                    start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips the two characters of "小时", so the minute span in the example covers 7 to 8.
            start = start + length + 2;

            length = String.valueOf(minute).length();
            builder.setSpan(
                    new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.bg_red)),
                    start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips "分", so the second span in the example covers 9 to 10.
            start = start + length + 1;

            length = String.valueOf(second).length();
            builder.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.bg_red)),
                    start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips the second's digits, "秒" and three more template characters; in the example
            // the required count's span starts at 14.
            start = 4 + length + start;

            length = String.valueOf(requiredNum).length();
            builder.setSpan(
                    new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.bg_red)),
                    start,
                    start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countText.setText(builder);
        }

        @Override
        public final void onFinish() {
            countText.setText("拼团已经结束啦");
        }
    }

    /**
     * Fills avatarsLayout with at most five slots, or hides it when there are no users. When
     * allMember is 5 or less, it adds allMember slots: the first groupUsers.size() slots get
     * avatars and the rest are left empty. For example, with allMember 8, realShow is 5, the loop
     * stops at i=4 and remain is 3, giving four avatars plus "+4", which accounts for all 8.
     */
    private void showGroupUsers(List<FightUser> groupUsers, int allMember) {
        if (groupUsers == null || groupUsers.isEmpty()) {
            avatarsLayout.setVisibility(View.GONE);
            return;
        }
        avatarsLayout.setVisibility(View.VISIBLE);
        int size = groupUsers.size();
        int remain = 0;
        if (allMember > 5) {
            remain = allMember - 5;
        }
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        avatarParams.rightMargin = avatarParams.leftMargin = FightTextUtils.dpToPx(5.0F);
        int realShow = allMember < 5 ? allMember : 5;
        for (int i = 0; i < realShow; i++) {
            // In a group larger than five, the fifth slot is left for the "+N" view added below.
            if (i == realShow - 1 && allMember > 5) {
                break;
            }
            View root = View.inflate(getActivity(), R.layout.fight_user_avatar, null);
            // Slots beyond the users that were returned are added with no image loaded.
            if (i < size) {
                FightUser user = groupUsers.get(i);
                CustomDraweeView imgAvatar = (CustomDraweeView) root.findViewById(R.id.img_avater);
                TextView ic_tz = (TextView) root.findViewById(R.id.ic_tz);
                // Leaders show the ic_tz badge and get a 1dp bg_blue border; all other members
                // hide the badge and use line_item.
                if (user.isLeader) {
                    ic_tz.setVisibility(View.VISIBLE);
                    imgAvatar.setBorder2(getResources().getColor(R.color.bg_blue), FightTextUtils.dpToPx(1.0F));
                } else {
                    ic_tz.setVisibility(View.GONE);
                    imgAvatar.setBorder2(getResources().getColor(R.color.line_item), FightTextUtils.dpToPx(1.0F));
                }
                FrescoHelper.newRequestWrapper().load(user.mAvatar).asAvatar().circle().into(imgAvatar);
            }
            avatarsLayout.addView(root, avatarParams);
        }
        if (remain > 0) {
            View root = View.inflate(getActivity(), R.layout.fight_user_avatar_more, null);
            TextView remainView = (TextView) root.findViewById(R.id.img_avater);
            // the last avatar slot is taken by this view, so it counts one more member
            remainView.setText("+" + (remain + 1));
            avatarsLayout.addView(root, avatarParams);
        }
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new FightMoreStrategy(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the ticks from writing into countText after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 按钮点击统计
     */
    static void trackButtonClick(String tabName) {
        Map<String, String> mapButtonTab = new HashMap<>();
        mapButtonTab.put("tab_name", tabName);
        AnalyseTracker.getInstance().trackEvent(null, "按钮点击", mapButtonTab);
    }

    /**
     * Package-private so that InviteClickListener can call it with the detail's token.
     */
    final void openGroupDetail(String code) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FightDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("group_code", code);
        intent.putExtras(bundle);
        ActivityNavigator.startActivityHold(this.getActivity(), intent);
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> listeners = new ArrayList<>();
        // Each call builds a new exposure listener for recyclerView and replaces pageListener.
        pageListener = new RecyclerExposureListener(recyclerView);
        listeners.add(pageListener);
        Map<String, String> extras = new HashMap<>();
        extras.put("e_name", "拼团_支付结果页的商品列表_曝光");
        extras.put("router", "pintuan_detail");
        // f_item_id is added only once the detail has loaded, so a call made before detailSuccess
        // sends the extras without it.
        if (fightDetail != null) {
            extras.put("f_item_id", fightDetail.mIid + "");
        }
        pageListener.setExtras(extras);
        return listeners;
    }
}
