/*
 * Shows the screen that follows a successful payment: links to the order list and home, an
 * optional coupon notice, an advertising banner and a request for recommended products. The tid
 * value comes from the arguments on first creation and from the saved state afterwards, and
 * onActivityCreated sends it with GetRecomProductRequest. The banner is drawn in onCreateView and
 * redrawn whenever an enabled AdsConfig event for PaySuccessBanners arrives through EventBus. The
 * coupon notice comes from the hosting PayActivity's orderInfo.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.BrandProductAdapter;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.net.request.GetRecomProductRequest;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/** 支付成功 */
@AnalyticsPage(value = "支付成功页面")
public class PaySuccessFragment extends BaseFragment implements BrandProductAdapter.OnBrandItemClickListener {
    View recomTips;
    ListView recomList;
    TextView safeTip;
    private int tid;
    private LinearLayout container;
    private CustomDraweeView adsImage;
    AdsRouter configHelper = AdsRouter.getInstance();

    public PaySuccessFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_success, container, false);

        // A missing "tid" in either bundle reads as 0, Bundle.getInt's default.
        if (savedInstanceState == null) {
            tid = getArguments().getInt("tid");
        } else {
            tid = savedInstanceState.getInt("tid");
        }

        // 跳转到订单列表
		view.findViewById(R.id.tv_go_to_order_list).setOnClickListener(new LookOrderClickListener(this));
        // 重新浏览
        view.findViewById(R.id.tv_goto_home).setOnClickListener(new GoHomeClickListener(this));
        safeTip = (TextView) view.findViewById(R.id.tv_safe_tip);

        recomTips = view.findViewById(R.id.ll_recom_tips);
        recomTips.setVisibility(View.GONE);
        recomList = (ListView) view.findViewById(R.id.lv_recom);
        recomList.setVisibility(View.GONE);

        this.container = (LinearLayout) view.findViewById(R.id.ll_container);

        MobclickAgent.onEvent(getActivity(), "kPaySuccess");
        // This local tid holds the referer URL string and shadows the int field. The
        // message-sourced success event is sent only when it is non-empty.
        String tid = MizheApplication.getApp().getRefererUrl();
        if (!TextUtils.isEmpty(tid)) {
            MobclickAgent.onEvent(mApp, "kPaySuccessByMessage", tid);
        }
        View couponLayout = view.findViewById(R.id.ll_get_coupon);
        // The host must be PayActivity. A null or empty couponNotice hides the coupon block
        // entirely.
        if (TextUtils.isEmpty(((PayActivity) getActivity()).orderInfo.couponNotice)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            String couponNotice = ((PayActivity) getActivity()).orderInfo.couponNotice;
            String subtitle = "已发送到您的个人账户。点击查看>";
            SpannableString ss = new SpannableString(subtitle);
            int color = MizheApplication.getApp().getResources().getColor(R.color.text_main_66);
            // The span covers everything before the full stop, so the first sentence is tinted
            // text_main_66 and the trailing call to action keeps the view's own colour.
            ss.setSpan(new ForegroundColorSpan(color), 0, subtitle.indexOf("。"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponLayout.setVisibility(View.VISIBLE);
            ((TextView) couponLayout.findViewById(R.id.tv_main)).setText(couponNotice);
            ((TextView) couponLayout.findViewById(R.id.tv_sub_title)).setText(ss);
            ((TextView) couponLayout.findViewById(R.id.tv_sub_title)).setOnClickListener(new OpenMineTabClickListener(this));
        }
        adsImage = (CustomDraweeView) view.findViewById(R.id.img_ads);
        // The default banner height keeps a 234:750 ratio to the screen width: a 1080 px screen
        // gives 336 px after integer division. refreshAdsBanner may replace it.
        adsImage.getLayoutParams().height = MizheUtils.getScreenWidth() * 234 / 750;
        // Registration comes before the first banner draw, so later AdsConfig events can redraw it
        // through onEventMainThread.
        EventBus.getDefault().register(this);
        refreshAdsBanner();

        UserInfoManager.getInstance().refreshUserInfo();

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取推荐数据
        GetRecomProductRequest request = new GetRecomProductRequest();
        request.setTid(tid);
        request.setRequestListener(new RecomItemsListener(this));
        addRequestToQueue(request);

    }


    public void onEventMainThread(AdsConfig c) {
        // Only enabled configs for the payment-success banner trigger a redraw; any other ad type
        // is ignored.
        if (c.enabled) {
            if (MizheAdsManager.AdsType.PaySuccessBanners == c.adsType) {
                refreshAdsBanner();
            }
        }
    }

    private void refreshAdsBanner() {
        // A null or empty list hides the banner. Only the first entry is shown.
        List<AdsMap> fakeTTAdsList = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.PaySuccessBanners);
        if (fakeTTAdsList == null || fakeTTAdsList.isEmpty()) {
            adsImage.setVisibility(View.GONE);
        } else {
            AdsMap adsMap = fakeTTAdsList.get(0);
            adsImage.setVisibility(View.VISIBLE);
            int width = adsMap.getInt("width");
            int height = adsMap.getInt("height");
            // A zero width or height keeps the default height from onCreateView. Otherwise the
            // banner fills the screen width at the ad's own ratio: 750×200 on a 1080 px screen
            // gives 288 px.
            if (width == 0 || height == 0) {
                ;
            } else {
                int screenWidth = MizheUtils.getScreenWidth();
                int targetHeight = screenWidth * height / width;
                adsImage.getLayoutParams().width = screenWidth;
                adsImage.getLayoutParams().height = targetHeight;
            }
            FrescoHelper.loadSmallImage(adsMap.get("img"), adsImage);
            adsImage.setTag(adsMap);
            adsImage.setOnClickListener(new AdsClickListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // tid is saved so that onCreateView can restore it without reading the arguments again.
        outState.putInt("tid", tid);
    }

    @Override
    public void onBrandItemClick() {
        MobclickAgent.onEvent(getActivity(), "kDoneHomeGoRecomClick");
    }
}
