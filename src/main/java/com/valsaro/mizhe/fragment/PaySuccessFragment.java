/*
 * Shows the screen after a payment succeeds, built from the trade id read from the arguments or
 * the saved state. It shows a coupon area when the host PayActivity carries coupon text, scales
 * and shows one banner ad, and requests recommended products for the trade into a list that stays
 * hidden until results arrive. The banner is rebuilt on AdsChangedEvent through an EventBus
 * registration that lasts from onCreateView to onDestroyView. The two navigation buttons jump
 * elsewhere and finish the host activity.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.PayActivity;
import com.valsaro.mizhe.adapter.BrandAdapter;
import com.valsaro.mizhe.adapter.BrandAdapter.OnBrandItemClickListener;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.manager.AdsPosition;
import com.valsaro.mizhe.manager.MizheAdsManager;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.RecomItems;
import com.valsaro.mizhe.model.net.request.GetRecomProductRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MainTab;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;
import com.valsaro.mizhe.utils.ads.AdsJumpCallback;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PaySuccessFragment extends BaseMizheFragment implements OnBrandItemClickListener{
	ListView mRecomList;
	View mRecomTips;
	private LinearLayout mAdsContainer;
	/**
	 * Trade id, kept across re-creation under the "tid" key and sent with the recommendation
	 * request.
	 */
	private int mTradeId;
	private CustomDraweeView mAdsImage;
	AdsClickHandler mHandlers = AdsClickHandler.getInstance();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.fragment_pay_success, container, false);
		// A fresh start reads the id from the arguments, while re-creation reads the value that
		// onSaveInstanceState stored.
		if (savedInstanceState == null){
			mTradeId = getArguments().getInt("tid");
		}else{
			mTradeId = savedInstanceState.getInt("tid");
		}
		initView(v);
		MobclickAgent.onEvent(getActivity(), "kPaySuccess");
		
		View getCouponView = v.findViewById(R.id.rly_get_coupon);
		showGetCouponIfNeed(getCouponView);
		
		mAdsImage = ((CustomDraweeView)v.findViewById(R.id.ads_img));
		//按设计规定的宽高比显示
		mAdsImage.getLayoutParams().height = Utils.getWidth(getActivity()) * 234 / 750;
		
		// Registered before the first reFreshAds so later ad updates reach onEventMainThread;
		// onDestroyView unregisters.
		EventBus.getDefault().register(this);
		reFreshAds();
		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the recommendation request once the activity exists, since its callback uses
		// getActivity().
		onRefresh();
	}
	
	/**
	 * Runs on the main thread and rebuilds the banner only when the update is for the pay-success
	 * banner slot.
	 */
	public void onEventMainThread(final AdsChangedEvent event) {
		if (event.updated && AdsPosition.PaySuccessBanners == event.position){
			reFreshAds();
		}
	}
	
	/**
	 * Shows the first ad of the pay-success slot, or hides the image when the manager returns
	 * null.
	 */
	private void reFreshAds() {
		final List<AdsMap> ads = MizheAdsManager.getInstance().loadAds(AdsPosition.PaySuccessBanners);
		if (ads == null) {
			mAdsImage.setVisibility(View.GONE);
			return;
		}
		
		final AdsMap map = ads.get(0);
		mAdsImage.setVisibility(View.VISIBLE);
		
		int width = map.getInt("width");
		int height = map.getInt("height");
		// With both sizes set, the image fills the screen width and keeps the ad's ratio: a
		// 750x300 ad on a 1080 px screen becomes 1080x432. A zero size keeps the height set in
		// onCreateView.
		if(width != 0 && height != 0){
			int screenWidth = Utils.getWidth(getActivity());
			int screenHeight = height * screenWidth/width;
			mAdsImage.getLayoutParams().width = screenWidth;
			mAdsImage.getLayoutParams().height = screenHeight;
		}
		com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map.get("img"), mAdsImage);
		
		// The ad map rides on the view tag so the click handler reads the map bound at click time.
		mAdsImage.setTag(map);
		mAdsImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				final AdsMap map = (AdsMap) v.getTag();
				MobclickAgent.onEvent(getActivity(), "kWaitForRateAdsClick");
				try {
					// The callback maps each jump outcome: an update prompt for a version error, a
					// login prompt when login is needed, and an error report for an unknown
					// target.
					mHandlers.handleClick(getActivity(), map, new AdsJumpCallback(getActivity()) {
						
						@Override
						public void onVersionError() {
							Utils.showUpdateDialog(getActivity());
						}
						
						@Override
						public void onSuccess() {
						}
						
						@Override
						public void onLoginNeed() {
							Utils.showLoginDialog(getActivity(), getString(R.string.not_logged_in));
						}
						
						@Override
						public void onUnknownTarget() {
							MobclickAgent.reportError(getActivity(), String.format("in CartFragment addHeadAds,unknow ad jump target[%s], ad content[%s]", map.get("target"), map.toString()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	/**
	 * Wires the two navigation buttons and hides the recommendation views until onRefresh fills
	 * them.
	 */
	private void initView(View v) {
		View backHome = v.findViewById(R.id.tv_back_home);
		// Opens the Mine tab and closes the payment activity.
		backHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.jumpToTabIndex(getActivity(), MainTab.Mine);
				getActivity().finish();
			}
		});
		
		View myorder = v.findViewById(R.id.tv_myorder);
		// Jumps to home, logs a click event and closes the payment activity.
		myorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "kPaySuccessGoHomeClick");
				IntentUtils.jumpToHome(getActivity());
				getActivity().finish();
			}
		});
		
		mRecomTips = v.findViewById(R.id.tv_recom_tips);
		mRecomTips.setVisibility(View.GONE);
		mRecomList = (ListView) v.findViewById(R.id.listRecom);
		mRecomList.setVisibility(View.GONE);
		
		mAdsContainer = (LinearLayout) v.findViewById(R.id.ly_ads);
	}

	private void onRefresh(){
		GetRecomProductRequest request = new GetRecomProductRequest();
		request.setTid(mTradeId);
		request.setRequestListener(new SimpleListener<RecomItems>() {
			@Override
			public void onSuccess(RecomItems data) {
				// A null or empty recommendation list leaves the list and its heading hidden.
				if (data.paySuccess == null || data.paySuccess.isEmpty()){
					return;
				}
				BrandAdapter adapter = new BrandAdapter(getActivity(), data.paySuccess);
				// Item clicks come back to onBrandItemClick for analytics.
				adapter.setOnBrandItemClickListener(PaySuccessFragment.this);
				mRecomList.setAdapter(adapter);
				mRecomList.setVisibility(View.VISIBLE);
				mRecomTips.setVisibility(View.VISIBLE);

			}
			@Override
			public void onError(Exception e) {
			}
		});
		addRequestToQueue(request);
	}
	
	/**
	 * 订单最上端的领券区域
	 * @param rlyGetCoupon
	 */
	private void showGetCouponIfNeed(View rlyGetCoupon){
		if (TextUtils.isEmpty(((PayActivity)getActivity()).tradeInfo.couponText)){
			rlyGetCoupon.setVisibility(View.GONE);
		}else{
			 String couponBtnText = ((PayActivity)getActivity()).tradeInfo.couponText;
			 String sendAccountText = "已发送到您的个人账户。点击查看>";
			 SpannableString ss = new SpannableString(sendAccountText);
	         // Colors the text before the full-width period, characters 0 to 10, in red and leaves
	         // the tap prompt plain.
	         ss.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.red)), 0, sendAccountText.indexOf("。"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			rlyGetCoupon.setVisibility(View.VISIBLE);
			((TextView)rlyGetCoupon.findViewById(R.id.btn_get_coupon)).setText(couponBtnText);
			((TextView)rlyGetCoupon.findViewById(R.id.tv_hint)).setText(ss);
			((TextView) rlyGetCoupon.findViewById(R.id.tv_hint)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the hint opens the Mine tab without finishing the activity.
                    IntentUtils.jumpToTabIndex(getActivity(), MainTab.Mine);
                }
            });
			
		}
	}
	
	/**
	 * Adds a fixed suffix to an image url.
	 */
	private String appendSize(String url){
		return url + "!appprom.jpg";
	}
	
	/**
	 * Builds a dialog where cancel only dismisses it and the login button starts LoginActivity.
	 */
	private void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提醒");
		builder.setMessage(getString(R.string.not_logged_in))
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.setPositiveButton(R.string.btn_login, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}).show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the trade id so onCreateView can restore it when savedInstanceState is not null.
		outState.putInt("tid", mTradeId);
	};
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView so no events reach a destroyed view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onBrandItemClick() {
		MobclickAgent.onEvent(getActivity(), "kDoneHomeGoRecomClick");
	}
}
