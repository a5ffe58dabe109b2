/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list and runs selection, quantity
 * edits, deletion, moving items to a collection, and checkout from it. initData sends a
 * GetCartRequest, and mGetCartRequestListener flattens the reply into one mixed adapter list of
 * CartItem headers, Product rows, SubTotal rows and an Invalid section, then updates totals,
 * footer, badge and empty views. The check state of the adapter's Product rows is the shared
 * state: refreshCartData turns it into comma-joined id, quantity and coupon strings that the
 * promotion-notice and trade-confirm requests send. Adapter callbacks change the server cart and
 * then reload through initData, while onResume and CartChangedEvent reload through refreshCart.
 * EventBus registration spans onCreateView to onDestroyView.
 */
package com.valsaro.mizhe.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.CartActivity;
import com.valsaro.mizhe.activity.CollectionMiBeiActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.HomeActivity.HomeFragmentDelegate;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.PayActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.adapter.CartAdapter;
import com.valsaro.mizhe.event.CartChangedEvent;
import com.valsaro.mizhe.event.CartLoadedEvent;
import com.valsaro.mizhe.manager.GlobalState;
import com.valsaro.mizhe.model.CartItem;
import com.valsaro.mizhe.model.CartItemList;
import com.valsaro.mizhe.model.CollComData;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Invalid;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;
import com.valsaro.mizhe.model.WaitCommonData;
import com.valsaro.mizhe.model.net.request.AddMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.ClearInvalidRequest;
import com.valsaro.mizhe.model.net.request.DelProductRequest;
import com.valsaro.mizhe.model.net.request.GetCartRequest;
import com.valsaro.mizhe.model.net.request.GetPromotionNoticeRequest;
import com.valsaro.mizhe.model.net.request.TradeConfirmRequest;
import com.valsaro.mizhe.model.net.request.UpdProductRequest;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MainTab;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.RetryManager;
import com.valsaro.mizhe.utils.StringFormatUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends BaseMizheFragment implements HomeFragmentDelegate {

	/**
	 * Holds the flattened row list; getData() is what every selection helper below scans, so row
	 * order and check flags here decide what gets sent to the server.
	 */
	CartAdapter mAdapter;
	@InjectView
	PullToRefreshListView mListView;
	@InjectView
	EmptyView mEmptyView, mHeaderEmptyView;

	/**
	 * mLoadingDialog is built once in onCreate; retryLoadingDialog is rebuilt each time the server
	 * answers a delete or update with a WAIT: reply.
	 */
	LoadingDialog mLoadingDialog, retryLoadingDialog;

	private View mCartButton;
	@InjectView
	private View mHeaderView;
	View mFooter, mGotoTaobaoButton, mPromotionNoticePanel;
	TextView mTvTotalMoney, mTvTotalOff;
	private Button mBtnExchange;
	CheckBox mSelectAll;
	private LinearLayout mSelectAllBtn;
	private TextView mTvPromotionNotice;

	/**
	 * The latest request of each kind is kept so a later call can see whether it is still running
	 * and finish or skip it.
	 */
	private DelProductRequest mDelProductRequest;
	private UpdProductRequest mUpdProductRequest;
	private GetPromotionNoticeRequest mGetPromotionNoticeRequest;

	/**
	 * mCartCount is the server's valid-item count from the last load; the top bar shows its
	 * edit/done menu only while it is above zero.
	 */
	int mCartCount = 0, mCartInvalidCount = 0;
	/**
	 * Set from total_price on every load and passed to PayActivity as "price"; the same integer is
	 * shown through Utils.deRound(value, 100).
	 */
	int mPrice; // 最终价格
	/**
	 * Derived as total_price + total_discount_fee on each load; onPreTreat refuses checkout while
	 * it is 0.
	 */
	int mOriginalPrice; // 原始价格
	/**
	 * Comma-joined strings written by refreshCartData; all three become empty when nothing is
	 * checked, and they double as the last-sent selection for change detection.
	 */
	String mCartIds, mNums, mCouponIds;

	SimpleTopBar mTopBar;
	boolean mEditMode = false;

	private GetCartRequest mGetCartRequest;
	private TradeConfirmRequest mPreTreatRequest;
	private ApiRequestListener<CartItemList> mGetCartRequestListener = new ApiRequestListener<CartItemList>() {
		@Override
		public void onComplete() {
			// Stops the pull indicator, closes the loading dialog and rebuilds the top bar so its
			// edit/done menu matches the mCartCount set in onSuccess.
			mListView.onRefreshComplete();
			mLoadingDialog.dismiss();
			onSimpleTopBarCreate(mTopBar);
		}

		@Override
		public void onSuccess(CartItemList content) {
			// The list is cleared first so the rebuilt rows replace the old ones instead of
			// appending to them.
			mAdapter.clear();

			List<Object> entities = new ArrayList<Object>();

			int validcount = 0;
			boolean checkAll = true;
			boolean hasCheckedItem = false;
			// Each cart with products becomes a header, its products, then a SubTotal, e.g. a cart
			// with two products yields CartItem, P1, P2, SubTotal and adds 2 to validcount; carts
			// with no products get no rows at all.
			for (CartItem cartItem : content.mCartItems) {
				if (!cartItem.mProducts.isEmpty()) {
					entities.add(cartItem);
					for (Product product : cartItem.mProducts) {
						// Back-reference used by refreshChosenCartItem to group products and by
						// onUpdateSkuNum to read mEventType and mLimitNum.
						product.mCartItem = cartItem;
						// checkAll stays true only if every valid product is checked, so it is
						// also true when there are no valid products.
						if (!product.isChecked()) {
							checkAll = false;
						} else {
							// Set only when at least one valid product is checked.
							hasCheckedItem = true;
						}
						entities.add(product);
						validcount++;
					}
					entities.add(new SubTotal(cartItem));
				}
			}
			// Invalid products follow a single Invalid header and are forced unchecked, which
			// keeps them out of getCheckedProducts and so out of every id string.
			if (!content.mInvalidItems.isEmpty()) {
				Invalid invalid = new Invalid();
				invalid.mProducts = content.mInvalidItems;
				mAdapter.setInvalid(invalid);
				entities.add(invalid);
				for (Product product : invalid.mProducts) {
					product.setChecked(false);
					entities.add(product);
				}
			}
			mAdapter.append(entities);
			mAdapter.notifyDataSetChanged();

			// Only the final price is stored here; the original price is derived at the end of
			// this method.
			mPrice = content.total_price;
			mTvTotalMoney.setText(String.format("￥%s", Utils.deRound(content.total_price, 100)));
			mTvTotalOff.setText(String.format("￥%s", Utils.deRound(content.total_price_off, 100)));
			mSelectAll.setChecked(checkAll);

			// toggle promotion_notice. Without a checked item the call only cancels any pending
			// notice request and clears the selection strings.
			getPromotionNotice();
			if (!hasCheckedItem) {
				hidePromotionNotice();
			}

			// The mGotoTaobaoButton entry is hidden by default and shown only when the cart has
			// neither valid nor invalid items.
			mGotoTaobaoButton.setVisibility(View.GONE);
			// Three cases: no items at all shows the full empty view and disables pulling; only
			// invalid items shows the header empty view above the invalid rows; any valid item
			// shows the footer and re-enables pull-to-refresh.
			if (content.mCount == 0) {
				mFooter.setVisibility(View.GONE);
				if (content.mInvalidCount == 0) {
					mEmptyView.reset(2130903347, R.string.empty_cart_header,
							-1, R.string.go_home,
							mGoHomeClickListener);
					mListView.setMode(Mode.DISABLED);
					mGotoTaobaoButton.setVisibility(View.VISIBLE);
				} else {
					mHeaderEmptyView.setVisibility(View.VISIBLE);
				}
			} else {
				mHeaderEmptyView.setVisibility(View.GONE);
				mFooter.setVisibility(View.VISIBLE);
				mListView.setMode(Mode.PULL_FROM_START);
			}

			mCartCount = content.mCount;
			mCartInvalidCount = content.mInvalidCount;
			// The badge counts valid rows counted in this loop plus the server's invalid count.
			GlobalState.getInstance().getBadge().mCartNumber = validcount + content.mInvalidCount;
			EventBus.getDefault().post(new CartLoadedEvent());

			// With nothing valid left, edit mode is switched off and the options menu rebuilt, so
			// the fragment cannot stay in edit mode over an empty list.
			if (mCartCount == 0) {
				mEditMode = false;
				mAdapter.setEditMode(mEditMode);
				getSherlockActivity().invalidateOptionsMenu();
			}

			// For example total_price 9900 and total_discount_fee 1000 give mOriginalPrice 10900.
			mOriginalPrice = content.total_price + content.total_discount_fee;
		}

		@Override
		public void onError(Exception e) {
			// The callback can arrive after the fragment is detached, when getActivity() is null.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
				hidePromotionNotice();
				Toast.makeText(getActivity(), R.string.failed_get_data, Toast.LENGTH_SHORT).show();
				// The failed state carries a refresh button that runs a forced reload through
				// mRefreshClickListener.
				mEmptyView.resetAsFailed(mRefreshClickListener);
				mGotoTaobaoButton.setVisibility(View.VISIBLE);
			}
		}
	};

	private ApiRequestListener<ConfirmResult> mPreTreatRequestListener = new ApiRequestListener<ConfirmResult>() {
		@Override
		public void onComplete() {
			// Dismissing here closes the non-cancelable dialog shown by onPreTreat.
			mLoadingDialog.dismiss();
		}

		@Override
		public void onSuccess(ConfirmResult result) {
			if (getActivity() == null) {
				return;
			}
			// On success PayActivity receives the selection strings built by the last
			// refreshCartData call together with the confirm result.
			if (result.success) {
				Intent intent = new Intent(getActivity(), PayActivity.class);
				intent.putExtra("cate_ids", mCartIds);
				intent.putExtra("nums", mNums);
				intent.putExtra("price", mPrice);
				intent.putExtra("origin_price", mOriginalPrice);
				intent.putExtra("result", result);
				intent.putExtra("coupon_brand_ids", mCouponIds);
				intent.putParcelableArrayListExtra("expenses", result.mExpenses);
				// When the result carries coupon brand ids they replace the mCouponIds extra, e.g.
				// ["12","34"] becomes "12,34"; the trailing comma is deleted, which is safe
				// because the list was checked non-empty.
				if (result.mCouponBrandIds != null && !result.mCouponBrandIds.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (String id : result.mCouponBrandIds) {
						sb.append(id).append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
					intent.putExtra("coupon_brand_ids", sb.toString());
				}
				// Pay settings go into the AppConfig singleton; a null or empty method list and a
				// null promotion object leave earlier values in place.
				AppConfig.getInstance().setDefaultPayMethod(result.mDefaultPayMethod);
				if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
					AppConfig.getInstance().setPayMethods(result.mPayMethods);
				}
				if (result.mPayPromotions != null) {
					AppConfig.getInstance().setPayPromotions(result.mPayPromotions);
				}
				// Chosen carts are regrouped from the adapter's current check state, not from the
				// server reply.
				intent.putParcelableArrayListExtra("chosen_carts", refreshChosenCartItem());

				startActivity(intent);
			} else {
				// A shipping_deny failure opens a dialog that can retry without the shipping
				// check; any other failure toasts the message and reloads the cart keeping the
				// current selection.
				if (TextUtils.equals(result.data, "shipping_deny")) {
					showPreTreatFailedDialog(result);
				} else {
					Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
					initData(false);
				}
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
			}
		}
	};

	private ApiRequestListener<CommonData> mGetPromotionNoticeRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(CommonData result) {
			// A null or unsuccessful result hides the panel instead of showing stale text.
			if (result != null && result.success) {
				showPromotionNotice(result.data);
			} else {
				hidePromotionNotice();
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
			}
			hidePromotionNotice();
		}

	};

	View.OnClickListener mGoHomeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inside HomeActivity this switches to tab 0; anywhere else it opens the home tab and
			// finishes this activity.
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).switchFragment(0);
			} else {
				IntentUtils.jumpToTabIndex(getActivity(), MainTab.Home);
				getActivity().finish();
			}
		}
	};

	View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// force=true reloads the whole cart without sending a selection.
			initData(false, true);
			mEmptyView.resetAsFetching();
		}
	};

	private OnClickListener gotoTaobaoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A signed-out user is sent to LoginActivity instead of the cart web page; signed-in
			// clicks also log an analytics event through MobclickAgent.
			if (MizheApplication.getApp().isLogin()) {
				MobclickAgent.onEvent(getActivity(), "kCartTaobaoClicks");
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", AppConfig.getInstance().getTaobaoCartUrl());
				intent.putExtra("title", "淘宝购物车");
				intent.putExtra("display_share", false);
				IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
			}
		}
	};
	private final int MENU_EDIT = 4;
	private final int MENU_DONE = 5;

	private boolean mCollection = false;
	AddMBCollectionRequest mAddCollectionRequest;
	/**
	 * mIId and mProduct hold the product chosen in addCollection so the listener can act on it
	 * after the reply; a second addCollection before the reply overwrites them.
	 */
	int mIId;
	Product mProduct;
	ApiRequestListener<CollComData> mAddCollectionRequestListener = new ApiRequestListener<CollComData>() {
		@Override
		public void onComplete() {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(CollComData content) {
			// On success the item id is recorded in preferences; if hasCollected is 1 the user is
			// asked to confirm deletion with type 3, otherwise the product is deleted from the
			// cart at once.
			if (content.success) {
				CollectionMibeiProduct product = new CollectionMibeiProduct();
				product.iid = mIId;
				PreferenceUtils.addCollectionMBPidPreferences(getActivity(), product);
				if (content.hasCollected == 1) {
					showRemoveDialog(mProduct, 3);
				} else {
					onDelProduct(mProduct);
				}
			} else {
				// An out_of_limit reply offers a dialog whose view button opens
				// CollectionMiBeiActivity with type 0; other failures only toast.
				if (TextUtils.equals("out_of_limit", content.data)) {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.info)
							.setMessage(content.message)
							.setPositiveButton(R.string.view,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											Intent intent = new Intent(getActivity(),
													CollectionMiBeiActivity.class);
											intent.putExtra("type", 0);
											IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
										}
									})
							.setNegativeButton(R.string.cancel, null)
							.show();
				} else {
					Utils.showToast(content.message);
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException0(e);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here, before any view or request exists, because every request
		// listener dismisses it.
		mLoadingDialog = new LoadingDialog(getActivity(), R.style.MizheDialog, "处理中...");
		mLoadingDialog.setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_cart, container, false);
		// initView must run before initViewListener, since the listeners attach to views found
		// there; the EventBus registration here is undone in onDestroyView.
		setHasOptionsMenu(true);
		initView(root);
		initViewListener();
		EventBus.getDefault().register(this);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads the cart or shows the sign-in prompt.
		refreshCart();
	}

	private void initView(View root) {
		mTopBar = (SimpleTopBar) root.findViewById(R.id.tv_header);
		mTopBar.setTopBarLitener(this);
		onSimpleTopBarCreate(mTopBar);

		// pull_to_refresh_listview
		mListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		// The header is inflated with no parent; it carries the cart button and the header empty
		// view used when only invalid items remain.
		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cart_header, null);
		mCartButton = mHeaderView.findViewById(R.id.fl_cart);
		mHeaderEmptyView = (EmptyView) mHeaderView.findViewById(2131625109);
		// The header empty view fills the screen below the bars minus 190dp, e.g. height 1920 with
		// dip2px giving 144 for 48dp and 570 for 190dp yields 1920 - 288 - 570 = 1062 in
		// HomeActivity, which subtracts the bar height twice, and 1206 elsewhere.
		int height = Utils.getHeight(getActivity());
		int TopBar = Utils.dip2px(getActivity(), 48);
		if (getActivity() instanceof HomeActivity) {
			mHeaderEmptyView.getLayoutParams().height = height - (2 * TopBar) - Utils.dip2px(getActivity(), 190);
		} else {
			mHeaderEmptyView.getLayoutParams().height = height - TopBar - Utils.dip2px(getActivity(), 190);
		}
		mHeaderEmptyView.reset(2130903347, R.string.empty_cart, -1,
				R.string.go_home, mGoHomeClickListener);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.getRefreshableView().addHeaderView(mHeaderView);

		mAdapter = new CartAdapter(getActivity());
		mAdapter.setMyFragment(this);
		mListView.setAdapter(mAdapter);
		mEmptyView = (EmptyView) root.findViewById(R.id.emptyLayout);
		// The empty view shows while the adapter has no rows, so the state set on mEmptyView is
		// what users see before a load finishes.
		mListView.setEmptyView(mEmptyView);
		mEmptyView.resetAsFetching();
		initFootView();

		// 淘宝购物按钮
		mGotoTaobaoButton = root.findViewById(R.id.rl_to_taobao);
		mGotoTaobaoButton.setVisibility(View.GONE);

		// footer
		mFooter = root.findViewById(R.id.btm_layout);
		mTvTotalMoney = (TextView) root.findViewById(R.id.tv_total_money);
		mTvTotalOff = (TextView) root.findViewById(R.id.tv_total_off);
		mBtnExchange = (Button) root.findViewById(R.id.btn_exchange);
		mSelectAllBtn = (LinearLayout) root.findViewById(R.id.ll_select_all);
		mSelectAll = (CheckBox) root.findViewById(R.id.select_all);
		mFooter.setVisibility(View.GONE);

		mPromotionNoticePanel = root.findViewById(R.id.promotion_notice_panel);
		mTvPromotionNotice = (TextView) root.findViewById(R.id.promotion_notice);
	}

	private void initViewListener() {
		mCartButton.setOnClickListener(gotoTaobaoListener);
		mGotoTaobaoButton.setOnClickListener(gotoTaobaoListener);
		// The checkout button runs the trade confirm with the shipping check on; only the failure
		// dialog runs it with the check off.
		mBtnExchange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "kGoPayClicks");
				onPreTreat(true);
			}
		});

		mSelectAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is the inverse of the box; every CartItem row gets it, and
				// initData(true) then reloads sending the products that are checked at that point.
				final boolean checked = !mSelectAll.isChecked();
				mSelectAll.setChecked(checked);

				for (Object o : mAdapter.getData()) {
					if (o instanceof CartItem) {
						((CartItem) o).setChecked(checked);
					}
				}
				initData(true);
			}
		});

		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh is a non-forced reload, so the current selection is sent along.
				initData(false);
			}
		});
	}

	/**
	 * 在ListView末端填充和底部按钮相同高度的view
	 */
	private void initFootView() {
		View footView = new View(getActivity());
		// A blank 48dp spacer keeps the last rows from sitting under the footer bar.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 48));
		footView.setLayoutParams(params);
		mListView.getRefreshableView().addFooterView(footView);
	}

	private void refreshCart() {
		// Signed in, the list is force-reloaded ignoring any selection; signed out, rows are
		// cleared and a sign-in prompt replaces the empty view, with footer and notice hidden.
		if (mApp.isLogin()) {
			mListView.setMode(Mode.PULL_FROM_START);
			initData(false, true);
		} else {
			mListView.setMode(Mode.DISABLED);
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			mEmptyView.reset(2130903347, R.string.empty_cart_not_login,
					-1, R.string.goto_login, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
						}
					});
			mGotoTaobaoButton.setVisibility(View.GONE);
			hidePromotionNotice();
			mFooter.setVisibility(View.GONE);
		}
		// The top bar is rebuilt in both branches so the edit menu disappears after signing out.
		onSimpleTopBarCreate(mTopBar);
	}

	/**
	 * Called on the main thread by greenrobot EventBus when a CartChangedEvent is posted.
	 */
	public void onEventMainThread(CartChangedEvent e) {
		refreshCart();
	}

	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the register in onCreateView, so a recreated view does not
		// register twice.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	final void showPromotionNotice(String promotion) {
		// Text is replaced only when the panel is hidden or the text differs, and the slide-in
		// runs only when the panel was not visible, so the same notice does not replay the
		// animation.
		if (mPromotionNoticePanel.getVisibility() != View.VISIBLE
				|| !TextUtils.equals(promotion, mTvPromotionNotice.getText().toString())) {
			mTvPromotionNotice.setText(promotion);
			if (mPromotionNoticePanel.getVisibility() != View.VISIBLE) {
				mPromotionNoticePanel.setVisibility(View.VISIBLE);
				Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
				mPromotionNoticePanel.startAnimation(animIn);
			}
		}
	}

	final void hidePromotionNotice() {
		// The panel stays visible until the slide-out ends, so calls during the animation start it
		// again, and calls on a GONE panel do nothing.
		if (mPromotionNoticePanel.getVisibility() != View.GONE) {
			Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_right);
			animOut.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mPromotionNoticePanel.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mPromotionNoticePanel.startAnimation(animOut);
		}
	}

	final void getPromotionNotice() {
		// A running notice request is finished before a new one may start.
		if (mGetPromotionNoticeRequest != null && !mGetPromotionNoticeRequest.isFinished) {
			mGetPromotionNoticeRequest.finish();
		}

		// A request is sent only when refreshCartData reports a changed selection; an unchanged
		// selection leaves the panel as it was.
		if (refreshCartData()) {
			mGetPromotionNoticeRequest = new GetPromotionNoticeRequest();
			mGetPromotionNoticeRequest.setCartIds(mCartIds);
			mGetPromotionNoticeRequest.setNums(mNums);
			mGetPromotionNoticeRequest.setRequestListener(mGetPromotionNoticeRequestListener);
			addRequestToQueue(mGetPromotionNoticeRequest);
		}
	}

	/**
	 * Joins checked products into strings, e.g. checked cart ids 11 and 12 with nums 1 and 3 give
	 * "11,12" and "1,3"; returns true only if any string changed, and false when nothing is
	 * checked after clearing them.
	 */
	private boolean refreshCartData() {
		List<Product> chosens = getCheckedProducts();
		List<SubTotal> subTotalList = getCheckedSubToatl();
		if (chosens.size() == 0) {
			mCartIds = "";
			mNums = "";
			mCouponIds = "";
			return false;
		} else {
			StringBuilder sbIds = new StringBuilder();
			StringBuilder sbNums = new StringBuilder();
			StringBuilder sbCouponIds = new StringBuilder();
			for (Product p : chosens) {
				sbIds.append(p.mCartId).append(",");
				sbNums.append(p.mNum).append(",");
			}
			// Coupon ids come from SubTotal rows found by getCheckedSubToatl; the trailing comma
			// is removed only if any were appended.
			if (subTotalList != null && subTotalList.size() > 0) {
				for (SubTotal m : subTotalList) {
					sbCouponIds.append(m.cartItem.mMyCouponBrandId).append(",");
				}
				sbCouponIds.deleteCharAt(sbCouponIds.length() - 1);
			}
			// chosens is non-empty in this branch, so both builders end in a comma that can be
			// deleted.
			sbIds.deleteCharAt(sbIds.length() - 1);
			sbNums.deleteCharAt(sbNums.length() - 1);
			String couponids = sbCouponIds.toString();
			String ids = sbIds.toString();
			String nums = sbNums.toString();
			// ids.equals handles a null mCartIds by returning false, and TextUtils.equals compares
			// coupon strings that may still be null.
			if (!ids.equals(mCartIds) || !nums.equals(mNums) ||
					!TextUtils.equals(couponids, mCouponIds)) {
				mCartIds = ids;
				mCouponIds = couponids;
				mNums = nums;
				return true;
			}
		}
		return false;
	}

	public List<SubTotal> getCheckedSubToatl() {
		List<SubTotal> list = new ArrayList<SubTotal>();
		for (Object o : mAdapter.getData()) {
			// Only rows whose cart item has mCouponBrandStatus 4 are taken; the check state of
			// that cart's products is not consulted.
			if ((o instanceof SubTotal) && (((SubTotal) o).cartItem.mCouponBrandStatus == 4)) {
				SubTotal i = (SubTotal) o;
				list.add(i);
			}
		}
		return list;
	}

	public void onPreTreat(boolean checkShipping) {
		// The selection strings are rebuilt first so the guard and the request use the current
		// checks.
		refreshCartData();
		if (mOriginalPrice == 0 || TextUtils.isEmpty(mCartIds)) {
			Toast.makeText(getActivity(), "您还未选择结算的商品", Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingDialog.show();
		// Nothing in this class sets the dialog back to cancelable, so later shows of
		// mLoadingDialog stay non-cancelable too.
		mLoadingDialog.setCancelable(false);
		// A confirm still running is finished so only the newest one reaches
		// mPreTreatRequestListener.
		if (mPreTreatRequest != null && !mPreTreatRequest.isFinished) {
			mPreTreatRequest.finish();
		}
		mPreTreatRequest = new TradeConfirmRequest();
		mPreTreatRequest.setSupportCache(false);
		mPreTreatRequest.setCheckShipping(checkShipping);
		mPreTreatRequest.setRequestListener(mPreTreatRequestListener);
		mPreTreatRequest.setCartIds(mCartIds).setNums(mNums).setCouponIds(mCouponIds);
		addRequestToQueue(mPreTreatRequest);
	}

	public void onDelProduct(Product product) {
		// Only one delete runs at a time; a call while the previous one is still running is
		// ignored.
		if (mDelProductRequest == null || mDelProductRequest.isFinished) {
			mDelProductRequest = new DelProductRequest();
			mDelProductRequest.setCartId(product.mCartId)
					.setRetryTime(RetryManager.getInstance().getRetryTime())
					.setSupportCache(false)
					.setRequestListener(new ApiRequestListener<WaitCommonData>() {
						@Override
						public void onComplete() {
						}

						@Override
						public void onSuccess(WaitCommonData result) {
							// Success resets the retry time and reloads; a WAIT:n reply raises the
							// retry time and shows a countdown dialog of n seconds, e.g. "WAIT:8"
							// gives 8, with 5 kept if the number cannot be parsed.
							if (result.success) {
								RetryManager.getInstance().resetRetryTime();
								initData(true);
							} else if (!TextUtils.isEmpty(result.wait) && result.wait.startsWith("WAIT:")) {
								RetryManager.getInstance().increaseRetryTime();
								int time = 5;
								try {
									time = Integer.parseInt(result.wait.substring(result.wait.indexOf(":") + 1));
								} catch (Exception e) {
									MobclickAgent.reportError(getActivity(), "can not wait for " + result.wait);
								}

								// A retry dialog still showing is dismissed before being replaced,
								// so only one countdown is on screen.
								if (retryLoadingDialog != null && retryLoadingDialog.isShowing()) {
									retryLoadingDialog.dismiss();
								}
								retryLoadingDialog = new LoadingDialog(getActivity(), R.style.MizheDialog, result.message);
								retryLoadingDialog.setSeconds(time);
								retryLoadingDialog.show();
							}
						}

						@Override
						public void onError(Exception e) {
							((BaseActivity) getActivity()).handleException0(e);
							Utils.showToast(R.string.failed_delete_product);
						}
					});
			addRequestToQueue(mDelProductRequest, true);
		}
	}

	public void onUpdateSkuNum(final Product product, final int num) {
		// Unlike deletion, each call starts a new request and replaces the stored reference
		// without finishing the previous one.
		mUpdProductRequest = new UpdProductRequest();
		mUpdProductRequest.setCartId(product.mCartId).setNum(num).setRetryTime(RetryManager.getInstance().getRetryTime())
				.setSupportCache(false)
				.setRequestListener(new ApiRequestListener<WaitCommonData>() {
					@Override
					public void onComplete() {
					}

					@Override
					public void onSuccess(WaitCommonData result) {
						if (result != null) {
							if (result.success) {
								RetryManager.getInstance().resetRetryTime();
								// The local quantity is updated before the reload so
								// refreshCartData and initData send the new num.
								product.mNum = num;
								// Reaching the limit shows a toast: group-buy carts (event type
								// tuan) compare against the cart's mLimitNum, others against the
								// AppConfig buy limit.
								if (TextUtils.equals(product.mCartItem.mEventType, "tuan")) {
									if (product.mCartItem.mLimitNum == num) {
										toastLimitMsg(num);
									}
								} else {
									if (num == AppConfig.getInstance().getBuyLimit()) {
										toastLimitMsg(num);
									}
								}
								if (!TextUtils.isEmpty(result.message)) {
									Utils.showToast(result.message);
								}
								initData(true);
							} else if (!TextUtils.isEmpty(result.wait)
									&& result.wait.startsWith("WAIT:")) {
								RetryManager.getInstance().increaseRetryTime();
								int time = 5;
								try {
									time = Integer.parseInt(result.wait.substring(result.wait.indexOf(":") + 1));
								} catch (Exception e) {
									MobclickAgent.reportError(getActivity(), "can not wait for " + result.wait);
								}

								if (retryLoadingDialog != null && retryLoadingDialog.isShowing()) {
									retryLoadingDialog.dismiss();
								}
								retryLoadingDialog = new LoadingDialog(getActivity(), R.style.MizheDialog,
										result.message);
								retryLoadingDialog.setSeconds(time);
								retryLoadingDialog.show();
							} else {
								Utils.showToast(result.message);
							}
						}
					}

					@Override
					public void onError(Exception e) {
						((BaseActivity) getActivity()).handleException0(e);
						Toast.makeText(getActivity(), R.string.failed_udpate_product, Toast.LENGTH_SHORT)
								.show();
					}
				});
		addRequestToQueue(mUpdProductRequest, true);
	}

	ClearInvalidRequest mClearInvalidRequest;

	public void clearInvalidProducts() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_delete_title)
				.setMessage(R.string.dialog_delete_invaild_content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The clear request is built only after the user confirms; success reloads
						// with the loading dialog, failure toasts the server message.
						mClearInvalidRequest = new ClearInvalidRequest();
						mClearInvalidRequest.setRequestListener(new ApiRequestListener<CommonData>() {
							@Override
							public void onComplete() {
							}

							@Override
							public void onSuccess(CommonData result) {
								if (result.success) {
									initData(true);
								} else {
									Utils.showToast(result.message);
								}
							}

							@Override
							public void onError(Exception e) {
								if (getActivity() != null) {
									((BaseActivity) getActivity()).handleException(e);
								}
							}
						});
						addRequestToQueue(mClearInvalidRequest, true);
					}
				}).setNegativeButton("取消", null).show();
	}

	@TargetApi(11)
	public void showRemoveDialog(final Product product, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Type 1 and 2 pick collection-related messages, any other value (3 from the collection
		// listener) the plain delete message; confirming always deletes the product.
		if (type == 1) {
			builder.setMessage(R.string.remove_from_favor_dialog_msg);
		} else if (type == 2) {
			builder.setMessage(R.string.add_to_favor_dialog_msg);
		} else {
			builder.setMessage(R.string.delete_dialog_msg);
		}
		builder.setTitle(R.string.dialog_delete_title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDelProduct(product);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	final void toastLimitMsg(int storeNum) {
		Toast.makeText(getActivity(), StringFormatUtils.format(R.string.less_than_last_time_auxiliary, storeNum),
				Toast.LENGTH_LONG).show();
	}

	public ArrayList<CartItem> refreshChosenCartItem() {
		// Groups checked products under clones of their cart items, e.g. checked P1 and P2 of cart
		// A and P3 of cart B give [A' with P1 and P2 appended, B' with P3 appended]; this relies
		// on onSuccess placing each cart's products next to each other.
		ArrayList<CartItem> chosens = new ArrayList<CartItem>();
		CartItem last = null;
		CartItem tmp = null;
		for (Object o : mAdapter.getData()) {
			if (o instanceof Product) {
				Product p = (Product) o;
				if (p.isChecked()) {
					if (p.mCartItem != last) {
						if (tmp != null) {
							chosens.add(tmp);
						}
						last = p.mCartItem;
						tmp = p.mCartItem.clone();
						tmp.mProducts.add(p);
					} else {
						tmp.mProducts.add(p);
					}
				}
			}
		}
		if (tmp != null) {
			chosens.add(tmp);
		}
		return chosens;
	}

	private ImageView mCancel;
	private TextView mFailedTitle, mChangePosition, mGoBackCart, mFailedContent, mAboutFailed;
	private LinearLayout mPicLayout;
	private HorizontalScrollView mScrollView;

	final void showPreTreatFailedDialog(ConfirmResult result) {
		// A new dialog and view are built on every call and the view fields are reassigned, so
		// they always point at the latest dialog.
		final Dialog dialog = new Dialog(getActivity(), 2131492997);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_preprocess, null);
		mCancel = (ImageView) view.findViewById(R.id.iv_confirm_cancel);
		mFailedTitle = (TextView) view.findViewById(R.id.tv_failed_title);
		mFailedContent = (TextView) view.findViewById(R.id.tv_failed_content);
		mChangePosition = (TextView) view.findViewById(R.id.tv_change_position);
		mGoBackCart = (TextView) view.findViewById(R.id.tv_go_back_cart);
		mPicLayout = (LinearLayout) view.findViewById(R.id.ll_product_pic);
		mScrollView = (HorizontalScrollView) view.findViewById(R.id.sv_product_pic);
		mAboutFailed = (TextView) view.findViewById(R.id.tv_about_failed);
		// The thumbnail strip is 90% of the screen width, e.g. 972 for a width of 1080.
		int width = (int) (Utils.getWidth(getActivity()) * 0.9);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		mScrollView.setLayoutParams(lp);

		List<MSItem> msItems = result.mMSItems;
		int length = Utils.dip2px(getActivity(), 60);
		int margin = Utils.dip2px(getActivity(), 2.5f);
		// One 60dp square thumbnail with 2.5dp margins is added per MSItem; with no items the
		// strip is hidden.
		if (msItems != null && msItems.size() > 0) {
			mScrollView.setVisibility(View.VISIBLE);
			for (int i = 0; i < msItems.size(); i++) {
				CustomDraweeView imageView = new CustomDraweeView(getActivity());
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(length, length);
				lp2.setMargins(margin, margin, margin, margin);
				imageView.setLayoutParams(lp2);
				MizheApplication.getApp().loadImage(msItems.get(i).img, imageView, 2130903137);
				mPicLayout.addView(imageView);
			}
		} else {
			mScrollView.setVisibility(View.GONE);
		}

		mFailedTitle.setText("提交订单失败");
		mFailedContent.setText(result.message);
		mAboutFailed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", AppConfig.getInstance().getShippingDenyUrl());
				intent.putExtra("title", "关于特定地区不发货");
				IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
			}
		});
		mGoBackCart.setText("返回购物车");
		mGoBackCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		mChangePosition.setText("继续结算");
		// Continue dismisses the dialog and repeats the confirm with the shipping check off.
		mChangePosition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				onPreTreat(false);
			}
		});
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onSimpleTopBarCreate(SimpleTopBar topBar) {
		// In CartActivity the bar is hidden and nothing else is set up.
		if (getActivity() instanceof CartActivity) { // 隐藏bar
			topBar.setVisibility(View.GONE);
			return;
		}
		topBar.clear();
		topBar.setMiddleTuanLayoutVisible(false);
		topBar.setMiddleTextViewVisible(true);
		topBar.setBackgroundResource(R.color.palegoldenrod);
		topBar.setTitleColorResource(R.color.black);
		topBar.setMiddleText(R.string.cart_title);
		// The edit (id 1) or done (id 2) menu appears only when signed in with valid items;
		// onTopBarSelected matches these ids.
		if (mApp.isLogin()) {
			if (mCartCount > 0) {
				if (mEditMode == false) {
					topBar.addRightMenu(1, 0, R.string.edit, R.drawable.top_bar_text_bg);
				} else {
					topBar.addRightMenu(2, 0, R.string.done, R.drawable.top_bar_text_bg);
				}
			}
		}
	}

	@Override
	public void onTopBarSelected(View view) {
		// Both cases flip mEditMode but set the adapter to an explicit value, then rebuild the bar
		// to swap edit and done.
		switch (view.getId()) {
			case 1:
				mEditMode = !mEditMode;
				mAdapter.setEditMode(true);
				onSimpleTopBarCreate(mTopBar);
				break;
			case 2:
				mEditMode = !mEditMode;
				mAdapter.setEditMode(false);
				onSimpleTopBarCreate(mTopBar);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void notifyAdapterUpdate(Bundle bundle) {
	}

	@Override
	public void notifyDoubleClickUpdata() {

	}

	public void onCheckChange() {
		// Called after a check changes; the reload sends the new selection with the loading dialog
		// shown.
		initData(true);
	}

	final void initData(boolean loading) {
		initData(loading, false);
	}

	final void initData(boolean loading, boolean force) {
		// A cart request still running is finished first so only the newest reply rebuilds the
		// list.
		if (mGetCartRequest != null && !mGetCartRequest.isFinished) {
			finishRequest(mGetCartRequest);
		}
		if (loading) {
			mLoadingDialog.show();
		}

		mGetCartRequest = new GetCartRequest();
		String ids = null;
		// Without force the checked cart ids are joined with underscores, e.g. 11 and 12 give
		// "11_12"; with loading on and nothing checked "_" is sent, and otherwise nothing checked
		// leaves ids null, as force always does.
		if (!force) {
			// 选择性刷新
			List<Product> selection = getCheckedProducts();
			StringBuilder sb = new StringBuilder();
			for (Product p : selection) {
				sb.append(p.mCartId).append("_");
			}
			int length = sb.length();
			if (length > 0) {
				ids = sb.subSequence(0, length - 1).toString();
			}

			if (loading && ids == null) {
				ids = "_";
			}
		}
		mGetCartRequest.setRequestListener(mGetCartRequestListener);
		mGetCartRequest.setCartIds(ids);
		addRequestToQueue(mGetCartRequest, true);
	}

	public List<Product> getCheckedProducts() {
		// Invalid products are included only if checked, which onSuccess prevents by unchecking
		// them on every load.
		List<Product> selection = new ArrayList<Product>();
		for (Object o : mAdapter.getData()) {
			if ((o instanceof Product) && ((Product) o).isChecked()) {
				Product p = (Product) o;
				selection.add(p);
			}
		}
		return selection;
	}

	public void addCollection(final Product product) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.info)
				.setMessage(R.string.cart_add_favor_message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The loading dialog is shown before the request and dismissed in the
						// collection listener's onComplete.
						if (!mLoadingDialog.isShowing()) {
							mLoadingDialog.show();
						}
						MobclickAgent.onEvent(getActivity(), "kCartInvalidProductToFavor");
						mIId = product.mIId;
						mProduct = product;
						mAddCollectionRequest = new AddMBCollectionRequest();
						mAddCollectionRequest.setItemId(mIId).setRequestListener(mAddCollectionRequestListener);
						addRequestToQueue(mAddCollectionRequest);
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
	}
}
