/*
 * Lists trades where each trade takes several rows: a time header, then one row per order, then a
 * footer with total, discount and pay area. getCount and getDataItem map a flat list position onto
 * that layout, and getItemViewType gives the three row kinds separate recycling. A Handler drives
 * timing: message 1000 carries a pay-area view one second later, and refreshCountdown updates such
 * a view from the Trade in its tag. When an unpaid trade passes its close time from AppConfig, it
 * and all its orders are marked CLOSE in place.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.manager.TradeOrderListener;
import com.valsaro.mizhe.manager.TradeOrderManager;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.Trade;
import com.valsaro.mizhe.model.TradeTime;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 订单列表
 */
public class TradeAdapter extends MizheBaseAdapter<Trade> {

    /**
     * These are the values getItemViewType returns; they must stay within 0 to 2 because
     * getViewTypeCount reports 3.
     */
    private final int TYPE_TRADE_TIME = 0;
    private final int TYPE_TRADE = 1;
    private final int TYPE_ORDER = 2;
    private Handler handler;
    /**
     * One TradeOrderManager per adapter; setTradeOrderListener only forwards the listener to it.
     */
    TradeOrderManager tradeOrderManager;

    /**
     * 刷新待付款倒计时，返回是否仍在倒计时
     */
    static boolean refreshCountdown(TradeAdapter adapter, View view) {
        // The view must be a pay area whose tag is a Trade, as buildTradeView sets on payWrapper.
        Trade t = (Trade) view.getTag();
        boolean counting;
        // secondsSince is negative while the close moment is still ahead, and negating it gives
        // the seconds left: created at T with a 1800 s window and checked at T+1700, it returns
        // -100, shown as 1 minute 40 seconds.
        if (TimeUtils.secondsSince(t.mCreateTime.longValue() + AppConfig.getInstance().getTradeCloseSeconds()) < 0L) {
            ((TextView) view.findViewById(R.id.order_pay_countdown))
                    .setText(adapter.formatCountdown(-TimeUtils.secondsSince(t.mCreateTime.longValue()
                    + AppConfig.getInstance().getTradeCloseSeconds())));
            counting = true;
        } else {
            // Closing marks the trade and every order CLOSE in the data itself, then
            // notifyDataSetChanged redraws the rows; the false result tells the caller the
            // countdown has ended.
            t.mStatus = "CLOSE";
            Iterator<Order> iterator = t.mOrders.iterator();
            while (iterator.hasNext()) {
                iterator.next().mStatus = "CLOSE";
            }
            adapter.notifyDataSetChanged();
            counting = false;
        }
        return counting;
    }

    public TradeAdapter(Activity activity) {
        super(activity, new ArrayList<Trade>());
        handler = new TradeHandler(this);
        tradeOrderManager = new TradeOrderManager(activity);
    }

    public void setTradeOrderListener(TradeOrderListener l) {
        tradeOrderManager.setListener(l);
    }

    /**
     * mData大小，加上时间头尾的View
     */
    @Override
    public int getCount() {
        // Each trade adds its header, its footer and one row per order: trades with 1 and 3 orders
        // give 3 + 5 = 8 rows.
        int res = 0;
        for (Trade t : mData) {
            res += 2 + t.getOrderSize();
        }
        return res;
    }

    public Object getDataItem(int i) {
        // Whole trade blocks are skipped until i falls inside one. With blocks of 3 and 5, i=4
        // skips the first (goneSize 3); 4 is neither 3 (header) nor 3+1+3=7 (footer), so order
        // 4-3-1=0 of the second trade is returned. Past the last block it logs and returns null.
        int goneSize = 0;
        for (Trade t : mData) {
            if (goneSize + 2 + t.getOrderSize() <= i) {
                goneSize += (2 + t.getOrderSize());
            } else if (goneSize == i) {
                return new TradeTime(t);
            } else if (goneSize + 1 + t.getOrderSize() == i) {
                return t;
            } else {
                return t.getOrderItem(i - goneSize - 1);
            }
        }
        MizheLog.e("OrderAdapter", "out of index for mData,i am so sorry to go to this");
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        // This walks the trade list on every call, so the cost grows with the number of trades.
        Object obj = getDataItem(i);
        if (obj instanceof Trade) {
            return TYPE_TRADE;
        } else if (obj instanceof TradeTime) {
            return TYPE_TRADE_TIME;
        }
        return TYPE_ORDER;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        Object obj = getDataItem(i);
        if (obj instanceof Order) {
            final Order order = (Order) obj;
            // Reuse is sound because order rows have their own view type, so any view passed back
            // here was inflated as an order row.
            if (null == v) {
                OrderViewHolder holder = null;
                v = LayoutInflater.from(mActivity).inflate(R.layout.listitem_order, null);
                holder = new OrderViewHolder(this);
                holder.orderIdText = (TextView) v.findViewById(R.id.orderid);
                holder.priceText = (TextView) v.findViewById(R.id.price);
                holder.statusText = (TextView) v.findViewById(R.id.order_status);
                holder.productCountText = (TextView) v.findViewById(R.id.product_number);
                holder.productImage = (CustomDraweeView) v.findViewById(R.id.order_product_image);
                holder.typeLabel = (ImageView) v.findViewById(R.id.label_order_type);
                v.setTag(holder);
            }
            OrderViewHolder holder = (OrderViewHolder) v.getTag();
            holder.orderIdText.setText(String.valueOf(order.mId));
            holder.productCountText.setText(mActivity.getResources().getString(R.string.order_product_count, order.getProductSize()));
            // 显示价格含运费
            holder.priceText.setText(String.format("￥%s", Utils.deRound(order.mOriginPrice + order.mShippingFee, 100)));
            String status = mActivity.getResources().getString(Order.getTradeStatusStringResourceId(order.mStatus));
            holder.statusText.setText(Order.getHtmlText(status, order.mTip));

            if (TextUtils.equals("oversea", order.mEventType)) {
                holder.typeLabel.setVisibility(View.VISIBLE);
                holder.typeLabel.setImageResource(R.drawable.label_oversea);
            } else {
                holder.typeLabel.setVisibility(View.GONE);
            }

            // The thumbnail is the first item's image with a fixed size suffix, loaded only when
            // the order has items.
            if (null != order.mItems && !order.mItems.isEmpty()) {
                String url = order.mItems.get(0).mImage + "!160x160.jpg";
                MizheApplication.getApp().displayImage(url, holder.productImage,
                        R.drawable.img_default_100_100);
            }

            v.setOnClickListener(new TradeOrderClickListener(this, order));
        } else if (obj instanceof Trade) {
            v = buildTradeView((Trade) obj, v);
        } else if (obj instanceof TradeTime) {
            TradeTimeViewHolder holder = null;
            final TradeTime tt = (TradeTime) obj;
            if (null == v) {
                holder = new TradeTimeViewHolder(this);
                v = LayoutInflater.from(mActivity).inflate(R.layout.listitem_trade_time, null);
                holder.itemView = v;
                holder.timeText = (TextView) v.findViewById(R.id.start_time);
                holder.payWaitingText = (TextView) v.findViewById(R.id.pay_waiting);
                v.setTag(holder);
            } else {
                holder = (TradeTimeViewHolder) v.getTag();
            }
            // mCreateTime is in seconds and is turned into milliseconds for formatting.
            holder.timeText.setText(TimeUtils.formatDateTime(tt.mTrade.mCreateTime.longValue() * 1000L));
            // The header text is chosen in order: waiting for payment, closed, or done and still
            // inside the turnback window with can_turnback equal to 1.
            if (TextUtils.equals("WAIT_FOR_PAY", tt.mTrade.getStatus())) {
                holder.payWaitingText.setVisibility(View.VISIBLE);
                holder.payWaitingText.setText(R.string.trade_no_pay);
            } else if (TextUtils.equals("CLOSE", tt.mTrade.mStatus)) {
                holder.payWaitingText.setVisibility(View.VISIBLE);
                holder.payWaitingText.setText(R.string.trade_close);
            } else if (TextUtils.equals("DONE", tt.mTrade.getStatus())
                    && TimeUtils.secondsSince(tt.mTrade.mPaidTime.longValue() + AppConfig.getInstance().getTurnbackSeconds()) < 0 && tt.mTrade.can_turnback == 1) {
                holder.payWaitingText.setVisibility(View.VISIBLE);
                holder.payWaitingText.setText(R.string.trade_no_pay);
                // Message 1001 fires when the turnback window ends: with 30 s left, secondsSince
                // gives -30 and the delay is 30000 ms.
                this.handler.sendEmptyMessageDelayed(1001, -TimeUtils.secondsSince(tt.mTrade.mPaidTime.longValue() + AppConfig.getInstance().getTurnbackSeconds()) * 1000L);
            } else {
                holder.payWaitingText.setVisibility(View.GONE);
                holder.payWaitingText.setOnClickListener(null);
            }
            holder.payWaitingText.setOnClickListener(new TradeTimeClickListener(this, tt));
            // The runnable gets this holder and runs on the UI thread after this bind returns.
            v.post(new TradeTimeUpdateRunnable(this, holder));
        } else {
            MizheLog.e("OrderAdapter", "out of index for mData,i am so sorry to go to this");
            v = null;
        }
        return v;
    }

    /**
     * 创建交易View
     */
    private View buildTradeView(Trade t, View view) {
        // Builds or rebinds the footer row that shows the total, the saving and, for unpaid
        // trades, the pay area with its countdown.
        TradeViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.listitem_trade, null);
            holder = new TradeViewHolder(this);
            holder.moneyText = (TextView) view.findViewById(R.id.order_money);
            holder.line = view.findViewById(R.id.line);
            holder.payWrapper = view.findViewById(R.id.order_pay_wrapper);
            holder.payButton = (Button) view.findViewById(R.id.order_pay);

            holder.countdownText = (TextView) view
                    .findViewById(R.id.order_pay_countdown);
            holder.discountPriceText = (TextView) view.findViewById(R.id.discount_price);
            holder.discountText = (TextView) view.findViewById(R.id.discount_txt);
            view.setTag(holder);
        } else {
            holder = (TradeViewHolder) view.getTag();
        }
        // Payment plus shipping, in hundredths, is divided by 100 and shown with two decimals:
        // 1990 + 500 gives "￥24.90".
        holder.moneyText.setText(String.format("￥%.2f", ((t.mPayment + t.mShippingFee) / 100f)));
        holder.payButton.setOnClickListener(new TradeDetailClickListener(this, t));
        // The trade is stored on the pay view so refreshCountdown can get it from the view alone.
        holder.payWrapper.setTag(t);
        // Pending ticks for this pay view are removed before a new one is scheduled, so a recycled
        // view neither runs two countdowns nor keeps ticking for a trade it no longer shows.
        this.handler.removeMessages(1000, holder.payWrapper);
        // 未付款(待付款未失效/已关闭)
        if (TextUtils.equals("WAIT_FOR_PAY", t.mStatus)) {
            holder.payWrapper.setVisibility(View.VISIBLE);
            // 待付款未失效
            if (TimeUtils.secondsSince(t.mCreateTime.longValue() + AppConfig.getInstance().getTradeCloseSeconds()) < 0) {
                holder.countdownText.setText(formatCountdown(-TimeUtils.secondsSince(t.mCreateTime.longValue() + AppConfig.getInstance().getTradeCloseSeconds())));
                // The first tick is scheduled one second later with the pay view as the message
                // object.
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1000, holder.payWrapper), 1000L);
            }
            // 已关闭
            else {
                // Past the close time the trade and its orders are closed in place and message
                // 1001 is sent at once.
                for (Order o : t.mOrders) {
                    o.mStatus = "CLOSE";
                }
                t.mStatus = "CLOSE";
                this.handler.sendEmptyMessage(1001);
            }
        } else {
            holder.payWrapper.setVisibility(View.GONE);
        }
        // Savings are in hundredths: an original price of 2500 with payment 1990 gives 510, passed
        // to the string as 5.1.
        int save = t.mOriginPrice - t.mPayment;
        if (save > 0) {
            holder.discountPriceText.setVisibility(View.VISIBLE);
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountPriceText.setText(mActivity.getString(R.string.trade_product_discount_price,
                            save / 100f));
        } else {
            holder.discountPriceText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }

        return view;
    }

    final String formatCountdown(long time) {
        // Seconds are split into minutes and remaining seconds: 100 gives 1 and 40.
        return mActivity.getResources().getString(R.string.trade_close_countdown, (time / 60), (time % 60));
    }

    public void release() {
        // Drops every pending 1000 and 1001 message so no ticks or refreshes reach this adapter
        // afterwards.
        this.handler.removeMessages(1001);
        this.handler.removeMessages(1000);
    }

    public void removeTrade(Trade trade) {
        // The list is not notified here; the rows change only once the caller triggers a refresh.
        mData.remove(trade);
    }

}
