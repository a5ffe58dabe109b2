/*
 * Shows one group-buy team, chosen by the group_code extra, and lets the user buy into it or share
 * it. onCreate and onNewIntent call loadFightDetail. bindFightDetail takes a loaded FightDetail
 * and fills the product header, member avatars, progress steps, countdown and a row of bottom
 * buttons that depends on the status, then queues the more-groups request and, for waiting groups,
 * the member-list request. Buying runs through a bottom-sheet SKU dialog: showSkuDialog builds one
 * button group per SKU kind, selectSkuValue keeps the selection and the enabled states consistent,
 * and addToCart sends an add-product request with the code from getGroupCode; requestTradeConfirm
 * sends a trade-confirm request for given cart ids with that same code. Sharing builds a custom
 * view that holds a QR code of the share link. Most request fields are replaced only after the
 * previous instance reports isFinished, so a repeat trigger while one is pending does nothing.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.data.EmptyRecordI;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AddCartResult;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.SizeItem;
import com.valsaro.mizhe.model.net.request.AddProductRequest;
import com.valsaro.mizhe.model.net.request.GetItemDetailRequest;
import com.valsaro.mizhe.model.net.request.GetItemSKURequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.module.pintuan.adapter.FightUserAdapter;
import com.valsaro.mizhe.module.pintuan.adapter.MoreFightsAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.module.pintuan.model.FightUser;
import com.valsaro.mizhe.module.pintuan.model.FightUsersList;
import com.valsaro.mizhe.module.pintuan.request.GetFightDetailsRequest;
import com.valsaro.mizhe.module.pintuan.request.GetFightMoreListRequest;
import com.valsaro.mizhe.module.pintuan.request.GetFightUsersRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.CountingTimerView;
import com.valsaro.mizhe.module.pintuan.view.GridCenterLayout;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.SkuButtonBuilder;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SkuPropertyViewGroup;
import com.valsaro.mizhe.views.SquareCustomDraweeView;
import com.valsaro.zxing.QrCodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 拼团承接页
 */
@AnalyticsPage(value = "拼团承接页")
public class FightDetailActivity extends BaseSwipeBackActivity {

    /**
     * Token of the group on screen, read from the group_code extra. It is sent as the detail
     * request token and as the token parameter of the member-list request.
     */
    String groupCode;

    /**
     * Set from the first_show_share extra. createShareTopView reads it and clears it, so only the
     * first share header after such an intent gets the first-time layout.
     */
    boolean firstShowShare;

    CustomDraweeView productImage, mainImage, statusImage;
    TextView seeDetailView, sureButton, titleView, groupNumView, descView, statusMessageView, prizeRuleView;
    private TextView numView, plusView, minusView, limitView, stockView, ruleView,
            skuGroupPriceView, skuTipView;
    ScrollView scrollView;
    LinearLayout labelsLayout, timeLayout, stepOneLayout, stepTwoLayout, stepThreeLayout,
            bottomButtons, seeMoreLayout;
    private LinearLayout skuContainer, ruleLayout;
    private RelativeLayout productLayout;
    CountingTimerView countdownView;
    PriceTextView groupPriceView, temaiPriceView;

    View triangleView, dialogView, shareView;
    TextView introduceView;
    RecyclerView moreFightRecycler, usersRecycler;
    private GridCenterLayout avatarsLayout;
    EmptyView emptyView;
    /**
     * Read only by getGroupCode: when true, the default code is sent even for a waiting group the
     * user has not joined.
     */
    boolean ignoreMembership = false;
    boolean timerFinished = false;

    FightDetail fightDetail;
    MoreFightsAdapter moreFightsAdapter;
    private GetFightDetailsRequest detailRequest;
    RequestListener<FightDetail> detailListener = new FightDetailDataListener(this);
    FightUserAdapter fightAdapter;

    GetFightMoreListRequest moreListRequest;
    RequestListener<FightGroupList> moreListListener = new FightDetailGroupListListener(this);
    /**
     * Set by bindFightDetail from mStatus: 1 gives 3, 2 gives 2 and 3 gives 0. It stays -1 until
     * one of these statuses is bound, and any other status keeps the previous value.
     */
    int statusCode = -1;

    boolean usersExpanded = false;
    String cartId;
    boolean decorationAdded;
    /**
     * One listener is shared by every bottom button. createBottomButton stores each button's label
     * as its tag.
     */
    View.OnClickListener bottomClickListener = new FightDetailActionClickListener(this);
    String statusText = "";

    /**
     * The branch never runs, because Boolean.FALSE unboxes to false; it only leaves a reference to
     * Hack in the constructor.
     */
    public FightDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When initParamsFromAdsUri returns false, the method stops before setContentView and
        // leaves every view field unassigned. Otherwise it binds the views, shows the loading
        // state in emptyView and requests the detail for the group_code extra.
        super.onCreate(savedInstanceState);

        if (!initParamsFromAdsUri()) {
            return;
        }

        setContentView(R.layout.pintuan_activity_fight_detail);
        mActionBar.setTitle("拼团详情");
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        productLayout = (RelativeLayout) findViewById(R.id.rl_product);
        mainImage = (CustomDraweeView) findViewById(R.id.iv_main_img);
        titleView = (TextView) findViewById(R.id.tv_fight_title);
        labelsLayout = (LinearLayout) findViewById(R.id.ll_labels);
        groupNumView = (TextView) findViewById(R.id.tv_group_num);
        groupPriceView = (PriceTextView) findViewById(R.id.tv_group_price);
        temaiPriceView = (PriceTextView) findViewById(R.id.tv_temai_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        statusMessageView = (TextView) findViewById(R.id.tv_hastime);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        countdownView = (CountingTimerView) findViewById(R.id.ctv_left_of_time);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        triangleView = findViewById(R.id.v_triangle);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        seeDetailView = (TextView) findViewById(R.id.tv_see_detail);
        statusImage = (CustomDraweeView) findViewById(R.id.iv_img_status);
        prizeRuleView = (TextView) findViewById(R.id.tv_prize_rule);
        avatarsLayout = (GridCenterLayout) findViewById(R.id.ll_avatars);
        moreFightRecycler = (RecyclerView) findViewById(R.id.rv_more_fight);
        usersRecycler = (RecyclerView) findViewById(R.id.grid_users_detail);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        stepOneLayout = (LinearLayout) findViewById(R.id.ll_step_one);
        stepTwoLayout = (LinearLayout) findViewById(R.id.ll_step_two);
        stepThreeLayout = (LinearLayout) findViewById(R.id.ll_step_three);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_rule);
        bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_buttons);
        seeMoreLayout = (LinearLayout) findViewById(R.id.ll_see_more);

        Drawable seeDrawable = MizheApplication.getApp().getResources().getDrawable(R.drawable.ic_pinpai_arrow1);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without this the arrow would not appear.
        seeDrawable.setBounds(0, 0, seeDrawable.getMinimumWidth(), seeDrawable.getMinimumHeight());
        seeDetailView.setCompoundDrawables(null, null, seeDrawable, null);
        seeDetailView.setCompoundDrawablePadding(12);
        seeDetailView.setText("查看拼团详情");
        timerFinished = false;

        productLayout.setOnClickListener(new FightDetailShareClickListener(this));

        ruleLayout.setOnClickListener(new FightDetailRuleClickListener(this));

        groupCode = getIntent().getStringExtra("group_code");
        firstShowShare = getIntent().getBooleanExtra("first_show_share", false);

        loadFightDetail(groupCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first so that initParamsFromAdsUri and the extra reads below see
        // the new one.
        setIntent(intent);

        if (!initParamsFromAdsUri()) {
            return;
        }

        groupCode = getIntent().getStringExtra("group_code");
        firstShowShare = getIntent().getBooleanExtra("first_show_share", false);
        // bindFightDetail only appends avatars and bottom buttons, so both layouts are emptied
        // here; otherwise the old group's views would stay next to the new ones.
        if (avatarsLayout != null) {
            avatarsLayout.removeAllViews();
        }
        if (bottomButtons != null) {
            bottomButtons.removeAllViews();
        }
        // An open SKU dialog belongs to the previous group's item, so it is cancelled before
        // reloading.
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        }
        if (moreFightRecycler != null) {
            moreFightRecycler.scrollToPosition(0);
        }
        loadFightDetail(groupCode);
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // A non-empty group_code query parameter is copied into the intent extras, where onCreate
        // later reads it. The method returns true only when checkLoginOrRedirect returns false.
        String groupCode = uri.getQueryParameter("group_code");
        if (!TextUtils.isEmpty(groupCode)) {
            getIntent().putExtra("group_code", groupCode);
        }
        return !ActivityNavigator.checkLoginOrRedirect((Context) this);
    }

    void showEmptyRetry() {
        // Replaces the loading state with a retry prompt whose click goes to
        // FightDetailRefreshClickListener.
        emptyView.showRetry(new FightDetailRefreshClickListener(this));
    }

    void loadItemDetail(int iid) {
        FightDetailItemDetailListener listener = new FightDetailItemDetailListener(this);
        // An iid of 0 sends nothing. Each other call queues a new request with biz=pintuan,
        // without the isFinished guard the other requests here use.
        if (iid != 0) {
            itemDetailRequest = new GetItemDetailRequest().setId(iid);
            itemDetailRequest.setUrlParams("biz=pintuan");
            itemDetailRequest.setRequestListener(listener);
            addRequestToQueue(itemDetailRequest);
        }
    }

    void bindFightDetail(FightDetail detail) {
        // Assumes the layouts are empty or were cleared by the caller, because buttons and avatars
        // are appended below; only labelsLayout is cleared here.
        emptyView.setVisibility(View.GONE);
        fightDetail = detail;
        if (fightDetail.mStatus == 1) {
            statusText = "拼团成功";
            statusCode = 3;
        } else if (fightDetail.mStatus == 2) {
            statusText = "等待成团";
            statusCode = 2;
        }
        if (fightDetail.mStatus == 3) {
            statusText = "拼团失败";
            statusCode = 0;
        }

        // The header image, group size, group price and struck-through original price come
        // straight from the detail.
        FrescoHelper.newRequestWrapper().load(detail.mProductImg).centerCrop().fade().into(mainImage);
        groupNumView.setText(String.format("%d人团", detail.mRequireNum));
        groupPriceView.setPrice(detail.mGroupPrice);
        temaiPriceView.setStrikePrice(detail.mPriceOri);

        labelsLayout.removeAllViews();
        if (detail.mLabels != null && detail.mLabels.size() > 0) {
            // 标题前补空格，为标签留出位置
            float labelsWidth = 0;
            // One tag view is built per label, with 3dp horizontal padding and a 5dp right margin.
            for (String label : detail.mLabels) {
                TextView labelView = new TextView(this);
                labelView.setText(label);
                labelView.setTextSize(11);
                labelView.setTextColor(getResources().getColor(R.color.mizhe_main_color));
                labelView.setBackgroundResource(R.drawable.bg_pintuan_tag);
                int paddingLeft = FightTextUtils.dpToPx(3);
                int paddingRight = FightTextUtils.dpToPx(3);
                labelView.setPadding(paddingLeft, 0, paddingRight, 0);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginRight = FightTextUtils.dpToPx(5);
                labelParams.setMargins(0, 0, marginRight, 0);
                labelsLayout.addView(labelView, labelParams);
                // Sums each label's rendered width: measured text plus both paddings plus the
                // right margin.
                labelsWidth = FightTextUtils.measureTextWidth(label, labelView) + marginRight + paddingLeft
                        + paddingRight + labelsWidth;
            }
            // Turns the label width into leading spaces for the title. Example at 2x density: two
            // labels with 30px text add 30+6+6+10 = 52px each, 104px in all; if a space is 8px
            // wide, the title gets 13 spaces and starts after the tags.
            int spaceCount = (int) (labelsWidth / FightTextUtils.measureTextWidth(" ", titleView));
            titleView.setText(FightTextUtils.spaces(spaceCount) + detail.mTitle);
        } else {
            titleView.setText(detail.mTitle);
        }
        descView.setText(detail.mDesc);

        // A rule title together with a rule introduction replaces the original price with a
        // tappable prize-rule entry; if either is missing, the original price is shown instead.
        if (!TextUtils.isEmpty(detail.mRuleTitle) && !TextUtils.isEmpty(detail.mRuleIntroduce)) {
            prizeRuleView.setVisibility(View.VISIBLE);
            temaiPriceView.setVisibility(View.GONE);
            prizeRuleView.setOnClickListener(new RuleDialogListener(this, detail));
        } else {
            prizeRuleView.setVisibility(View.GONE);
            temaiPriceView.setVisibility(View.VISIBLE);
            temaiPriceView.setStrikePrice(detail.mPriceOri);
        }

        // Status 1 picks its image by activity type and, for type 3, by isTrialProductEnd. Other
        // statuses check stock first, so a sold-out item shows tuan_img_over whatever its status.
        if (detail.mStatus == 1) {
            if (detail.mActivityType == 3) {
                if (detail.isTrialProductEnd()) {
                    statusImage.setImageResource(R.drawable.fight_img_award_open);
                } else {
                    statusImage.setImageResource(R.drawable.fight_img_wait_award);
                }
            } else {
                statusImage.setImageResource(R.drawable.tuan_img_win);
            }
        } else if (detail.mStock > 0) {
            if (detail.mStatus == 2) {
                statusImage.setImageResource(R.drawable.tuan_img_wait);
            } else {
                statusImage.setImageResource(R.drawable.tuan_img_end);
            }
        } else {
            statusImage.setImageResource(R.drawable.tuan_img_over);
        }

        if (TextUtils.isEmpty(detail.mActivityIntroduce)) {
            introduceView.setVisibility(View.GONE);
        } else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(detail.mActivityIntroduce);
        }

        // 状态文案中的指定部分标红
        try {
            if (!TextUtils.isEmpty(detail.mStatusMessageRed) && !TextUtils.isEmpty(detail.mStatusMessage)) {
                // indexOf gives -1 when the red part is absent, and the range check then falls
                // back to plain text. Example: message 还差2人成团 with red part 2人 gives start 2 and
                // end 4, so only those two characters turn red.
                int start = detail.mStatusMessage.indexOf(detail.mStatusMessageRed);
                int end = detail.mStatusMessageRed.length() + start;
                if (start >= 0 && end <= detail.mStatusMessage.length()) {
                    SpannableString message = new SpannableString(detail.mStatusMessage);
                    message.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources()
                            .getColor(R.color.mizhe_main_color)), start, end, 33);
                    statusMessageView.setText(message);
                } else {
                    statusMessageView.setText(detail.mStatusMessage);
                }
            } else {
                statusMessageView.setText(detail.mStatusMessage);
            }
        } catch (Exception e) {
            // Any exception while building the span also falls back to the unstyled message.
            Log.e("XXX", e.getLocalizedMessage());
            statusMessageView.setText(detail.mStatusMessage);
        }

        showUserAvatars(detail.mGroupUsers, detail.mRequireNum);

        // The countdown stays hidden unless the group is waiting (mStatus 2),
        // elapsedSince(mGmtBegin) is non-negative and elapsedSince(mGmtEnd) is negative. In that
        // case it counts to mGmtEnd with CountdownHideListener attached.
        timeLayout.setVisibility(View.GONE);
        if (detail.mStatus == 2 && fightDetail != null
                && TimeUtils.elapsedSince(fightDetail.mGmtBegin) >= 0L
                && TimeUtils.elapsedSince(fightDetail.mGmtEnd) < 0L) {
            timeLayout.setVisibility(View.VISIBLE);
            countdownView.startCountdown(fightDetail.mGmtEnd);
            countdownView.setListener(new CountdownHideListener(this));
        }

        // A new empty adapter is installed and usersPage goes back to 1 on every bind, so member
        // paging starts over for each loaded detail.
        fightAdapter = new FightUserAdapter(this, new ArrayList<FightUser>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        usersRecycler.setLayoutManager(manager);
        usersRecycler.setAdapter(fightAdapter);
        usersPage = 1;
        seeDetailView.setOnClickListener(new DetailToggleListener(this));
        // Waiting groups fetch their members at once and hide the see-detail toggle; other
        // statuses show the toggle instead.
        if (detail.mStatus == 2) {
            requestUsers();
            seeDetailView.setVisibility(View.GONE);
        } else {
            seeDetailView.setVisibility(View.VISIBLE);
        }
        seeMoreLayout.setOnClickListener(new DetailExpandListener(this));

        // 拼团进度
        if (fightDetail != null) {
            // Progress steps: status 1 marks all three only for members; status 2 always marks
            // step one, marks step two for members and never marks step three; status 3 marks
            // none.
            switch (fightDetail.mStatus) {
                case 1:
                    stepOneLayout.setSelected(fightDetail.isMember);
                    stepTwoLayout.setSelected(fightDetail.isMember);
                    stepThreeLayout.setSelected(fightDetail.isMember);
                    break;
                case 2:
                    stepOneLayout.setSelected(true);
                    stepTwoLayout.setSelected(fightDetail.isMember);
                    stepThreeLayout.setSelected(false);
                    break;
                case 3:
                    stepOneLayout.setSelected(false);
                    stepTwoLayout.setSelected(false);
                    stepThreeLayout.setSelected(false);
                    break;
                default:
                    break;
            }
        }

        // Asks for other groups of the same item, unless such a request is still pending.
        if (moreListRequest == null || moreListRequest.isFinished) {
            moreListRequest = new GetFightMoreListRequest();
            moreListRequest.setIid(fightDetail.mIid);
            moreListRequest.setRequestListener(moreListListener);
            addRequestToQueue(moreListRequest);
        }

        // 底部按钮
        if (fightDetail != null) {
            // Buttons by status. Status 1 with activity type 3 adds buttons only after the trial
            // ends. Otherwise members get 再拼一单 or 查看订单 by canBuy, and non-members who can buy get
            // 我也开个团. Status 2 offers 喊人参团 to members and 我要参团 to others when canBuy. Status 3 is
            // like 1, but members who cannot buy get only 更多拼团. A lone 更多拼团 has white text on red;
            // beside a second button it has red text on white. Unknown statuses add nothing.
            int red = MizheApplication.getApp().getResources().getColor(R.color.favor_red);
            int white = MizheApplication.getApp().getResources().getColor(R.color.white);
            switch (fightDetail.mStatus) {
                case 1:
                    if (fightDetail.mActivityType == 3) {
                        if (fightDetail.isTrialProductEnd()) {
                            bottomButtons.addView(createBottomButton("更多拼团", red, white));
                            bottomButtons.addView(createBottomButton("查看试用名单", white, red));
                        }
                    } else if (fightDetail.isMember) {
                        if (fightDetail.canBuy()) {
                            bottomButtons.addView(createBottomButton("更多拼团", red, white));
                            bottomButtons.addView(createBottomButton("再拼一单", white, red));
                        } else {
                            bottomButtons.addView(createBottomButton("更多拼团", red, white));
                            bottomButtons.addView(createBottomButton("查看订单", white, red));
                        }
                    } else if (fightDetail.canBuy()) {
                        bottomButtons.addView(createBottomButton("更多拼团", red, white));
                        bottomButtons.addView(createBottomButton("我也开个团", white, red));
                    } else {
                        bottomButtons.addView(createBottomButton("更多拼团", white, red));
                    }
                    break;
                case 2:
                    if (fightDetail.isMember) {
                        if (fightDetail.canBuy()) {
                            bottomButtons.addView(createBottomButton("更多拼团", red, white));
                            bottomButtons.addView(createBottomButton("喊人参团", white, red));
                        } else {
                            bottomButtons.addView(createBottomButton("更多拼团", white, red));
                        }
                    } else if (fightDetail.canBuy()) {
                        bottomButtons.addView(createBottomButton("更多拼团", red, white));
                        bottomButtons.addView(createBottomButton("我要参团", white, red));
                    } else {
                        bottomButtons.addView(createBottomButton("更多拼团", white, red));
                    }
                    break;
                case 3:
                    if (fightDetail.mActivityType == 3 && fightDetail.isTrialProductEnd()) {
                        bottomButtons.addView(createBottomButton("更多拼团", red, white));
                        bottomButtons.addView(createBottomButton("查看试用名单", white, red));
                    } else if (fightDetail.isMember) {
                        if (fightDetail.canBuy()) {
                            bottomButtons.addView(createBottomButton("更多拼团", red, white));
                            bottomButtons.addView(createBottomButton("再拼一单", white, red));
                        } else {
                            bottomButtons.addView(createBottomButton("更多拼团", white, red));
                        }
                    } else if (fightDetail.canBuy()) {
                        bottomButtons.addView(createBottomButton("更多拼团", red, white));
                        bottomButtons.addView(createBottomButton("我也开个团", white, red));
                    } else {
                        bottomButtons.addView(createBottomButton("更多拼团", white, red));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static void trackButtonClick(String tabName) {
        // Sends one click event with the button label as tab_name.
        Map params = new HashMap();
        params.put("tab_name", tabName);
        AnalyseTracker.getInstance().trackEvent(null, "拼团承接页_操作按钮_点击", params);
    }

    void showWinnerList(int iid) {
        // Opens the winner list for the item, always with type 2.
        Intent intent = new Intent(this, FightWinnerListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("iid", iid);
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        ActivityNavigator.startActivityHold(this, intent);
    }

    /**
     * The SMALL level applies to groups of at most five (see isSmallGroup) and uses the larger
     * avatar; bigger groups get smaller avatars, spacing and badge text. Sizes and margins are dp
     * values converted by dpToPx; the text sizes go to setTextSize as sp.
     */
    private static final int AVATAR_SIZE_LEVEL_SMALL = 42;
    private static final int AVATAR_SIZE_LEVEL_LARGE = 30;

    private static final int AVATAR_MARGIN_LEVEL_SMALL = 11;
    private static final int AVATAR_MARGIN_LEVEL_LARGE = 8;

    private static final int AVATAR_BORDER_WIDTH = 1;
    private static final int AVATAR_TEXT_SIZE_SMALL = 9;
    private static final int AVATAR_TEXT_SIZE_LARGE = 8;

    /**
     * Draws needNum slots, each starting with the placeholder head. Only the first users.size()
     * slots load a real avatar and badge, and users beyond needNum are not drawn. Example: a
     * 3-person group with 2 users gives three 42dp slots, two with avatars. A null or empty list
     * hides the layout and draws no slots at all.
     */
    private void showUserAvatars(List<FightUser> users, int needNum) {
        if (users == null || users.isEmpty()) {
            avatarsLayout.setVisibility(View.GONE);
            return;
        }
        avatarsLayout.setVisibility(View.VISIBLE);

        final int userSize = users.size();

        final int avatarSize = FightTextUtils.dpToPx(isSmallGroup(needNum)
                ? AVATAR_SIZE_LEVEL_SMALL
                : AVATAR_SIZE_LEVEL_LARGE);
        final int borderTextSize = isSmallGroup(needNum)
                ? AVATAR_TEXT_SIZE_SMALL
                : AVATAR_TEXT_SIZE_LARGE;
        final int avatarMargin = FightTextUtils.dpToPx(isSmallGroup(needNum)
                ? AVATAR_MARGIN_LEVEL_SMALL
                : AVATAR_MARGIN_LEVEL_LARGE);

        // 设置avatar之间的间距
        avatarsLayout.setSpacing(avatarMargin);

        for (int i = 0; i < needNum; i ++) {
            View item = View.inflate(this,
                    R.layout.pintuan_layout_tuanbuy_useritem, null);
            CustomDraweeView avatarView = (CustomDraweeView) item.findViewById(R.id.img_avater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(avatarSize, avatarSize);
            avatarView.setLayoutParams(lp);
            avatarView.setImageResource(R.drawable.tuan_img_pintuan_head);

            if (i < userSize) {
                final FightUser user = users.get(i);
                final TextView borderTextView = (TextView) item.findViewById(R.id.ic_tz);

                // The leader keeps the badge text from the layout and gets a blue border; new
                // members get the 新人 badge and background; everyone else gets a plain border and
                // no badge.
                if (user.isLeader) {
                    // 团长
                    avatarView.setBorder2(getResources().getColor(R.color.bg_blue), FightTextUtils.dpToPx(AVATAR_BORDER_WIDTH));
                    borderTextView.setVisibility(View.VISIBLE);
                    borderTextView.setTextSize(borderTextSize);
                } else if (user.isNewMember()) {
                    // 新人
                    avatarView.setBorder2(getResources().getColor(R.color.line_item), FightTextUtils.dpToPx(AVATAR_BORDER_WIDTH));
                    borderTextView.setVisibility(View.VISIBLE);
                    borderTextView.setBackgroundResource(R.drawable.fight_bg_xr);
                    borderTextView.setText("新人");
                    borderTextView.setTextSize(borderTextSize);
                } else {
                    // 普通
                    avatarView.setBorder2(getResources().getColor(R.color.line_item), FightTextUtils.dpToPx(AVATAR_BORDER_WIDTH));
                    borderTextView.setVisibility(View.GONE);
                }

                FrescoHelper.newRequestWrapper().load(user.mAvatar)
                        .circle()
                        .fade()
                        .placeholder(R.mipmap.avatar_default)
                        .into(avatarView);
            }

            avatarsLayout.addView(item);
        }
    }

    private static boolean isSmallGroup(int needNum) {
        // Five or fewer required members counts as small, so a 5-person group still gets 42dp
        // avatars while a 6-person group gets 30dp.
        return needNum <= 5;
    }

    private GetFightUsersRequest usersRequest;
    private RequestListener<FightUsersList> usersListener = new FightUsersCallback(this);
    /**
     * Page sent with the next member request; bindFightDetail resets it to 1.
     */
    int usersPage = 1;

    final void requestUsers() {
        // The loading dialog is shown only when a request is actually queued; a call while one is
        // pending changes nothing.
        if (usersRequest == null || usersRequest.isFinished) {
            showLoadingDialog();

            usersRequest = new GetFightUsersRequest();
            usersRequest.setPage(usersPage);
            usersRequest.mRequestParams.put("token", groupCode);
            usersRequest.setRequestListener(usersListener);
            addRequestToQueue(usersRequest);
        }
    }

    final ViewGroup createBottomButton(String string, int textColor, int bgColor) {
        // Builds one bottom-bar button. Each has weight 1 with match-parent size, so one button
        // fills the bar and two split it evenly.
        ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.tuan_bottombar_group, null);
        TextView btnView = (TextView) group.findViewById(R.id.tv_group_button);

        group.setBackgroundColor(bgColor);
        btnView.setTextColor(textColor);
        btnView.setText(string);

        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnParam.weight = 1;
        group.setLayoutParams(btnParam);
        // The label doubles as the tag, the only thing that distinguishes buttons sharing
        // bottomClickListener.
        group.setTag(string);
        group.setOnClickListener(bottomClickListener);

        return group;
    }

    final View createShareTopView(int needNum) {
        View view = LayoutInflater.from(this).inflate(R.layout.pintuan_item_share_custom_top, null);
        TextView tipView = (TextView) view.findViewById(R.id.tv_tip);
        TextView socondTipView = (TextView) view.findViewById(R.id.tv_joined_tip);

        // After the first display, a second tip appears. It reports an own unfinished group, or
        // compares memberFirstUid with the current user's mibei_uid to say whether the user opened
        // or joined the group. This path needs fightDetail and the user info to be present.
        if (!firstShowShare) {
            LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParam.setMargins(0, FightTextUtils.dpToPx(5.5f), 0, 0);
            tipView.setLayoutParams(tipParam);
            socondTipView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams tipParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParam2.setMargins(0, FightTextUtils.dpToPx(12), 0, 0);
            socondTipView.setLayoutParams(tipParam2);

            if (isOwnUnfinishedGroup()) {
                socondTipView.setText("发现一个未成团订单");
            } else {
                if (fightDetail.memberFirstUid == UserInfoManager.getInstance().getUserInfo().mibei_uid) {
                    // 开团
                    socondTipView.setText("您已开团");
                } else {
                    socondTipView.setText("您已参团");
                }
            }
        } else {
            // The first display clears the flag, so later headers take the other branch.
            firstShowShare = false;
            LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParam.setMargins(0, FightTextUtils.dpToPx(12.5f), 0, 0);
            tipView.setLayoutParams(tipParam);
            socondTipView.setVisibility(View.GONE);
        }

        // needNum is formatted into one of two string resources, picked by isOwnUnfinishedGroup.
        if (isOwnUnfinishedGroup()) {
            tipView.setText(getString(R.string.pintuan_share_need_group_member_zhuanbao_type, needNum));
        } else {
            tipView.setText(getString(R.string.pintuan_share_need_group_member, needNum));
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    final boolean isOwnUnfinishedGroup() {
        // Returns false until a detail is loaded. Otherwise it is true only for a waiting group
        // (mStatus 2) that the current user opened (memberFirstUid equals mibei_uid) with mBizType
        // 3 or 103. It gates the share menu item and the share header texts.
        if (fightDetail == null) {
            return false;
        }

        return fightDetail.mStatus == 2 &&
                fightDetail.memberFirstUid == UserInfoManager.getInstance().getUserInfo().mibei_uid &&
                (fightDetail.mBizType == 3 || fightDetail.mBizType == 103);
    }

    @Override
    public void onShareDialogClick(int channel) {
        // A missing detail or missing share info only shows 分享失败; super.onShareDialogClick still
        // runs afterwards in every case.
        if (fightDetail == null) {
            ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
        } else if (fightDetail.mShareInfo == null) {
            ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
        } else {
            shareView = LayoutInflater.from(this).inflate(R.layout.fight_detail_share_layout, null);
            final int screenW = DeviceUtils.getScreenWidth(this);

            int desiredW = screenW;
            // The share view takes the screen width at a 375:470 ratio. Example: 1080px wide gives
            // 1080*470/375 = 1353px tall, after integer division.
            int desiredH = desiredW * 470 / 375;
            shareView.setLayoutParams(new ViewGroup.LayoutParams(desiredW, desiredH));

            SquareCustomDraweeView productImg = (SquareCustomDraweeView) shareView.findViewById(R.id.product_img);
            CustomDraweeView avatarView = (CustomDraweeView) shareView.findViewById(R.id.img_avater);
            TextView titleView = (TextView) shareView.findViewById(R.id.tv_fight_title);
            TextView descView = (TextView) shareView.findViewById(R.id.tv_fight_subtitle);
            final ImageView qrcodeView = (ImageView) shareView.findViewById(R.id.fight_qrecode);

            // Share title and subtitle replace the layout texts only when non-empty.
            if (fightDetail.mShareInfo != null && !TextUtils.isEmpty(fightDetail.mShareInfo.mShareTitle)) {
                titleView.setText(fightDetail.mShareInfo.mShareTitle);
            }

            if (fightDetail.mShareInfo != null && !TextUtils.isEmpty(fightDetail.mShareInfo.mShareExtTitle)) {
                descView.setText(fightDetail.mShareInfo.mShareExtTitle);
            }

            FrescoHelper.newRequestWrapper().load(UserInfoManager.getInstance().getUserInfo().avatar)
                    .circle()
                    .placeholder(R.mipmap.avatar_default)
                    .into(avatarView);

            // An exception while building the link or the QR code is swallowed, and the QR view
            // stays empty.
            try {
                final String shareLink = buildShareLink();
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(shareLink, FightTextUtils.dpToPx(80));
                qrcodeView.setImageBitmap(qrCodeBitmap);
            } catch (Exception e) {
            }

            // The product image is fetched rather than bound directly; ShareImageCallback receives
            // the target view and the channel.
            FrescoHelper.newRequestWrapper().load(fightDetail.mProductImg)
                    .listener(new ShareImageCallback(this, productImg, channel)).fetch();
        }
        super.onShareDialogClick(channel);
    }

    final String buildShareLink() {
        String shareLink;
        // A link that already contains utm_source goes through appendParam with
        // utm_source=mz_ptfx. Any other link gets &utm_source=mz_ptfx appended as raw text with a
        // leading ampersand.
        if (fightDetail.mShareInfo.mShareLink.contains("utm_source")) {
            shareLink = FightTextUtils.appendParam(fightDetail.mShareInfo.mShareLink,
                    "utm_source", "mz_ptfx");
        } else {
            shareLink = fightDetail.mShareInfo.mShareLink + "&utm_source=mz_ptfx";
        }
        return shareLink;
    }

    final void loadFightDetail(final String groupCode) {
        // The parameter shadows the field. A call while a detail request is pending is dropped,
        // even for a different group code.
        if (detailRequest == null || detailRequest.isFinished) {
            detailRequest = new GetFightDetailsRequest();
            detailRequest.setToken(groupCode);
            detailRequest.setRequestListener(detailListener);
            addRequestToQueue(detailRequest);
        }
    }

    public void onEventMainThread(EmptyRecordI record) {
        // Reloads the current group, with the same clearing as onNewIntent, whenever this method
        // receives an EmptyRecordI.
        if (avatarsLayout != null) {
            avatarsLayout.removeAllViews();
        }
        if (bottomButtons != null) {
            bottomButtons.removeAllViews();
        }
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        }
        this.loadFightDetail(groupCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown pauses and resumes with the activity and is released on destroy. The null
        // checks cover the early return in onCreate, which leaves views unassigned.
        if (countdownView != null) {
            countdownView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countdownView != null) {
            countdownView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownView != null) {
            countdownView.release();
        }
    }

    void addToCart() {
        // Returns at once when checkLoginOrRedirect returns true.
        if (ActivityNavigator.checkLoginOrRedirect((Context) this)) {
            return;
        }

        // selectedValues is null until the first value is selected, so a dialog with nothing
        // chosen stops here with a toast.
        if (itemDetail == null || itemDetail.mSKU == null || selectedValues == null) {
            ToastUtils.showToast(R.string.sku_not_exist);
            return;
        }

        selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);
        // Every kind must have a value and the combination must map to a single stock entry.
        if (selectedValues.size() != skuViewGroups.size() || selectedStock == null) {
            ToastUtils.showToast(R.string.no_selected_sku);
            return;
        }

        // A tap while an add request is pending is ignored. The request carries the chosen SKU id,
        // the quantity from cartNum and the code from getGroupCode, and shows a loading dialog.
        if (addProductRequest == null || addProductRequest.isFinished) {
            addProductRequest = new AddProductRequest();
            addProductRequest.setSkuId(selectedStock.mId);
            addProductRequest.setPayDirect();
            addProductRequest.setPayDirectType(8);
            String code = getGroupCode();
            addProductRequest.setGroupCode(code);
            addProductRequest.setId(itemDetail.mId);
            addProductRequest.setRetryTime(SequenceCounter.getInstance().getCount());
            addProductRequest.setCheckShipping(true);
            addProductRequest.setCartNum(cartNum);
            addProductRequest.setRequestListener(addCartListener);
            addRequestToQueue(addProductRequest);
            showLoadingDialog(R.string.loading_message_process, true);
        }
    }

    public final void requestTradeConfirm(final String cartIds) {
        // Confirms the given cart ids with the same quantity and group code as addToCart, but with
        // shipping check off. A call while one is pending is dropped.
        if (tradeConfirmRequest == null || tradeConfirmRequest.isFinished) {
            tradeConfirmRequest = new TradeConfirmRequest();
            tradeConfirmRequest.setRequestListener(confirmListener);

            String groupCode = getGroupCode();
            tradeConfirmRequest.setCartIds(cartIds).setNums(cartNum + "")
                    .setPayDirect().setPayDirectType(8)
                    .setGroupCode(groupCode).setCheckShipping(false);
            addRequestToQueue(tradeConfirmRequest);
        }
    }

    final String getGroupCode() {
        // Returns this group's mToken only for a waiting group (mStatus 2) the user has not
        // joined, with ignoreMembership false. Every other case, including no detail yet, returns
        // the literal "1".
        String groupCode = "1";

        if (fightDetail != null && fightDetail.mStatus == 2 && !fightDetail.isMember && !ignoreMembership) {
            groupCode = fightDetail.mToken;
        }

        return groupCode;
    }

    private TradeConfirmRequest tradeConfirmRequest;

    private RequestListener<ConfirmResult> confirmListener = new FightDetailConfirmListener(this);

    protected final void requestItemSku() {
        // Queues an SKU request only when elapsedSince(0) lies strictly between mBeginTime and
        // mEndTime, the stock for an empty value list is positive, and no SKU request is pending.
        // itemDetail and its mSKU must be non-null.
        if (TimeUtils.elapsedSince(0) > itemDetail.mBeginTime
                && TimeUtils.elapsedSince(0) < itemDetail.mEndTime
                && itemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) > 0
                && (skuRequest == null || skuRequest.isFinished)) {

            skuRequest = new GetItemSKURequest().setId(itemDetail.mId);
            skuRequest.setRequestListener(skuListener);
            addRequestToQueue(skuRequest);
        }
    }

    private void setGroupPriceText(int groupPrice) {
        // Prefixes the fullwidth yen sign to MizheUtils.formatNumber(groupPrice, 100) and shows it
        // with the small-price span.
        final String str = "\uFFE5" + MizheUtils.formatNumber(groupPrice, 100);
        skuGroupPriceView.setText(MizheUtils.createSmallPriceSpan(str));
    }

    final void updateBuyCount(int amount) {
        // Nothing happens until at least one value has been selected.
        if (selectedValues == null) {
            return;
        }

        selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);
        // An incomplete selection rejects a real step (amount non-zero) with a toast; amount 0,
        // the refresh call, continues.
        if (selectedValues.size() != skuViewGroups.size() || selectedStock == null) {
            if (amount != 0) {
                ToastUtils.showToast(R.string.no_selected_sku);
                return;
            }
        }

        final int limit = itemDetail.mPinTuanData.mLimit;
        int num = cartNum + amount;
        // Minus at 1 stays at 1. Example: cartNum 1 with amount -1 gives 1, not 0.
        if (cartNum == 1 && amount < 0) {
            num = 1;
        }

        // Stock is checked before the purchase limit; exceeding either keeps the old count.
        // Example: limit 3, cartNum 3, plus gives 4 > 3, so the count stays 3 and the toast names
        // the limit.
        if (selectedStock != null && num > selectedStock.mStock) {
            num = cartNum;

            if (amount != 0) {
                ToastUtils.showToast("库存不足，请挑选其他款式~", Toast.LENGTH_SHORT);
            }
        } else if (limit > 0 && num > limit) {
            num = cartNum;

            if (amount != 0) {
                ToastUtils.showToast(String.format("每人最多只能购买%d件~", limit), Toast.LENGTH_SHORT);
            }
        }
        cartNum = num;

        // Minus is disabled at quantity 1. The limit hint shows only for a positive limit other
        // than 5.
        minusView.setEnabled(cartNum == 1 ? false : true);
        if (limit > 0 && limit != 5) {
            limitView.setVisibility(View.VISIBLE);
            limitView.setText(String.format("每人限购%d件", limit));
        } else {
            limitView.setVisibility(View.GONE);
        }

        numView.setText(Integer.toString(cartNum));
    }

    /**
     * One list of value buttons per SKU kind, in getKinds order; selectSkuValue relies on this
     * index match when comparing selection size with kind count.
     */
    List<ArrayList<SkuButtonBuilder.SkuButton>> skuViewGroups = new ArrayList<ArrayList<SkuButtonBuilder.SkuButton>>(3);

    /**
     * Padding shared by every SKU button. It is reapplied after selection changes and recreated on
     * each buildSkuKinds call.
     */
    private Rect paddingRect;

    /**
     * Item the current buttons were built for, compared by identity, so a newly loaded ItemDetail
     * always causes a rebuild.
     */
    private ItemDetail skuBuiltFor;

    final void buildSkuKinds() {
        paddingRect = new Rect(FightTextUtils.dpToPx(8), FightTextUtils.dpToPx(7),
                FightTextUtils.dpToPx(8), FightTextUtils.dpToPx(7));

        if (itemDetail.mSKU == null) {
            return;
        }

        // The SKU buttons are built once per loaded item. Later dialogs for the same item reuse
        // skuViewGroups and their views, so the clear below only runs when the item changes.
        if (skuViewGroups.size() != 0 && skuBuiltFor == itemDetail) {
            return;
        }

        skuBuiltFor = itemDetail;
        // A rebuild also drops the previous selection, because the old values belong to another
        // item.
        selectedValues = null;
        skuViewGroups.clear();
        skuContainer.removeAllViews();
        List<SKU.Kind> kinds = itemDetail.mSKU.getKinds();
        LayoutInflater inflater = LayoutInflater.from(this);
        final int kindSize = kinds.size();

        for (int i = 0; i < kindSize; i ++) {
            final SKU.Kind kind = kinds.get(i);

            View product_layout = inflater.inflate(R.layout.pintuan_layout_sku, null);
            TextView sizeView = (TextView) product_layout.findViewById(R.id.tv_sku_size);
            TextView tipsView = (TextView) product_layout.findViewById(R.id.sku_property_tips);
            tipsView.setText(kind.mKindName);
            tipsView.setTextColor(this.getResources().getColor(R.color.text_main_33));
            tipsView.setTextSize(14);

            SkuPropertyViewGroup skuPropertyView = (SkuPropertyViewGroup) product_layout.findViewById(R.id.sku_property);
            ArrayList<SkuButtonBuilder.SkuButton> skuButtonViews = new ArrayList<SkuButtonBuilder.SkuButton>();
            List<SKU.Value> values = kind.getValues();
            for (SKU.Value v: values) {
                // Each button is sized against the screen width less the property view's
                // horizontal padding, with an 8dp gap.
                SkuButtonBuilder builder = SkuButtonBuilder.buildFixedWidthStyle(this, v,
                        (FightTextUtils.getScreenWidth() - skuPropertyView.getPaddingLeft() - skuPropertyView.getPaddingRight()),
                        FightTextUtils.dpToPx(8), paddingRect);
                // The size-chart link appears on the kind holding the value whose id equals the
                // first product size's mVid, parsed with Integer.valueOf.
                if (itemDetail.mProductSize != null && itemDetail.mProductSize.size() > 0
                        && (Integer.valueOf(itemDetail.mProductSize.get(0).mVid) == v.mValueId)) {
                    sizeView.setVisibility(View.VISIBLE);
                    sizeView.setOnClickListener(new FightDetailSizeChartClickListener(this));
                }
                SkuButtonBuilder.SkuButton sv = builder.createButton(this, v);
                sv.setOnClickListener(valueClickListener);
                skuButtonViews.add(sv);
                skuPropertyView.addView(sv);
            }

            skuViewGroups.add(skuButtonViews);
            skuContainer.addView(product_layout);
        }
    }

    final void disableOutOfStockValues() {
        // Disables any value whose stock on its own is 0. It never re-enables buttons;
        // selectSkuValue does that.
        if (itemDetail.mSKU == null) {
            return;
        }

        for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            for (SkuButtonBuilder.SkuButton v : group) {
                List<SKU.Value> list = new ArrayList<SKU.Value>(1);
                list.add((SKU.Value) v.getTag());

                if (itemDetail.mSKU.getStock(list) == 0) {
                    v.setEnabled(false);
                }
            }
        }
    }

    final void selectDefaultSku() {
        // First clears every enabled button's selection, keeping disabled ones as they are.
        if (skuViewGroups.isEmpty()) {
            return;
        }
        for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            for (SkuButtonBuilder.SkuButton v : group) {

                v.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
                if (!v.isEnabled()) {
                    continue;
                }

                v.setSelected(false);
            }
        }

        // 只看每组的第一个值
        boolean empty = false;
        for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            Iterator<SkuButtonBuilder.SkuButton> iterator = group.iterator();
            if (iterator.hasNext()) {
                SkuButtonBuilder.SkuButton v = iterator.next();
                final List<SKU.Value> list = new ArrayList<SKU.Value>();
                list.add((SKU.Value) v.getTag());

                // Only the first group's first value is chosen by default, if in stock. Later
                // groups are auto-chosen only when they have one value in stock, because empty
                // turns true after the first non-empty group whether or not anything was picked.
                if ((!empty || group.size() == 1) && (itemDetail.mSKU.getStock(list) > 0)) {
                    selectSkuValue(v);

                    if (this != null) {
                        // 默认选择style
                        for (int i = 0 ; i < itemDetail.getThumbnails().size(); i++) {
                            ItemDetail.Thumbnail thumbnail = itemDetail.getThumbnails().get(i);
                            if (thumbnail.vid == selectedValueId) {
                                if (this != null) {
                                    FrescoHelper.newRequestWrapper().load(thumbnail.url).centerCrop().fade()
                                            .into(productImage);
                                    break;
                                }
                            }
                        }
                    }
                }

                empty = true;
            }
        }

        List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
        // Swapping each index with index 0 rotates the list right by one. Example: [a, b, c]
        // becomes [b, a, c] at i = 1, then [c, a, b] at i = 2.
        for (int i = 0; i < thumbnails.size(); i++) {
            final ItemDetail.Thumbnail swapped = thumbnails.get(i);
            thumbnails.set(i, thumbnails.get(0));
            thumbnails.set(0, swapped);
        }
    }

    final void initSkuDialog() {
        // The dialog view is inflated once, and cartNum resets to 1 only then; later dialogs keep
        // the earlier quantity.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.pintuan_group_sku_dialog, null);
            productImage = (CustomDraweeView) dialogView.findViewById(R.id.img_product);
            skuGroupPriceView = (TextView) dialogView.findViewById(R.id.tv_group_price);
            skuTipView = (TextView) dialogView.findViewById(R.id.tv_group_sku_tip);
            SimpleDraweeView closeView = (SimpleDraweeView) dialogView.findViewById(R.id.iv_close_dialog);
            sureButton = (TextView) dialogView.findViewById(R.id.tv_sku_sure);
            numView = (TextView) dialogView.findViewById(R.id.tv_num);
            stockView = (TextView) dialogView.findViewById(R.id.tv_stock);
            plusView = (TextView) dialogView.findViewById(R.id.tv_num_plus);
            minusView = (TextView) dialogView.findViewById(R.id.tv_num_minus);
            limitView = (TextView) dialogView.findViewById(R.id.limit_promt_tv);
            limitView.setVisibility(View.GONE);
            skuContainer = (LinearLayout) dialogView.findViewById(R.id.ll_sku_container);

            closeView.setOnClickListener(new FightDetailDialogDismissListener(this));

            minusView.setOnClickListener(new FightDetailPrevClickListener(this));

            plusView.setOnClickListener(new FightDetailNextClickListener(this));

            cartNum = 1;
            updateBuyCount(0);
        }

        // The buy listener and the group price are refreshed on every call, so a newly loaded
        // item's price shows.
        sureButton.setOnClickListener(new FightDetailBuyClickListener(this));

        if (itemDetail != null && itemDetail.mPinTuanData != null) {
            setGroupPriceText(itemDetail.mPinTuanData.mGroupPrice);
        }
    }

    void showSkuDialog() {
        // A new Dialog is made each time none is showing, but it reuses the same dialogView.
        if (skuDialog == null || !skuDialog.isShowing()) {
            initSkuDialog();
            // The reused view is detached from the old dialog first, because a View with a parent
            // cannot be added to another.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            skuDialog = new Dialog(this, R.style.dialog_dim);
            skuDialog.setOnCancelListener(new FightDetailCancelListener(this));
            skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            skuDialog.setContentView(dialogView, new ViewGroup.LayoutParams(FightTextUtils.getScreenWidth(),
                    FightTextUtils.dpToPx(380)));
            skuDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            skuDialog.getWindow().setGravity(Gravity.BOTTOM);
            if (itemDetail != null && itemDetail.mSKU != null) {
                initSkuDialog();
                buildSkuKinds();
                selectDefaultSku();
                disableOutOfStockValues();
                // Zero total stock turns the sure button into a disabled-style 已抢光 button.
                if (itemDetail.mSKU != null && itemDetail.mSKU.getStock() == 0) {
                    sureButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_disabled));
                    sureButton.setText("已抢光");
                }
            }
        }

        if (itemDetail != null && itemDetail.mSKU != null) {
            if (itemDetail.mSKU.allKindsHasOneSKU()) {
                // 每种规格只有一个值时可直接购买
                if (itemDetail.mPinTuanData != null && itemDetail.mPinTuanData.mLimit > 1
                        || itemDetail.mSKU.getStock() == 0) {
                    // Since && binds tighter than ||, the dialog opens when the per-person limit
                    // exceeds 1 or total stock is 0.
                    if (!skuDialog.isShowing()) {
                        skuDialog.show();
                    }
                } else {
                    // Otherwise the buy click runs at once, and no dialog is shown.
                    sureButton.performClick();
                }
            } else if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
        }
    }

    ItemDetail itemDetail;
    AddProductRequest addProductRequest;
    String extraText;

    /**
     * At most one value per kind, in kind order; null until the first selectSkuValue call.
     */
    List<SKU.Value> selectedValues;
    /**
     * Id of the value last toggled, used by selectDefaultSku to find a matching thumbnail.
     */
    private int selectedValueId;
    /**
     * Stock entry for a complete selection, or null when a kind is still open.
     */
    SKU.Stock selectedStock;

    /**
     * Quantity for the order; changed only through updateBuyCount.
     */
    int cartNum;
    private GetItemSKURequest skuRequest;
    private SimpleListener<SKU> skuListener = new FightDetailSkuListener(this);
    private View.OnClickListener valueClickListener = new FightDetailSkuSelectListener(this);
    Dialog skuDialog;
    GetItemDetailRequest itemDetailRequest;

    RequestListener<AddCartResult> addCartListener = new FightDetailAddCartListener(this);

    protected final void selectSkuValue(View v) {
        // A disabled value is not selected; it shows an out-of-stock toast naming its kind.
        if (!v.isEnabled()) {
            List<SKU.Kind> kinds = itemDetail.mSKU.getKinds();
            for (SKU.Kind k : kinds) {
                if (k.getValues().contains(v.getTag())) {
                    ToastUtils.showToast(MizheApplication.getApp().getResources().getString(
                            R.string.empty_stock, k.mKindName), Toast.LENGTH_SHORT);
                    return;
                }
            }
            return;
        }

        ArrayList<SkuButtonBuilder.SkuButton> parentGroup = null;

        // v must belong to one of the groups; its group is found by list membership.
        loop: for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            if (group.contains(v)) {
                parentGroup = group;
                break loop;
            }
        }

        for (SkuButtonBuilder.SkuButton skuValue : parentGroup) {
            skuValue.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);

            if (!skuValue.isEnabled()) {
                continue;
            }

            if (v != skuValue) {
                skuValue.setSelected(false);
            } else {
                SKU.Value value = (SKU.Value) v.getTag();
                // Clicking a selected value deselects it; every other enabled value in its group
                // is deselected.
                skuValue.setSelected(!skuValue.isSelected());

                selectedValueId = value.mValueId;
            }
        }

        final List<SKU.Value> mqList = new ArrayList<SKU.Value>(3);
        // Collects the first selected value of each group, in group order.
        for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            for (SkuButtonBuilder.SkuButton skuButtonView : group) {
                if (skuButtonView.isSelected()) {
                    mqList.add((SKU.Value) skuButtonView.getTag());
                    break;
                }
            }
        }

        // For each group, the other groups' selections are combined with each of its values. A
        // value whose combination has zero stock is disabled and, if it was selected, dropped from
        // the selection; the rest are re-enabled. Example: with size M chosen and red in M sold
        // out, red is disabled while blue stays enabled.
        for (ArrayList<SkuButtonBuilder.SkuButton> group : skuViewGroups) {
            List<SKU.Value> values = new ArrayList<SKU.Value>(mqList);

            for (SkuButtonBuilder.SkuButton skuButtonView : group) {
                if (values.contains(skuButtonView.getTag())) {
                    values.remove(skuButtonView.getTag());
                    break;
                }
            }

            for (SkuButtonBuilder.SkuButton skuButtonView : group) {
                List<SKU.Value> lv = new ArrayList<SKU.Value>(values);
                lv.add((SKU.Value) skuButtonView.getTag());

                if (itemDetail.mSKU.getStock(lv) == 0) {
                    if (skuButtonView.isSelected()) {
                        mqList.remove(skuButtonView.getTag());
                    }
                    skuButtonView.setEnabled(false);
                    continue;
                }

                if (!skuButtonView.isEnabled()) {
                    skuButtonView.setEnabled(true);
                }
            }
        }

        selectedValues = mqList;

        // 计算价格
        if (selectedValues.size() == skuViewGroups.size()) {
            // A complete selection lists each chosen name in quotes and takes the price from that
            // exact stock entry; otherwise the tip lists every kind name.
            String alreadyStrings = "";
            for (SKU.Value value : selectedValues) {
                alreadyStrings += String.format("\"%s\" ", value.mValueName);
            }
            skuTipView.setText("已选 " + alreadyStrings);
            setGroupPriceText(itemDetail.mSKU.getSingleStock(mqList).mPintuanPrice);
        } else {
            String kindStrings = "";
            for (SKU.Kind kind : itemDetail.mSKU.getKinds()) {
                kindStrings += kind.mKindName + " ";
            }
            skuTipView.setText("请选择 " + kindStrings);
        }

        if (mqList.size() == skuViewGroups.size()) {
            // Stock hint: 0 or 10 and more hides it, 1 to 3 shows 不足3件, and 4 to 9 shows 即将抢光.
            selectedStock = itemDetail.mSKU.getSingleStock(mqList);

            // 库存不足显示
            if (selectedStock.mStock == 0) {
                stockView.setVisibility(View.GONE);
            } else if (selectedStock.mStock < 10) {
                stockView.setVisibility(View.VISIBLE);

                if (selectedStock.mStock <= 3) {
                    stockView.setText("不足3件");
                } else {
                    stockView.setText("即将抢光，欲购从速！");
                }
            } else {
                stockView.setVisibility(View.GONE);
            }
        } else {
            selectedStock = null;
            stockView.setVisibility(View.GONE);

        }
    }

    public final void showSizePopup(View anchorView, SizeItem sizeItem) {
        // Any popup already showing is closed first, so at most one is open.
        dismissSizePopup();

        View contentView = LayoutInflater.from(this).inflate(R.layout.pintuan_kind_size, null);
        LinearLayout sizeLayout = (LinearLayout) contentView.findViewById(R.id.ll_size_panel);
        float maxTextWidth = 0;
        for (SizeItem.SizeKV kv : sizeItem.mSizes) {
            View item = LayoutInflater.from(this).inflate(R.layout.pintuan_size_item_view, null);
            sizeLayout.addView(item);

            TextView key = (TextView) item.findViewById(R.id.size_key);
            TextView value = (TextView) item.findViewById(R.id.size_value);
            key.setText(kv.mKey);
            if (TextUtils.isEmpty(kv.mValue)) {
                value.setText("-");
            } else {
                value.setText(kv.mValue);
            }
            // 更新popup的宽度
            TextPaint keyPaint = key.getPaint();
            TextPaint valuePaint = value.getPaint();
            // Popup width grows per row by the wider of key and value text, plus 8dp and 1px.
            float keyWidth = keyPaint.measureText(kv.mKey);
            float valueWidth = valuePaint.measureText(value.getText().toString());
            if (keyWidth > valueWidth) {
                maxTextWidth += keyWidth + FightTextUtils.dpToPx(8) + 1;
            } else {
                maxTextWidth += valueWidth + FightTextUtils.dpToPx(8) + 1;
            }
        }

        CustomDraweeView closeButton = (CustomDraweeView) contentView.findViewById(R.id.sku_close);
        closeButton.setOnClickListener(new FightDetailClickListener(this));

        // 小箭头
        CustomDraweeView arrowView = (CustomDraweeView) contentView.findViewById(R.id.size_arrow);

        int popupWidth = (int) maxTextWidth;
        final int screenW = FightTextUtils.getScreenWidth();

        // Width is capped at two thirds of the screen. Example: on 1080px the cap is 720px.
        if (popupWidth >= 2 * screenW / 3) {
            popupWidth = 2 * screenW / 3;
        }

        int popupHeight = FightTextUtils.dpToPx(44);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        // anchorCenter is the anchor's centre x; screenCenter is the distance from that centre to
        // the right edge.
        int anchorCenter = location[0] + anchorView.getWidth() / 2;
        int screenCenter = screenW - anchorCenter;

        int minEdgeMargin = FightTextUtils.dpToPx(12);

        int popupStartX;
        // On the left side the popup is centred on the anchor unless that would come within 12dp
        // of the edge, in which case it is pinned 12dp in; the right side mirrors this. Example at
        // 3x density: anchor at x 40, width 80, popup 400px; 200 >= 80 - 36, so it starts at 36.
        if (anchorCenter < screenCenter) {
            if (popupWidth / 2 >= anchorCenter - minEdgeMargin) {
                popupStartX = FightTextUtils.dpToPx(12);
            } else {
                popupStartX = anchorCenter - popupWidth / 2;
            }

        } else {
            if (popupWidth / 2 >= screenCenter - minEdgeMargin) {
                popupStartX = screenW - popupWidth - minEdgeMargin;
            } else {
                popupStartX = anchorCenter - popupWidth / 2;
            }
        }

        // The arrow sits under the anchor centre, shifted left by 4dp. In the example above it
        // lands at (40 - 36) + 40 - 12 = 32px.
        int arrowX = (location[0] - popupStartX) + anchorView.getWidth() / 2 - FightTextUtils.dpToPx(4);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.setMargins(arrowX, FightTextUtils.dpToPx(42), 0, 0);
        arrowView.setLayoutParams(arrowParams);

        // The window is 10dp wider than the measured text and is placed one popup height above the
        // anchor's top.
        sizePopup = new PopupWindow(contentView, popupWidth + FightTextUtils.dpToPx(10), popupHeight);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        // A background is set together with outside-touchable, so that touches outside the popup
        // close it.
        sizePopup.setBackgroundDrawable(new BitmapDrawable());
        sizePopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupStartX, location[1] - popupHeight);
    }

    private PopupWindow sizePopup;

    final void dismissSizePopup() {
        // The field is cleared only when a popup was showing.
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // For the user's own unfinished group the menu becomes one share item with id 1, always
        // shown in the action bar.
        if (isOwnUnfinishedGroup()) {
            menu.clear();
            MenuItem share = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            share.setIcon(R.mipmap.ic_actbar_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Repeats the check on each menu preparation, so the share item can appear once the detail
        // has loaded.
        if (isOwnUnfinishedGroup()) {
            menu.clear();
            MenuItem share = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            share.setIcon(R.mipmap.ic_actbar_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the share item added above. A non-zero channel from showShareDialog goes
        // straight to onShareDialogClick.
        switch (item.getItemId()) {
            case 1:
                if (fightDetail.mShareInfo != null) {
                    int type = showShareDialog(this, fightDetail.mShareInfo.mShareChannal, createShareTopView(fightDetail.mNeedNumber));
                    if (type != 0) {
                        onShareDialogClick(type);
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
