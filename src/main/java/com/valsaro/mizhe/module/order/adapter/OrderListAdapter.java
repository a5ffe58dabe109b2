/*
 * Lists orders with three list rows per order: a time header, a summary row and a footer with
 * totals and action buttons. A position maps to its order by dividing by 3, and to its row kind by
 * the remainder. Each row kind keeps its own holder in the view tag, so recycled views are rebound
 * rather than inflated again. The footer's buttons depend on the hosting OrderActivity's fragment
 * type and on the order status. They are wired to the rating, shipment, confirm and remind click
 * listeners, while a tap on the summary row opens the order detail.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.module.order.activity.OrderActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class OrderListAdapter
		extends InflaterAdapter<Order> {

	/**
	 * Row kinds as getItemViewType returns them: 0 time header, 1 order summary, 2 trade footer.
	 */
	private final int viewTypeTime = 0;
    private final int viewTypeOrder = 1;
    private final int viewTypeTrade = 2;
    private final int viewTypeExtra = 3;

	public OrderListAdapter(Activity activity) {
		// Starts with an empty ArrayList as the backing list.
		super(activity,new ArrayList<>());
	}

	@Override
	public final int getCount(){
		// Each order yields three rows, so 4 orders give 12 positions; a null list reports none.
		return items == null ? 0 : items.size() * 3;
	}

	@Override
	public final Order getItem(int position) {
		return getOrder(position);
	}

	private Order getOrder(int position){
		// Integer division groups positions by order, e.g. positions 6, 7 and 8 all map to 7 / 3 =
		// 2, the third order.
		return items.get(position / 3);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id names a row, not an order.
		return position;
	}

	@Override
	public final int getItemViewType(int position){
		// The remainder picks the row kind, e.g. 7 % 3 = 1 is the summary row of the third order.
		return position % 3;
	}

	@Override
	public final int getViewTypeCount(){
		// Matches the three values getItemViewType returns, so the list only recycles a
		// convertView into a row of the same kind; that keeps the holder casts below valid.
		return 3;
	}

	@Override
	public final View getView(
			int position,View convertView,ViewGroup parent){
		int viewType = getItemViewType(position);
		View result = null;
		// Fetched before the switch because all three row kinds render from the same order.
		Order order = getOrder(position);

		switch (viewType){
			case 0:
				OrderListAdapter.ItemTimeHolder holderTime;
				// A new view is inflated and its child views cached in a holder on the tag; a
				// recycled view reuses the holder already on its tag.
				if(convertView == null){
					holderTime = new OrderListAdapter.ItemTimeHolder();
					convertView = LayoutInflater
							.from(activity)
							.inflate(
									R.layout.item_order_time,
									null);
					holderTime.root = convertView;
					holderTime.time =
							(TextView) convertView.findViewById(R.id.tv_trade_time);
					holderTime.closeText =
							(TextView) convertView.findViewById(R.id.tv_trade_close);
					convertView.setTag(holderTime);
				}else {
					holderTime = (OrderListAdapter.ItemTimeHolder) convertView.getTag();
				}

				// Creation time is multiplied by 1000 before it is formatted.
				holderTime.time.setText(
						TimeUtils.formatDateTime(order.mCreateTime * 1000));
				// Always hidden with its listener cleared, so a recycled header carries nothing
				// over from another order.
				holderTime.closeText.setVisibility(View.GONE);
				holderTime.closeText.setOnClickListener(null);
				result = convertView;
				break;
			case 1:
				OrderListAdapter.OrderItemHolder holderOrder;
				if(convertView == null){
					holderOrder = new OrderListAdapter.OrderItemHolder();
					convertView = LayoutInflater
							.from(activity)
							.inflate(
									R.layout.item_order_order,
									null);
					holderOrder.orderId =
							(TextView) convertView.findViewById(R.id.tv_order_id);
					holderOrder.fee =
							(TextView) convertView.findViewById(R.id.tv_order_fee);
					holderOrder.status =
							(TextView) convertView.findViewById(R.id.tv_order_status);
					holderOrder.totalNum =
							(TextView) convertView.findViewById(R.id.tv_total_num);
					holderOrder.productIcon =
							(CustomDraweeView) convertView.findViewById(R.id.img_product_icon);
					holderOrder.overseaLogo =
							(ImageView) convertView.findViewById(R.id.iv_oversea_logo);
					convertView.setTag(holderOrder);
				}else {
					holderOrder = (OrderListAdapter.OrderItemHolder) convertView.getTag();
				}
				// Counts product quantities, not products; e.g. two products with mNum 2 and 3
				// show 5.
				int totalNum = 0;
				for(Product product:order.mItems){
					totalNum += product.mNum;
				}
				holderOrder.orderId.setText(String.valueOf(order.mId));
				holderOrder.totalNum.setText(
						activity
								.getResources()
								.getString(
										R.string.order_number_format,
										totalNum));
				// Shows original price plus shipping; amounts here are in hundredths, as the
				// footer's divide by 100f shows, e.g. 1990 plus 500 gives 2490 before formatting.
				holderOrder.fee.setText(String.format(
						"￥%s",
						MizheUtils.formatNumber(
								order.mOriginPrice + order.mShippingFee,
								100)));
				// Order type 16 wins: it shows img_tag_pintuan even for an oversea event.
				// Otherwise an mEventType of "oversea" shows img_haiwaigou and any other value
				// hides the logo.
				if (order.mOrderType == 16) {
					holderOrder.overseaLogo.setVisibility(View.VISIBLE);
					holderOrder.overseaLogo.setImageResource(
							R.mipmap.img_tag_pintuan);
				}else {
					if(TextUtils.equals("oversea",order.mEventType)){
						holderOrder.overseaLogo.setVisibility(View.VISIBLE);
						holderOrder.overseaLogo.setImageResource(
								R.mipmap.img_haiwaigou);
					}else {
						holderOrder.overseaLogo.setVisibility(View.GONE);
					}
				}

				String statusText =
						activity
								.getResources()
								.getString(Order.getTradeStatusStringResourceId(
										order.mStatus));
				// Order.getHtmlText merges the status string for mStatus with the order's tip
				// text.
				holderOrder.status.setText(
						Order.getHtmlText(statusText,order.mTip));
				// Only the first product's image is requested, at size 160x160.
				if(order.mItems != null
						&& !order.mItems.isEmpty()){
					FrescoHelper
							.newRequestWrapper()
							.setUrl(order.mItems.get(0).mImage)
							.setSize("160x160")
							.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
							.into(holderOrder.productIcon);
				}
				// Tapping anywhere on the summary row opens that order's details.
				convertView.setOnClickListener(
						new OrderDetailClickListener(this,order));
				result = convertView;
				break;
			case 2:
				OrderListAdapter.TradeHolder holderTrade;
				if(convertView == null){
					convertView = LayoutInflater
							.from(activity)
							.inflate(
									R.layout.item_order_trade,
									null);
					holderTrade = new OrderListAdapter.TradeHolder();
					holderTrade.totalMoney =
							(TextView) convertView.findViewById(R.id.tv_total_money);
					holderTrade.deleteIcon =
							(CustomImageView) convertView.findViewById(R.id.img_del);
					holderTrade.clockIcon =
							(CustomImageView) convertView.findViewById(R.id.img_clock);
					holderTrade.topPanel =
							convertView.findViewById(R.id.rl_panel_top_in_order_total);
					holderTrade.payPanel =
							convertView.findViewById(R.id.rl_pay_order);
					holderTrade.buyButton =
							(Button) convertView.findViewById(R.id.btn_buy);
					holderTrade.brandShopTime =
							(TextView) convertView.findViewById(R.id.brand_shop_time);
					holderTrade.priceOff =
							(TextView) convertView.findViewById(R.id.tv_total_price_off);
					holderTrade.priceOffPrefix =
							(TextView) convertView.findViewById(R.id.tv_total_price_off_prefix);
					holderTrade.watchButton =
							(Button) convertView.findViewById(R.id.btn_quick_watch);
					holderTrade.confirmButton =
							(Button) convertView.findViewById(R.id.btn_order_confirm);
					convertView.setTag(holderTrade);
				}else {
					holderTrade = (OrderListAdapter.TradeHolder) convertView.getTag();
				}

				// Reset to 0 on every bind, so a recycled footer starts from the same state.
				holderTrade.state = 0;
				// The footer total is payment plus shipping divided by 100f, e.g. 1990 plus 500 is
				// 2490, shown as ￥24.90.
				holderTrade.totalMoney.setText(
						String.format(
								"￥%.2f",
								(order.mPayment + order.mShippingFee) / 100f));
				// The buy button and clock icon are hidden for every order.
				holderTrade.buyButton.setVisibility(View.GONE);
				holderTrade.clockIcon.setVisibility(View.GONE);

				// The discount is original price minus payment, e.g. 3000 minus 2490 is 510,
				// passed to format_price_off as 5.1; zero or less hides both the amount and its
				// prefix.
				int priceOffAmount = order.mOriginPrice - order.mPayment;
				if(priceOffAmount > 0) {
					holderTrade.priceOff.setVisibility(View.VISIBLE);
					holderTrade.priceOffPrefix.setVisibility(View.VISIBLE);
					holderTrade.priceOff.setText(
							activity
									.getString(
											R.string.format_price_off,
											(float)priceOffAmount / 100f));
				}else {
					holderTrade.priceOff.setVisibility(View.GONE);
					holderTrade.priceOffPrefix.setVisibility(View.GONE);
				}

				// Branches are tried in order: fragment type 5 always gets the rating button; type
				// 15 with WAIT_FOR_RECEIVING gets logistics plus confirm; any other
				// WAIT_FOR_SHIPPING order gets remind; the rest hide the whole pay panel.
				if(((OrderActivity)activity).getFragmentType() == 5) {
					// TextUtils.isEmpty covers both null and empty mOpText, so the configured
					// rating text is used in either case.
					String btnText = TextUtils.isEmpty(order.mOpText) ?
							ConfigManager
									.getSharedInstance()
									.getRateButtonText() : order.mOpText;
					holderTrade.watchButton.setText(btnText);
					holderTrade.watchButton.setVisibility(View.VISIBLE);
					holderTrade.payPanel.setVisibility(View.VISIBLE);
					holderTrade.watchButton.setOnClickListener(
							new RatingClickListener(this,order));
					holderTrade.confirmButton.setVisibility(View.GONE);
				}else if(((OrderActivity)activity).getFragmentType() == 15
						&& order.mStatus.equals("WAIT_FOR_RECEIVING")) {
					holderTrade.watchButton.setText(R.string.query_the_logistics);
					holderTrade.watchButton.setVisibility(View.VISIBLE);
					holderTrade.payPanel.setVisibility(View.VISIBLE);
					holderTrade.watchButton.setOnClickListener(
							new ShipmentClickListener(this,order));

					holderTrade.confirmButton.setVisibility(View.VISIBLE);
					holderTrade.confirmButton.setOnClickListener(
							new ConfirmClickListener(this,order));
				}else if(order.mStatus.equals("WAIT_FOR_SHIPPING")) {
					holderTrade.watchButton.setText(R.string.remind_delivery);
					holderTrade.watchButton.setVisibility(View.VISIBLE);
					holderTrade.payPanel.setVisibility(View.VISIBLE);
					// The remind listener is built from the holder rather than the order.
					holderTrade.watchButton.setOnClickListener(
							new RemindClickListener(this,holderTrade));
					holderTrade.confirmButton.setVisibility(View.GONE);
				}else {
					// With no action, the confirm button is hidden together with the pay panel.
					holderTrade.watchButton.setVisibility(View.GONE);
					holderTrade.payPanel.setVisibility(View.GONE);
					holderTrade.confirmButton.setVisibility(View.GONE);
				}
				result = convertView;
				break;
		}

		return result;
	}

	/**
	 * Holder for the time header row; root keeps the inflated view itself.
	 */
	final class ItemTimeHolder {

		View root;
		TextView time;
		TextView closeText;

		ItemTimeHolder(){}

	}

	/**
	 * Holder for the summary row: id, status, fee, item count, product image and event logo.
	 */
	final class OrderItemHolder {

		TextView orderId;
		TextView status;
		TextView fee;
		TextView totalNum;
		CustomDraweeView productIcon;
		ImageView overseaLogo;

		OrderItemHolder(){}

	}
	/**
	 * Holder for the trade footer row; state is reset to 0 on every bind.
	 */
	final class TradeHolder {

		int state;
		TextView totalMoney;
		CustomImageView deleteIcon;
		CustomImageView clockIcon;
		View topPanel;
		View payPanel;
		Button buyButton;
		TextView brandShopTime;
		TextView priceOff;
		TextView priceOffPrefix;
		Button watchButton;
		Button confirmButton;

		TradeHolder(){}

	}

}
