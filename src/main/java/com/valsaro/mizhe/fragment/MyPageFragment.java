/*
 * Builds and keeps current the account page: a pull-to-zoom scroll view stacks a zoom background,
 * a header showing login state, avatar, grade and record shortcuts, and a content area with order
 * badges, balances and ad rows. onCreateView inflates the three parts, routes their clicks to
 * onClick, draws the first state and registers with EventBus. Later updates arrive through
 * onResume, onHiddenChanged and the onEventMainThread handlers, which re-read UserSession,
 * UserInfoManager, BadgeManager and ConfigManager and rewrite the views. Changing the avatar is a
 * chain of activity results: camera or gallery, then PhotoProcessingActivity under request code 3,
 * then a reload of the avatar image.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollListener;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AftersaleRecordActivity;
import com.valsaro.mizhe.activity.BrandCouponActivity;
import com.valsaro.mizhe.activity.BrowsedMiBeiActivity;
import com.valsaro.mizhe.activity.CashCouponActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiMessageCenterActivity;
import com.valsaro.mizhe.activity.MyBalanceActivity;
import com.valsaro.mizhe.activity.MyPageNextActivity;
import com.valsaro.mizhe.activity.MyPointActivity;
import com.valsaro.mizhe.activity.MyWalletActivity;
import com.valsaro.mizhe.activity.PersonerCenterActivity;
import com.valsaro.mizhe.activity.PhotoProcessingActivity;
import com.valsaro.mizhe.activity.SettingNewActivity;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.FullRefreshEvent;
import com.valsaro.mizhe.data.OrderBadgeEvent;
import com.valsaro.mizhe.data.PageRefreshEvent;
import com.valsaro.mizhe.data.QuietRefreshEvent;
import com.valsaro.mizhe.data.MessageBadgeEvent;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.OrderBadge;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.module.bind.activity.MutiBindCheckActivity;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.order.activity.OrderActivity;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.AlarmUtils;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PermissionDialog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.minebex.common.analyse.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalyticsPage(page = "我的", track = true)
public class MyPageFragment extends BaseFragment implements View.OnClickListener,
		HomeActivity.Refreshable {

	private View zoomView;
	private View headerView;
	/**
	 * Order rows inside contentView; each sends clicks to onClick, which switches on their view
	 * ids.
	 */
	private View payView, allOrdersView, waitReceiveView, waitCommentView, afterSaleView,waitSendView;
	private View taobaoView;

	private View contentView;
	/**
	 * refreshAds rebuilds adContainer from scratch; onCreateView hides taobaoContainer.
	 */
	private LinearLayout adContainer, taobaoContainer;
	private View recordGoodsView, recordBrandView, recordBrowsedView,
			recordSignView;
	private Button registerButton, loginButton;
	/**
	 * Account counters; when signed out, refreshUserState writes zeros and "0.00" into them.
	 */
	private TextView shellCountView, balanceCountView, ticketCountView,
			brandPacketCountView;
	private TextView userNameView;

	/**
	 * refreshUserState makes exactly one of these two visible, depending on
	 * UserSession.isLoggedIn().
	 */
	private View loggedInView;
	private View anonymousView;
	private CustomDraweeView userIconView;
	private CustomImageView vipIconView;
	private TextView vipText;
	/**
	 * Order badge labels, filled by refreshOrderBadge through setCountText and hidden directly by
	 * refreshIfVisible when signed out.
	 */
	private TextView payCountView;
	private TextView shipCountView;
	private TextView receiveCountView;
	private TextView rateCountView;

	SimpleTopBar topBar;
	/**
	 * Checked for null before use in onTopBarItemClick.
	 */
	public ScrollView scrollView;
	/**
	 * Version taken from the sticky update event in refreshTopBar; onTopBarItemClick passes it to
	 * the settings screen only when it differs from the installed version name.
	 */
	private String latestVersion;
	private View mainHeader;
	private MIUserInfo userInfo;
	/**
	 * Request codes for gallery and camera results; PhotoProcessingActivity is started with the
	 * literal code 3, and all three are handled in onActivityResult.
	 */
	private final int requestPickPhoto = 1001;
	private final int requestTakePhoto = 1002;
	private PullToZoomScrollViewEx zoomScrollView;
	/**
	 * Avatar URL last sent to Fresco; refreshUserState reloads the image only when userInfo.avatar
	 * no longer equals it, so repeated refreshes with the same avatar skip the request.
	 */
	private String cachedAvatarUrl = "";
	/**
	 * Seconds since the epoch of the last order badge fetch. The UserHolder handler fetches only
	 * when more than 300 seconds have passed; FullRefreshEvent resets it to 0 so the next login
	 * event fetches at once.
	 */
	private long lastSyncTime = 0;
	private View pageHeader;

	/**
	 * One listener shared by every row refreshAds adds; each row is tagged with its AdsMap.
	 */
	private View.OnClickListener adsClickListener = new MyPageAdsClickListener(
			this);

	public MyPageFragment() {
		// Boolean.FALSE unboxes to false, so this body never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 记录状态栏高度后弹出头像来源选择框
	static void showAvatarPicker(MyPageFragment fragment) {
		// rect.top of the visible display frame is stored under status_height before the dialog
		// opens.
		Rect rect = new Rect();
		fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		PreferenceUtils.setInt(fragment.getActivity(), "status_height", rect.top);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(fragment.getString(R.string.set_user_icon));
		builder.setNegativeButton(fragment.getString(R.string.cancel), null);
		// Item index 0 is the camera and 1 the album; MyPageAvatarDialogListener receives that
		// index.
		builder.setItems(new String[] { fragment.getString(R.string.from_camera),
				fragment.getString(R.string.from_photo_album) }, new MyPageAvatarDialogListener(fragment));
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false; mFragmentView comes from BaseFragment and is returned
		// at the end.
		mFragmentView = inflater.inflate(R.layout.fragment_mine_page,
				container, false);

		topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
		topBar.setOnItemClickListener(this);
		topBar.setBarBackgroundColor(Color.TRANSPARENT);

		zoomScrollView = (PullToZoomScrollViewEx) findViewById(R.id.mine_scroll_view);
		// Inflated without a parent; the zoom scroll view receives all three parts only after
		// every child view has been looked up and wired.
		zoomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.profile_zoom_view, null);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mine_header_view, null);
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mine_content, null);

		pageHeader = headerView.findViewById(R.id.my_page_header);
		mainHeader = headerView.findViewById(R.id.my_page_main_header);
		anonymousView = headerView.findViewById(R.id.my_page_anonymity);
		loggedInView = headerView.findViewById(R.id.my_page_loginned);
		userNameView = (TextView) headerView
				.findViewById(R.id.my_page_header_user_name);
		userIconView = (CustomDraweeView) headerView
				.findViewById(R.id.my_page_header_user_icon);
		vipIconView = (CustomImageView) headerView
				.findViewById(R.id.user_vip_icon);
		vipText = (TextView) headerView.findViewById(R.id.tv_user_vip);

		// The logged-in header opens the personal centre through onClick, while the avatar has its
		// own listener.
		loggedInView.setOnClickListener(this);
		userIconView.setOnClickListener(new MyPageHeaderClickListener(this));

		recordGoodsView = headerView.findViewById(R.id.my_page_records_goods);
		recordBrandView = headerView.findViewById(R.id.my_page_records_brand);
		recordBrowsedView = headerView
				.findViewById(R.id.my_page_records_browsed);
		recordSignView = headerView.findViewById(R.id.my_page_records_signll);

		registerButton = (Button) headerView
				.findViewById(R.id.btn_my_page_register);
		loginButton = (Button) headerView.findViewById(R.id.btn_my_page_login);

		recordGoodsView.setOnClickListener(this);
		recordBrandView.setOnClickListener(this);
		recordBrowsedView.setOnClickListener(this);
		recordSignView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		payView = contentView.findViewById(R.id.my_page_pays);
		allOrdersView = contentView.findViewById(R.id.my_page_ordes);
		waitSendView  = contentView.findViewById(R.id.order_wait_send);
		waitReceiveView = contentView.findViewById(R.id.order_already_send);
		waitCommentView = contentView.findViewById(R.id.order_wait_comment);
		afterSaleView = contentView.findViewById(R.id.my_page_aftersale);
		ticketCountView = (TextView) contentView
				.findViewById(R.id.my_page_ticket_count);
		brandPacketCountView = (TextView) contentView
				.findViewById(R.id.tv_brand_packet_count);
		balanceCountView = (TextView) contentView
				.findViewById(R.id.my_page_balance_count);
		shellCountView = (TextView) contentView
				.findViewById(R.id.my_page_shell_count);

		payView.setOnClickListener(this);
		allOrdersView.setOnClickListener(this);
		waitSendView.setOnClickListener(this);
		waitReceiveView.setOnClickListener(this);
		waitCommentView.setOnClickListener(this);
		afterSaleView.setOnClickListener(this);
		contentView.findViewById(R.id.my_page_wallet).setOnClickListener(this);
		contentView.findViewById(R.id.my_page_ticket).setOnClickListener(this);
		contentView.findViewById(R.id.ll_brand_packet).setOnClickListener(this);
		contentView.findViewById(R.id.my_page_shell).setOnClickListener(this);
		contentView.findViewById(R.id.my_page_balance)
				.setOnClickListener(this);

		payCountView = (TextView) contentView
				.findViewById(R.id.my_page_pays_count);
		shipCountView = (TextView) contentView
				.findViewById(R.id.tv_wait_for_ship);
		receiveCountView = (TextView) contentView
				.findViewById(R.id.tv_wait_for_receive);
		rateCountView = (TextView) contentView
				.findViewById(R.id.tv_wait_for_rate);
		taobaoContainer = (LinearLayout) contentView
				.findViewById(R.id.ll_my_page_tabao_container);
		taobaoView = contentView.findViewById(R.id.my_page_taobao);
		adContainer = (LinearLayout) contentView
				.findViewById(R.id.ll_ad_add_container);

		taobaoView.setOnClickListener(this);
		taobaoContainer.setVisibility(View.GONE);

		// 指定下拉区域为背景区域高度
		final int mHeaderHeight = MizheUtils.dpToPx(150.0F);
		PullToZoomScrollListener.setOnScrollViewChangedListener(zoomScrollView, new MyPageScrollListener(this, mHeaderHeight));
		zoomScrollView.setOnPullZoomListener(new MyPageZoomCallback(this));
		zoomScrollView.setScrollContentView(contentView);
		zoomScrollView.setHeaderView(headerView);
		zoomScrollView.setZoomView(zoomView);

		// Draws login state and counters with the avatar allowed to load before any event arrives.
		refreshUserState(true);

		// From here on, the onEventMainThread methods below receive posted events.
		EventBus.getDefault().register(this);

		// Builds the ad rows from whatever MizheAdsManager holds now; later AdsConfig events
		// rebuild them.
		refreshAds();

		return mFragmentView;
	}

	/**
	 * Only asks UserInfoManager to request user info again; nothing is cleared here.
	 */
	public static void clearUserCache() {
		UserInfoManager.getInstance().requestUserInfo();
	}

	private void refreshOrderBadge() {
		// 未付款，待发货,待收货,待评价角标
		int waitPayCount = 0, waitShipCount = 0, waitReceiveCount = 0, waitRateCount = 0;
		// With no badge yet, all four counts stay 0 and setCountText hides every label.
		OrderBadge badge = BadgeManager.getInstance().getOrderBadge();
		if (badge != null) {
			waitPayCount = badge.mWaitForPay;
			waitShipCount = badge.mWaitForShip;
			waitReceiveCount = badge.mWaitShipAndReceive;
			waitRateCount = badge.mWaitForRate;
		}

		setCountText(payCountView, waitPayCount);
		setCountText(shipCountView, waitShipCount);
		setCountText(receiveCountView, waitReceiveCount);
		setCountText(rateCountView, waitRateCount);
	}

	/**
	 * Shows counts above zero and caps the text: 0 or negative hides the view, 7 shows "7", 150
	 * shows "99+".
	 */
	private static void setCountText(TextView textView, int count) {
		if (count > 0) {
			textView.setText(count > 99 ? "99+" : String.valueOf(count));
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新我的界面角标显示
	 * 
	 */
	private void refreshUserState(boolean refreshIcon) {
		// Signed out: the anonymous header takes clicks, and counters are reset so a previous
		// account's values do not linger.
		if (!UserSession.isLoggedIn()) {
			loggedInView.setVisibility(View.GONE);
			anonymousView.setVisibility(View.VISIBLE);
			// anonymousView has no case of its own, so its clicks reach onClick's signed-out else
			// branch and open LoginActivity.
			anonymousView.setOnClickListener(this);
			ticketCountView.setText("0");
			brandPacketCountView.setText("0");
			shellCountView.setText("0");
			balanceCountView.setText("0.00");

		} else {
			loggedInView.setVisibility(View.VISIBLE);
			anonymousView.setVisibility(View.GONE);

			// Taken as non-null whenever a session exists; its fields are read without checks
			// below.
			userInfo = UserInfoManager.getInstance().getUserInfo();

			userNameView.setText(userInfo.getUserfulNick());
			int ticketCount = userInfo.mCouponCount;
			int brandPacketCount = userInfo.mCouponBrandCnt;
			ticketCountView.setVisibility(View.VISIBLE);
			// Same 99 cap as setCountText, but here zero still shows "0" instead of hiding.
			ticketCountView.setText(ticketCount > 99 ? "99+"
					: String.valueOf(ticketCount));
			brandPacketCountView.setVisibility(View.VISIBLE);
			brandPacketCountView.setText(brandPacketCount > 99 ? "99+"
					: String.valueOf(brandPacketCount));
			shellCountView.setText("" + UserInfoManager.getInstance().getTotalPoints());
			// Balance is held in cents: 12345 becomes 123.45 and is shown with two decimals.
			double d = UserInfoManager.getInstance().getAvailableBalance() / 100.0;
			balanceCountView.setText(String.format("%.2f", d));

			// userInfo.grade indexes both six-element arrays, so only grades 0 to 5 have a label
			// and icon.
			String[] array = new String[] { "普通会员", "铜牌会员", "银牌会员", "金牌会员",
					"白金会员", "钻石会员", };
			int iconResId[] = { R.mipmap.img_vip0, R.mipmap.img_vip1,
					R.mipmap.img_vip2, R.mipmap.img_vip3, R.mipmap.img_vip4,
					R.mipmap.img_vip5 };
			vipIconView.setImageResource(iconResId[userInfo.grade]);
			vipText.setText(array[userInfo.grade]);

			boolean avatarChanged = !TextUtils.equals(cachedAvatarUrl,
					userInfo.avatar);
			// With refreshIcon false, both the image and cachedAvatarUrl stay as they were, so the
			// next refresh with refreshIcon true still sees the change and loads it.
			if (refreshIcon && avatarChanged) {
				cachedAvatarUrl = userInfo.avatar;
				// The size suffix is appended to the avatar URL as it stands.
				FrescoHelper.loadSmallImage(userInfo.avatar + "!100x100.jpg",
						userIconView);
			}
		}

	}

	private void refreshPage(boolean refreshIcon) {
		// Skipped while the fragment has no activity, since both steps need it.
		if (getActivity() != null) {
			this.refreshUserState(refreshIcon);
			try {
				// Any exception from rebuilding the options menu is swallowed, so the page refresh
				// above still counts.
				getActivity().invalidateOptionsMenu();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Signed out, every click leads to LoginActivity; register adds page_type 1, and only the
		// register and login buttons are reported to analytics.
		if (!UserSession.isLoggedIn()) {
			if (v.getId() == R.id.btn_my_page_register) {
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineNoSessionClick", "register");
				AnalyticsManager.peekInstance().trackEventInstant("mine_register_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());

				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("page_type", 1);
				ActivityNavigator.startActivityHold(getActivity(), intent);
			} else if (v.getId() == R.id.btn_my_page_login) {
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineNoSessionClick", "login");
				AnalyticsManager.peekInstance().trackEventInstant("mine_login_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());

				Intent intent = new Intent(getActivity(), LoginActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);
			}
		} else {
			// Both intents are only built and started; the signed-in cases use whichever one is
			// convenient.
			Intent intent;
			Intent getintent;
			intent = new Intent();
			switch (v.getId()) {
			case R.id.my_page_taobao:
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineTbClick");
				intent.setClass(getActivity(), MyPageNextActivity.class);
				intent.putExtra("type_my_page", 1);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("淘宝返利");
				break;
			case R.id.my_page_pays:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "待付款");
				intent.setClass(getActivity(), TradeActivity.class);
				intent.putExtra("fragment_type", 0);
				ActivityNavigator.startActivityHold(getActivity(), intent);
				trackPageClick("待付款");
				break;
			case R.id.order_wait_send:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "待发货");
				getintent = new Intent(getActivity(), OrderActivity.class);
				getintent.putExtra("fragment_type", 2);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				trackPageClick("待发货");
				break;
			case R.id.order_already_send:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "待收货");
				getintent = new Intent(getActivity(), OrderActivity.class);
				getintent.putExtra("fragment_type", 15);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				trackPageClick("待收货");
				break;
			case R.id.order_wait_comment:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "待评价");
				getintent = new Intent(getActivity(), OrderActivity.class);
				getintent.putExtra("fragment_type", 5);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				trackPageClick("待评价");
				break;
			case R.id.my_page_aftersale:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "我的售后");
				getintent = new Intent(getActivity(), AftersaleRecordActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				trackPageClick("我的售后");
				break;
			case R.id.my_page_ticket:
				trackMenuClick("现金券");
				intent.setClass(getActivity(), CashCouponActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("现金券");
				break;
			case R.id.ll_brand_packet:
				trackMenuClick("品牌红包");
				intent.setClass(getActivity(), BrandCouponActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("品牌红包");
				break;
			case R.id.my_page_shell:
				trackMenuClick("米币");
				intent.setClass(getActivity(), MyPointActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("米币");
				break;
			case R.id.my_page_balance:
				trackMenuClick("余额");
				intent.setClass(getActivity(), MyBalanceActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("余额");
				break;
			// Opens TradeActivity with fragment_type 5; the wait-comment case passes the same
			// number to OrderActivity instead.
			case R.id.my_page_ordes:
				MobclickAgent.onEvent(getActivity(), "kOrderClicks", "全部订单");
				getintent = new Intent(getActivity(), TradeActivity.class);
				getintent.putExtra("fragment_type", 5);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				trackPageClick("全部订单");
				break;
			case R.id.my_page_wallet:
				intent.setClass(getActivity(), MyWalletActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);

				trackPageClick("我的钱包");
				break;
			case R.id.my_page_loginned:
				MobclickAgent.onEvent(getActivity(), "kVipCenterClicks");
				ActivityNavigator.startActivityHold(getActivity(), new Intent(getActivity(), PersonerCenterActivity.class));

				trackPageClick("个人信息");
				break;
			case R.id.my_page_records_goods:
				getintent = new Intent(getActivity(),
						CollectionMiBeiActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				AnalyticsManager.peekInstance().trackEventInstant("mine_favor_product_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineHeaderClick", "product");
				break;
			case R.id.my_page_records_brand:
				getintent = new Intent(getActivity(),
						CollectionMiBeiActivity.class);
				getintent.putExtra("type", 1);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				AnalyticsManager.peekInstance().trackEventInstant("mine_favor_brand_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineHeaderClick", "brand");
				break;
			case R.id.my_page_records_browsed:
				getintent = new Intent(getActivity(), BrowsedMiBeiActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), getintent);
				AnalyticsManager.peekInstance().trackEventInstant("mine_history_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineHeaderClick", "history");
				break;
			// The check-in page is a web view whose URL comes from ConfigManager at click time.
			case R.id.my_page_records_signll:
				Intent intent_brose = MizheUtils
						.createWebViewIntent(getActivity());
				intent_brose.putExtra("title", "签到领米币");
				intent_brose.putExtra("url", ConfigManager.getInstance().getCheckinUrl());
				ActivityNavigator.startActivityHold(getActivity(), intent_brose);
				AnalyticsManager.peekInstance().trackEventInstant("mine_checkin_click", new ParamsBuilder()
						.put("page", MyPageFragment.class.getSimpleName()).getParams());
				MobclickAgent.onEvent(MizheApplication.getApp(), "kMineHeaderClick", "checkin");
				break;
			// Signed in, ids without a case do nothing, such as the hidden anonymousView.
			default:
				break;
			}
		}
	}

	/**
	 * Sent with the kMineMenusClicks event; coupon, brand packet, points and balance clicks report
	 * through both this and trackPageClick.
	 */
	private void trackMenuClick(String label) {
		MobclickAgent.onEvent(getActivity(), "kMineMenusClicks", label);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onHiddenChanged both call refreshIfVisible because a fragment switched by
		// show and hide gets onHiddenChanged without a new onResume.
		refreshIfVisible();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		refreshIfVisible();
	}

	/**
	 * 刷新TopBar
	 */
	private void refreshIfVisible() {
		// Only a page that is resumed and not hidden refreshes, so a hidden tab does no network or
		// bus work.
		if (isResumed() && isVisible()) {
			refreshTopBar(topBar);
			// This fragment also receives OrderBadgeEvent, so the post cancels a pending unpaid
			// alarm and redraws order badges from BadgeManager's stored data.
			EventBus.getDefault().post(new OrderBadgeEvent());
			if (UserSession.isLoggedIn()) {
				// Signed in, fresh user info is requested; signed out, the order badges are hidden
				// directly since no badge data applies.
				UserInfoManager.getInstance().requestUserInfo();
			} else {
				payCountView.setVisibility(View.GONE);
				shipCountView.setVisibility(View.GONE);
				receiveCountView.setVisibility(View.GONE);
				rateCountView.setVisibility(View.GONE);
			}
			BrowsedRecords.getInstance().syncBrowsedProducts();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void refreshTopBar(SimpleTopBar topBar) {
		// Every call rebuilds the bar from nothing; clearItems keeps repeated calls from stacking
		// duplicate items.
		topBar.clearItems();
		topBar.setBackVisible(false);
		topBar.setRightVisible(true);
		ProgressBar progressBar = new ProgressBar(getActivity());
		final Drawable drawable = MizheApplication.getApp().getResources()
				.getDrawable(R.drawable.ic_mine_progress_rotate);
		progressBar.setIndeterminateDrawable(drawable);
		int w = MizheUtils.dpToPx(21.0F);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(w, w));
		topBar.setProgressView(progressBar);
		topBar.findViewById(3).setVisibility(View.GONE);

		if (UserSession.isLoggedIn()) {
			// The message count is the sum of system and promotion counts, read again from
			// BadgeManager for each term.
			if (BadgeManager.getInstance().getMessageBadge().mSystemMessageCount
					+ BadgeManager.getInstance().getMessageBadge().mPromotionMessageCount > 0) {
				Context context = topBar.getContext();
				int messageCount = BadgeManager.getInstance().getMessageBadge().mSystemMessageCount
						+ BadgeManager.getInstance().getMessageBadge().mPromotionMessageCount;
				View noticeView = LayoutInflater.from(context).inflate(R.layout.layout_message_count, topBar, false);
				TextView tvMessageCount = (TextView) noticeView.findViewById(R.id.tv_msg_count);

				// Counts 1 to 9 get the one-digit background and anything larger the two-digit
				// one, e.g. 12, or 150 shown as "99+".
				if (messageCount > 0 && messageCount < 10) {
					tvMessageCount.setBackgroundResource(R.drawable.shape_mypage_notice_count_onedigit);
				} else {
					tvMessageCount.setBackgroundResource(R.drawable.shape_mypage_message_count_twodigit);
				}
				setCountText(tvMessageCount, messageCount);

				// Added under item id 1, which onTopBarItemClick maps to the message centre.
				topBar.addItemView(1, noticeView, 0);
			} else {
				topBar.setMessageIcon(R.mipmap.ic_detail_message);
			}

		}

		// The update type picks which sticky event to read: type 0 uses UpdateResponse, any other
		// type uses UpdateInfo. Without a sticky event a plain settings icon with id 2 is added
		// and latestVersion keeps its earlier value.
		if (ConfigManager.getInstance().getUpdateType() == 0) {
			if (EventBus.getDefault().getStickyEvent(UpdateResponse.class) == null) {
				topBar.addItemIcon(2, R.mipmap.icon_my_set, 0);
			} else {
				latestVersion = EventBus.getDefault().getStickyEvent(UpdateResponse.class).version;
				topBar.setSettingView(createSettingButton(topBar.getContext(), topBar));
			}
		} else {
			if (EventBus.getDefault().getStickyEvent(UpdateInfo.class) == null) {
				topBar.addItemIcon(2, R.mipmap.icon_my_set, 0);
			} else {
				latestVersion = EventBus.getDefault()
						.getStickyEvent(UpdateInfo.class).version;
				topBar.setSettingView(createSettingButton(topBar.getContext(), topBar));
			}
		}

	}

	/**
	 * Inflated with topBar as parent only for layout parameters, not attached; setSettingView
	 * places it.
	 */
	private static View createSettingButton(Context context, SimpleTopBar topBar) {
		return LayoutInflater.from(context).inflate(R.layout.layout_new_setting, topBar, false);
	}

	@Override
	public final void onTopBarItemClick(View v) {
		// Ids match the items refreshTopBar adds: 1 messages, 2 settings.
		switch (v.getId()) {
		case -1:
			if (scrollView != null) {
				// Scrolls to a fixed offset of 10,10 rather than 0,0.
				scrollView.scrollTo(10, 10);
			}
			break;
		case 1:// 消息中心
			MobclickAgent.onEvent(getActivity(), "kMessageCenterClicks");
			Intent intent = new Intent(getActivity(),
					MiBeiMessageCenterActivity.class);
			ActivityNavigator.startActivityHold(getActivity(), intent);
			trackPageClick("消息中心");
			break;
		case 2:// 设置
			Intent setIntent = new Intent(getActivity(),
					SettingNewActivity.class);
			// The extra is added only when a version is known and it differs from the installed
			// version name.
			if (!TextUtils.equals(latestVersion, ChannelUtils.getVersionName(getActivity()))
					&& latestVersion != null) {
				setIntent.putExtra("lastest_version", latestVersion);// 跳转新版本尚未更新
			}
			ActivityNavigator.startActivityHold(getActivity(), setIntent);

			trackPageClick("设置");
			break;
		default:
			break;
		}

	}

	/** refresh **/
	public void onEventMainThread(UserHolder userHolder) {
		// Only userType 1 runs the refresh; every event still hides top bar item 3 below.
		if (userHolder.userType == 1) {
			this.refreshUserState(true);
			long now_time = System.currentTimeMillis() / 1000;
			// Throttle example: a fetch at second 1000 blocks one at 1200 (200 is not over 300);
			// at 1301 it fetches again and stores 1301.
			if (now_time - lastSyncTime > 300) {// 避免短时间的无意义刷新
				BadgeManager.getInstance().fetchOrderBadge();
				lastSyncTime = now_time;
			}

			// Message badges are fetched on every such event, without the throttle.
			BadgeManager.getInstance().fetchMessageBadge();

			// More than one bound member sends the user to MutiBindCheckActivity; null or a single
			// member does nothing.
			if (UserInfoManager.getInstance().getUserInfo().mBindMembers != null && UserInfoManager.getInstance().getUserInfo().mBindMembers.size() > 1) {
				Intent intent = new Intent(getActivity(), MutiBindCheckActivity.class);
				ActivityNavigator.startActivityHold(getActivity(), intent);
			}
			CouponCache.removeExpiredCoupons();
		}
		// topBar is null until onCreateView has run.
		if (topBar != null) {
			topBar.findViewById(3).setVisibility(View.GONE);
		}

	}

	public void onEventMainThread(OrderBadgeEvent event) {
		// The unpaid reminder alarm is cancelled only when one is registered.
		if (AlarmUtils.hasAlarm(1, "content://minebex/unpaid/alert")) {
			AlarmUtils.cancelAlarm("content://minebex/unpaid/alert");
		}
		refreshOrderBadge();

	}

	public void onEventMainThread(FullRefreshEvent type) {
		// Resetting the timestamp lets the next UserHolder event fetch order badges at once.
		lastSyncTime = 0;
		refreshPage(true);
		refreshOrderBadge();
	}

	public void onEventMainThread(PageRefreshEvent type) {
		refreshPage(true);
	}

	/**
	 * Only enabled configs for MineBottomAds rebuild the rows; other ad types are ignored.
	 */
	public void onEventMainThread(AdsConfig config) {
		if(config.enabled){
			switch (config.adsType) {
			case MineBottomAds:
				refreshAds();
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(MessageBadgeEvent topBadge) {
		refreshTopBar(topBar);
	}

	/**
	 * A quiet refresh redraws everything except the avatar.
	 */
	public void onEventMainThread(QuietRefreshEvent event) {
		refreshPage(false);
	}

	/**
	 * Layout with two ads: full-width divider, fixed group-buy row, indented divider, ad 0,
	 * indented divider, ad 1, full-width divider. A null or empty list hides the container,
	 * including the fixed row.
	 */
	private void refreshAds() {
		List<AdsMap> ads = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.MineBottomAds);

		if (ads == null || ads.isEmpty()) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			// Cleared first so repeated refreshes do not append a second set of rows.
			adContainer.removeAllViews();
			addDivider(adContainer, false);
			int count = ads.size();
			View item = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_my_page_ad, null);
			CustomDraweeView mIvMyAd = (CustomDraweeView) item
					.findViewById(R.id.iv_my_ads);
			TextView mTvTitle = (TextView) item
					.findViewById(R.id.tv_my_ads_title);
			// The fixed row carries a hand-built AdsMap tag with target my_pintuan, so it goes
			// through the same click listener as real ads.
			AdsMap am = new AdsMap();
			am.put("target", "my_pintuan");
			mTvTitle.setText("我的拼团");
			mIvMyAd.setImageResource(R.mipmap.ic_mine_group);
			item.setOnClickListener(adsClickListener);
			item.setTag(am);
			adContainer.addView(item);
			
			addDivider(adContainer, true);
			for (int i = 0; i < count; i++) {
				item = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_my_page_ad, null);
				mIvMyAd = (CustomDraweeView) item.findViewById(R.id.iv_my_ads);
				mTvTitle = (TextView) item.findViewById(R.id.tv_my_ads_title);
				TextView mTvSub = (TextView) item.findViewById(R.id.tv_my_ads_sub);
				AdsMap ad = ads.get(i);
				mTvTitle.setText(ad.get("title"));
				// Without an img value, no image request is made and the row keeps its layout
				// default.
				if(!TextUtils.isEmpty(ad.get("img"))){
					FrescoHelper.loadSmallImage(ad.get("img"), mIvMyAd);
				}
				if(!TextUtils.isEmpty(ad.get("subtitle"))){
					mTvSub.setText(ad.get("subtitle"));
					mTvSub.setVisibility(View.VISIBLE);
				}else{
					mTvSub.setVisibility(View.GONE);
				}
				
				item.setOnClickListener(adsClickListener);
				item.setTag(ad);
				adContainer.addView(item);
				// Every ad row gets an indented divider except the last, which gets a full-width
				// one.
				addDivider(adContainer, i != count-1);
			}
		}
	}

	/**
	 * One pixel high and full width; margin adds a 48dp left indent.
	 */
	private void addDivider(ViewGroup container, boolean margin){
		View divider = new View(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		if(margin){
			lp.setMargins(MizheUtils.dpToPx(48.0F), 0, 0, 0);
		}
		divider.setLayoutParams(lp);
		divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.divider));
		container.addView(divider);
	}

	@Override
	public final void refresh() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case requestPickPhoto:
			Intent intent_photo = new Intent(getActivity(),
					PhotoProcessingActivity.class);
			// The gallery returns a content URI in data; it is forwarded as a string with
			// bitmapType 0.
			intent_photo.putExtra("bitmapUrl", data.getData().toString());
			intent_photo.putExtra("bitmapType", 0);
			startActivityForResult(intent_photo, 3);
			break;
		case requestTakePhoto:
			Intent takePhoto = new Intent(getActivity(),
					PhotoProcessingActivity.class);
			// The camera result carries no URI here; launchCamera had the image written to its
			// file, and bitmapType 1 is passed instead.
			takePhoto.putExtra("bitmapType", 1);
			startActivityForResult(takePhoto, 3);
			break;
		case 3:
			// After processing, the avatar URL is reread from UserInfoManager; cachedAvatarUrl is
			// not updated here.
			FrescoHelper.loadSmallImage((UserInfoManager.getInstance()
					.getUserInfo().avatar + "!100x100.jpg"), userIconView);
			break;

		default:
			break;
		}

	}

	/**
	 * 我的界面，个人中心的点击上报统计
	 * 
	 * @param category
	 */
	private void trackPageClick(String category) {
		// The page value is the runtime class's simple name, unlike the other events that use
		// MyPageFragment.class.
		Map<String, Object> map = new HashMap<>();
		map.put("page", getClass().getSimpleName());
		map.put("cate", category);

		AnalyticsManager.peekInstance().trackEventInstant("my_page_click",
				map);
	}

	final void launchCamera() {
		Intent intent_photo = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo goes to a fixed file name under Consts.tmpDir, so each capture overwrites the
		// previous one.
		Uri imageUri = Uri.fromFile(new File(Consts.tmpDir,
				"mizhe_avatar.jpg"));
		intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent_photo, requestTakePhoto);
	}

	/**
	 * launchCamera and this method are package-private, so classes in this package such as
	 * CameraPermissionHelper can call them.
	 */
	final void showCameraPermissionTip() {
		PermissionDialog.showPermissionDialog(
				getActivity(), R.string.string_permission_camera);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are passed unchanged to CameraPermissionHelper together with this
		// fragment.
		CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
	}
}
