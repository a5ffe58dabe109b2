/*
 * Shows a lottery's winner list split into prize-level tabs, together with a header describing the
 * lottery item, its countdown, rules and seller. onCreate reads iid and type from the intent,
 * which handleAdsUriData fills from a link, closes the page on an iid of -1, and otherwise
 * requests winners through loadWinnerList. Each WinnerTab keeps its own adapter, next page number
 * and total, so switchTab swaps adapters and fetches the second tab only on its first visit.
 * Winner pages return through WinnerListCallback, and header data through onRecomListFetched,
 * which also stores the ShareInfo used by the share menu item and starts the countdown timer.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.annotation.MethodLabel;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.frame.FrameActivity;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.pintuan.adapter.AwardUserAdapter;
import com.valsaro.mizhe.module.pintuan.fragment.FightMallInfoFragment;
import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;
import com.valsaro.mizhe.module.pintuan.model.ShareInfo;
import com.valsaro.mizhe.module.pintuan.model.WinnerList;
import com.valsaro.mizhe.module.pintuan.request.GetWinnerListRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团中奖名单
 */
@AnalyticsPage(value = "实时中奖名单")
public class FightWinnerListActivity extends FrameActivity {

    /**
     * 链接参数 iid，为 -1 时关闭页面
     */
    int lotteryId;
    /**
     * 1 实时中奖名单
     * 6 中奖名单
     * 其他 免费试用中奖名单
     */
    int listType;

    /**
     * Holds the one winner-list request allowed in flight; loadWinnerList replaces it only once it
     * is null or finished.
     */
    private GetWinnerListRequest winnerListRequest;

    boolean waitingForParams = true;

    /**
     * loadWinnerList, isFirstPrizeTab and switchTab dereference currentTab, so it must be set
     * before any of them runs.
     */
    WinnerTab currentTab;
    List<WinnerTab> tabs;
    private ShareInfo shareInfo;
    //region view shortcuts
    ImageView firstPrizeIndicator;
    ImageView secondPrizeIndicator;
    TextView firstPrizeTab;
    TextView secondPrizeTab;
    LinearLayout emptyLayout;
    LinearLayout tabLayout;
    LinearLayout tagsLayout;
    LinearLayout loadMoreLayout;
    CustomDraweeView productImage;
    PriceTextView priceText;
    TextView titleText;
    TextView actionButton;
    TextView countdownText;
    TextView groupCountText;

    RecyclerView winnerRecycler;
    RelativeLayout itemLayout;
    //endregion
    TextView thirdTabText;
    TextView fourthTabText;

    private CountdownTimer countDownTimer;

    /**
     * Per-tab paging state; pageStatus is sent as the page number and starts at 1, totalCount
     * stays 0 until a total is known, and the adapter starts with an empty list that the tab keeps
     * across switches.
     */
    public static final class WinnerTab{
        public int prizeLevel;
        public int totalCount;
        public int pageStatus;

        public AwardUserAdapter adapter;
        public WinnerTab(Context context, int prizeLevel){

            this.prizeLevel = prizeLevel;
            this.totalCount = 0;
            this.pageStatus = 1;
            this.adapter = new AwardUserAdapter(context, new ArrayList<>());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before super.onCreate runs; the flag is cleared once it has built the
        // header. An iid of -1 means the link carried no usable id, and the page closes.
        if (initParamsFromAdsUri()) {
            // Missing extras fall back to -1 for iid, which closes the page, and to 1 for type.
            lotteryId = getIntent().getExtras().getInt("iid", -1);
            listType = getIntent().getExtras().getInt("type", 1);
            super.onCreate(savedInstanceState);
            waitingForParams = false;
            //结束activity
            if(lotteryId == -1){
                finish();
            }else{
                loadWinnerList();
                reload();
                // Type 1 and type 6 each get their own title; every other value gets the
                // free-trial title.
                if(listType == 1){
                    setTitle("实时中奖名单");
                }else if(listType == 6){
                    setTitle("中奖名单");
                }else{
                    setTitle("免费试用中奖名单");
                }
            }
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri data) {
        // Query values that are missing or not numeric become the same defaults onCreate uses, so
        // a bad iid ends as -1 and closes the page.
        getIntent().putExtra("iid", NumberParser.parseInt(data.getQueryParameter("iid"), -1));
        getIntent().putExtra("type", NumberParser.parseInt(data.getQueryParameter("type"), 1));
        // Returning true accepts every link; validity is checked later by the -1 test in onCreate.
        return true;
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new WinnerListViewStrategy(this);
    }

    final void loadWinnerList(){
        // A call made while a request is still running is ignored, so repeated taps cannot stack
        // requests.
        if (winnerListRequest == null || winnerListRequest.isFinished) {
            // 第一次加载无需加载提示
            if(!isFirstPrizeTab()){
                showLoadingDialog();
            }
            // The current tab's pageStatus is sent as the page number and its prizeLevel selects
            // which prize's winners are fetched.
            winnerListRequest = new GetWinnerListRequest(lotteryId, currentTab.pageStatus, currentTab.prizeLevel, listType);
            winnerListRequest.setRequestListener(winnerListListener);
            addRequestToQueue(winnerListRequest);
        }
    }

    final boolean isFirstPrizeTab(){
        // True only for page 1 of prize level 1; any later page or other prize shows the loading
        // dialog.
        return currentTab.prizeLevel == 1 && currentTab.pageStatus == 1;
    }

    void switchTab(int index){
        // Tabs are compared by prizeLevel, so tapping the selected tab does nothing.
        if(currentTab.prizeLevel != tabs.get(index).prizeLevel){
            currentTab = tabs.get(index);
            // Only indexes 0 and 1 are restyled; any other index just swaps the adapter.
            switch(index){
                case 0:
                    firstPrizeTab.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                    secondPrizeTab.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                    firstPrizeIndicator.setVisibility(View.VISIBLE);
                    secondPrizeIndicator.setVisibility(View.GONE);
                    break;
                case 1:
                    secondPrizeTab.setBackgroundColor(getResources().getColor(R.color.bg_red_ff4965));
                    firstPrizeTab.setBackgroundColor(getResources().getColor(R.color.text_main_99));
                    secondPrizeIndicator.setVisibility(View.VISIBLE);
                    firstPrizeIndicator.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            winnerRecycler.setAdapter(currentTab.adapter);
            // A totalCount of 0 means the tab has not reported a total yet, so the load-more row
            // keeps its state; e.g. 20 loaded of 35 shows it.
            if(currentTab.totalCount > 0){
                loadMoreLayout.setVisibility(currentTab.adapter.getData().size() >= currentTab.totalCount ? View.GONE : View.VISIBLE);
            }
            // The second tab is fetched the first time it is opened, while its pageStatus is still
            // 1.
            if(index == 1 && currentTab.pageStatus == 1){
                loadWinnerList();
            }
            Map<String, String> data = new HashMap<>();
            // Any index other than 0 is logged with the second-prize label.
            data.put("tab", index == 0 ? "一等奖" : "二等奖");
            analyse("奖项名称tab_点击", data);
        }
    }

    @MethodLabel(name = "GetLotteryRecomListRequest")
    public void onRecomListFetched(FightLotteryRecomList list){
        // On failure only the server message is toasted and the header stays as it was.
        if(list.success){
            if(list.mFightgroupLotteryItem != null){
                FightLotteryRecomList.LotteryItem lotteryItem = list.mFightgroupLotteryItem;

                FrescoHelper.newRequestWrapper().setUrl(lotteryItem.imgUrl).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).setSize320().into(productImage);
                groupCountText.setText(String.format("%d人团", lotteryItem.groupNum));
                priceText.setPriceCompat(lotteryItem.groupPrice);
                // Cancelling the old timer keeps two timers from writing the same text view when
                // the data arrives more than once.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                // leftTime is in seconds; e.g. 90 becomes 90000 ms.
                countDownTimer = new CountdownTimer(lotteryItem.leftTime * 1000L, countdownText);
                countDownTimer.start2();

                // Cleared first so repeated responses do not stack tags.
                tagsLayout.removeAllViews();
                if(!TextUtils.isEmpty(lotteryItem.lotteryTag)){
                    TextView tagText = new TextView(this);
                    tagText.setText(lotteryItem.lotteryTag);
                    tagText.setTextSize(11);
                    tagText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    tagText.setBackgroundResource(R.drawable.fight_rect_fight_detail);
                    tagText.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);
                    int left = FightTextUtils.dpToPx(3);
                    int right = FightTextUtils.dpToPx(3);
                    tagText.setPadding(left, FightTextUtils.dpToPx(1), right, FightTextUtils.dpToPx(1));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin = FightTextUtils.dpToPx(5);
                    lp.setMargins(0, 0, margin, 0);
                    tagsLayout.addView(tagText, lp);
                    // 标题前补空格，为前面的标签让出位置
                    float tagWidth = FightTextUtils.measureTextWidth(lotteryItem.lotteryTag, tagText) + margin + left + right + 0.0F;
                    float spaceWidth = FightTextUtils.measureTextWidth(" ", titleText);
                    // Spaces needed = tag width divided by one space's width, truncated; e.g. a 62
                    // px tag with 8 px spaces gives 7 leading spaces.
                    titleText.setText(FightTextUtils.spaces((int)(tagWidth / spaceWidth)) + lotteryItem.title);
                }else{
                    titleText.setText(lotteryItem.title);
                }
                itemLayout.setOnClickListener(new LotteryItemClickListener(this, lotteryItem));
                //share info
                shareInfo = lotteryItem.shareInfo;
                // The rule button shows only when both rule title and rule text are present.
                if(TextUtils.isEmpty(lotteryItem.ruleTitle) || TextUtils.isEmpty(lotteryItem.ruleIntroduce)){
                    actionButton.setVisibility(View.GONE);
                }else{
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(new LotteryRuleClickListener(this, lotteryItem));
                }
            }
            if(list.mMallInfo != null){
                FightLotteryRecomList.MallInfo info = list.mMallInfo;
                findViewById(R.id.fl_seller_info).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_seller_info_seq).setVisibility(View.VISIBLE);
                Fragment fragment = new FightMallInfoFragment();
                Bundle fragmentParams = new Bundle();
                fragmentParams.putString("key_seller_info", JsonUtils.toJson2(info));
                fragment.setArguments(fragmentParams);
                // commitAllowingStateLoss lets the fragment be placed even if the response arrives
                // after the activity state was saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_seller_info, fragment, FightMallInfoFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }else{
            ToastUtils.showToast(list.message, Toast.LENGTH_SHORT);
        }
    }

    private final class CountdownTimer extends CountDownTimer2 {
        private TextView timeText;

        public CountdownTimer(long millisInFuture, TextView timeText) {
            // Ticks once per second.
            super(millisInFuture, 1000);
            this.timeText = timeText;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Splits the remaining whole seconds into days, hours, minutes and seconds; e.g. 90061
            // s gives 1 day, 1 hour, 1 minute, 1 second.
            long time = millisUntilFinished / 1000;
            long days = time / (60 * 60 * 24);
            time = time - days * (60 * 60 * 24);
            long hours = time / (60 * 60);
            time = time - hours * (60 * 60);
            long minutes = time / 60;
            long seconds = time - minutes * 60;

            StringBuilder builder = new StringBuilder();
            // The day count is written only when above zero; hours, minutes and seconds are always
            // two digits.
            if(days > 0){
                builder.append(days).append("天");
            }
            builder.append(String.format("%02d", hours)).append("时")
                    .append(String.format("%02d", minutes)).append("分")
                    .append(String.format("%02d", seconds)).append("秒")
                    .append("后结束");
            timeText.setText(builder.toString());
        }

        @Override
        public final void onFinish() {
            // Hides the countdown text once time runs out.
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Created during field initialisation, so it exists before onCreate's first loadWinnerList
     * call.
     */
    private RequestListener<WinnerList> winnerListListener = new WinnerListCallback(this);

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Item id 1 is the id matched in onOptionsItemSelected.
        MenuItem item = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
        item.setIcon(R.drawable.ic_c2c_share);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch(item.getItemId()){
                case 1:
                    // Before header data arrives shareInfo is null and no dialog opens, but the
                    // click is still logged.
                    if (shareInfo != null) {
                        int channels = showShareDialog(this,  shareInfo.mShareChannal);
                        // A non-zero value from showShareDialog is passed straight on to
                        // onShareDialogClick.
                        if (channels != 0) {
                            onShareDialogClick(channels);
                        }
                    }
                    analyse("分享_点击");
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }catch (Exception e){
            // Any exception is printed and the item is still reported as handled.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onShareDialogClick(int channel) {
        // The share title is passed twice, once for each title parameter.
        shareToPlatform(channel, shareInfo.mShareDesc, shareInfo.mShareLink, shareInfo.mShareIcon, shareInfo.mShareTitle, shareInfo.mShareTitle, 0);
        super.onShareDialogClick(channel);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and released so no tick touches the views after the activity is
        // gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
