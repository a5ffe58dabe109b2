/*
 * Shows a screen where the user converts an entered amount into coins. It previews the coin total,
 * asks for confirmation in a dialog, and submits a MibiApplyRequest carrying the stored amount.
 * When the view is created it queues a GetMoneyWaitRequest behind a loading dialog. It also sizes
 * and loads a top banner from the ad manager, and registers with EventBus so that a later config
 * event for that banner type reloads it. The amount field is shared state: the preview writes it,
 * the empty-amount check reads it, and the submission sends it.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.net.request.GetMoneyWaitRequest;
import com.valsaro.mizhe.model.net.request.MibiApplyRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * 米币提现
 *
 */
@AnalyticsPage(value = "米币提现")
public class RebateCoinApplyFragment extends BaseFragment {

    EditText balanceEdit;
    TextView mibiText;
    TextView ruleText;
    private TextView taobaoText;
    private Button exchangeButton;

    /**
     * Bonus rate. It only affects the preview when it is above zero and the amount is at least 1.
     */
    float extraRate;

    float exchangeRate;
    /**
     * The last amount passed to updateExchangeAmount. An exact zero makes showApplyConfirmDialog
     * refuse with a toast; any other value is sent as the request's money by applyMibi.
     */
    float amount;

    MibiApplyRequest applyRequest;
    /**
     * Built once with the fragment and reused for every submission, while the request object
     * itself is rebuilt each time.
     */
    RequestListener applyListener = new CoinExchangeCallback(this);

    private GetMoneyWaitRequest waitRequest;
    private RequestListener waitListener = new MoneyWaitCallback(this);

    private CustomDraweeView topAdsView; //顶部广告

    /**
     * The code hides the entry for any nonzero value, not just 1. A fragment started without
     * arguments keeps the default 0, so the entry is shown.
     */
    private int hidePointApply; //是否隐藏去兑换入口（0为显示，1为隐藏）

    public RebateCoinApplyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-cancelable, so back or an outside tap cannot close it. Only the positive button, handled
     * by DismissDialogListener, ends it.
     */
    void showResultDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DismissDialogListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Previews 100 coins per unit, rounded, plus a bonus computed on whole units only. Example:
     * amount 12.5 with extraRate 0.05 gives round(1250)=1250 and (int)(0.05*12*100)=60, shown as
     * "=1250米币 + 60米币". With amount 0.5 the bonus branch is skipped and the text is "=50米币".
     */
    void updateExchangeAmount(float amount) {
        this.amount = amount;
        if (extraRate > 0.0F && amount >= 1.0F) {
            mibiText.setText("=" + Math.round(amount * 100.0F) + "米币 + "
                    + (int) (extraRate * Math.floor(amount) * 100.0) + "米币");
        } else {
            mibiText.setText("=" + Math.round(amount * 100.0F) + "米币");
        }
    }

    void showApplyConfirmDialog() {
        // Exact comparison with zero: only an amount of exactly 0 is rejected here.
        if (amount == 0.0F) {
            ToastUtils.showToast("兑换金额不能为空", Toast.LENGTH_SHORT);
        } else {
            // The dialog cannot be cancelled, so the user must pick a button. Confirming hands off
            // to ConfirmWithdrawListener; declining goes to DismissOnlyDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("确认提示");
            builder.setMessage("您的余额将提现至米币账户中，可在米折上进行购物");
            builder.setPositiveButton("我要提现", new ConfirmWithdrawListener(this));
            builder.setNegativeButton("不提了", new DismissOnlyDialogListener(this));
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    void applyMibi() {
        // A fresh request is created on every call, so a repeated confirmation queues another
        // submission instead of reusing the previous one.
        applyRequest = new MibiApplyRequest();
        applyRequest.setMoney(amount).setRequestListener(applyListener);
        addRequestToQueue(applyRequest);
        showLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        // Arguments are optional; without them hidePointApply stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hidePointApply = bundle.getInt("hide_point_apply");
        }
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.title_mibi_apply);
        // Only when touchActionBar() returns true does the action bar get the record link, placed
        // on its right side.
        if (touchActionBar()) {
            View view = inflater.inflate(R.layout.act_rebate_apply, null);
            view.findViewById(R.id.tv_record).setOnClickListener(new OpenPayRecordListener(this));

            android.support.v7.app.ActionBar.LayoutParams layoutParams = new android.support.v7.app.ActionBar.LayoutParams(android.view.Gravity.RIGHT);
            mActionBar.setCustomView(view, layoutParams);
        }

        // The inflated layout is stored in mFragmentView and returned at the end; the view lookups
        // below run after this assignment.
        mFragmentView = inflater.inflate(R.layout.fragment_rebate_coin_apply, null);

        topAdsView = (CustomDraweeView) findViewById(R.id.iv_top_ads);

        balanceEdit = (EditText) findViewById(R.id.edt_exchange_balance);
        balanceEdit.addTextChangedListener(new AmountTextWatcher(this));
        mibiText = (TextView) findViewById(R.id.tv_exchange_mibi);
        ruleText = (TextView) findViewById(R.id.tv_exchange_rule);
        taobaoText = (TextView) findViewById(R.id.tv_exchange_taobao);
        taobaoText.setOnClickListener(new PayApplyClickListener(this));
        // The entry is hidden if either the argument or the global config flag asks for it.
        if (hidePointApply != 0 || ConfigManager.getSharedInstance().isHideWithdrawRebate()) {
            taobaoText.setVisibility(View.GONE);
        }
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(new RebateClickListener(this));

        // The wait data is requested as soon as the view is built, behind a loading dialog.
        waitRequest = new GetMoneyWaitRequest();
        waitRequest.setRequestListener(waitListener);
        addRequestToQueue(waitRequest);
        showLoadingDialog();

        loadTopAds();
        // Registration is what lets onEventMainThread receive ad config events and reload the
        // banner.
        de.greenrobot.event.EventBus.getDefault().register(this);

        return mFragmentView;
    }

    private void loadTopAds() {
        List<AdsMap> adsMapList = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.PointWithdrawTopAds);
        // No ad for this slot hides the banner view entirely.
        if (ObjectUtils.isEmpty2(adsMapList)) {
            topAdsView.setVisibility(View.GONE);
        } else {
            final AdsMap adsMap = adsMapList.get(0);

            topAdsView.setVisibility(View.VISIBLE);

            int w = adsMap.getInt("width");
            int h = adsMap.getInt("height");
            // A missing width or height falls back to full screen width with a 750:234 ratio.
            // Example: a screen width of 1080 gives a height of 1080*234/750 = 336 after integer
            // division.
            if (w == 0 || h == 0) {
                topAdsView.getLayoutParams().width = MizheUtils.getScreenWidth();
                topAdsView.getLayoutParams().height = MizheUtils.getScreenWidth() * 234 / 750;
            } else {
                // Otherwise the ad's aspect ratio is kept at full screen width. Example: a 750x300
                // ad on a 1080 screen gets a height of 300*1080/750 = 432.
                int dstW = MizheUtils.getScreenWidth();
                int dstH = h * dstW / w;
                topAdsView.getLayoutParams().width = dstW;
                topAdsView.getLayoutParams().height = dstH;
            }
            FrescoHelper.newRequestWrapper().setUrl(adsMap.get("img")).into(topAdsView);
            // The ad map is stored as the view's tag, next to the click listener that is attached
            // to the same view.
            topAdsView.setTag(adsMap);
            topAdsView.setOnClickListener(new AdsClickListener(this));
        }
    }

    /**
     * EventBus calls methods of this name on the main thread, so reloading the banner here touches
     * views from the correct thread.
     */
    public void onEventMainThread(AdsConfig adsConfig) {
        if (adsConfig.enabled && MizheAdsManager.AdsType.PointWithdrawTopAds == adsConfig.adsType) {
            loadTopAds();
        }
    }
}
