/*
 * Flattens a list of trades into list rows: for each trade a time header, one row per order, and
 * then a summary row with the total and a pay or group action. itemAt maps a flat position back to
 * one of these three kinds, and getItemViewType and getView rely on it. Unpaid trades get
 * countdowns through messages queued on a shared Handler. These messages carry the pay panel,
 * whose tag holds the trade, and updatePayCountdown rewrites that panel's text or closes the
 * trade. cancelCountdown drops every queued message of the three codes.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.TradeTime;
import com.valsaro.mizhe.module.order.manager.TradeActionManager;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TradeListAdapter extends InflaterAdapter<Trade> {
    /**
     * These values match the literals that getItemViewType returns: 0 for a time row, 1 for a
     * trade row and 2 for an order row.
     */
    private final int TYPE_TIME;
    private final int TYPE_TRADE;
    private final int TYPE_ORDER;
    /**
     * Receives message codes 1000, 1001 and 1002 queued by getView. One instance serves every row,
     * which is why removals are keyed by the pay panel object.
     */
    private Handler handler;
    TradeActionManager tradeTimerManager;

    public TradeListAdapter(Activity activity) {
        super(activity, new ArrayList<>());
        this.TYPE_TIME = 0;
        this.TYPE_TRADE = 1;
        this.TYPE_ORDER = 2;
        this.handler = new PayStatusHandler(this);
        this.tradeTimerManager = new TradeActionManager(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Forwards the listener to the TradeActionManager built in the constructor.
     */
    public final void setTimerListener( TradeActionManager.TradeChangeListener someListener) {
        this.tradeTimerManager.setListener(someListener);
    }

    /**
     * Each trade adds getOrderSize() + 2 rows. Trades with 2 and 1 orders give 4 + 3 = 7, and an
     * empty list gives 0.
     */
    public final int getCount() {
        int count = 0;
        for(Trade trade:this.items) {
            count = count + trade.getOrderSize() + 2;
        }
        return count;
    }

    // Each trade takes getOrderSize() + 2 rows: a time row, its orders, then a trade summary row.
    private Object itemAt(int position) {
        // count is the first flat position of the current trade. Trades that end at or before
        // position are skipped whole. For trades A (2 orders) and B (1 order), position 5 skips A
        // (count becomes 4) and falls in B.
        int count = 0;
        Object item;

        for(Trade trade : this.items) {
            item = trade;
            if(count + 2 + trade.getOrderSize() <= position) {
                count = trade.getOrderSize() + 2 + count;
                continue;
            }
            // The first row of the trade's block is its time header, wrapped in a new TradeTime on
            // every call.
            if(count == position) {
                item = new TradeTime(trade);
            } else if(count + 1 + trade.getOrderSize() != position) {
                // Positions between the header and the summary row map to orders. For position 5
                // in B this is getOrderItem(5 - 4 - 1) = getOrderItem(0). Position 6 equals count
                // + 1 + 1, so item stays the Trade.
                item = trade.getOrderItem(position - count - 1);
            }
            return item;
        }

        // This is reached only when position is at or past getCount(). A null result makes
        // getItemViewType return 2 and makes getView return a null view.
        LogUtils.error("OrderAdapter", "out of index for mData,i am so sorry to go to this");
        item = null;
        return item;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * The view type must match the holder class that getView stores in a recycled row's tag,
     * because each branch casts convertView's tag without checking it.
     */
    public final int getItemViewType(int position) {
        Object item = this.itemAt(position);
        return item instanceof Trade?1:(item instanceof TradeTime?0:2);
    }

    public final int getViewTypeCount() {
        return 3;
    }


    /**
     * The same itemAt lookup used by getItemViewType decides the branch, so a recycled convertView
     * always comes from a row of the same kind.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object item = this.itemAt(position);
        Trade tradeItem;
        if(item instanceof Order) {
            Order orderItem = (Order)item;

            OrderViewHolder orderViewHolder;
            if(convertView == null) {
                view = LayoutInflater.from(this.activity).inflate(R.layout.item_order_order, null);
                orderViewHolder = new OrderViewHolder();
                orderViewHolder.orderId = (TextView)view.findViewById(R.id.tv_order_id);
                orderViewHolder.orderFee = (TextView)view.findViewById(R.id.tv_order_fee);
                orderViewHolder.orderStatus = (TextView)view.findViewById(R.id.tv_order_status);
                orderViewHolder.totalNum = (TextView)view.findViewById(R.id.tv_total_num);
                orderViewHolder.productIcon = (CustomDraweeView)view.findViewById(R.id.img_product_icon);
                orderViewHolder.overseaLogo = (ImageView)view.findViewById(R.id.iv_oversea_logo);
                orderViewHolder.orderStatus.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                view.setTag(orderViewHolder);
            } else {
                view = convertView;
                orderViewHolder = (OrderViewHolder)view.getTag();
            }
            orderViewHolder.orderId.setText(String.valueOf(orderItem.mId));
            orderViewHolder.totalNum.setText(this.activity.getResources().getString(R.string.order_number_format, new Object[]{Integer.valueOf(orderItem.getProductSize())}));
            // The order amount is the original price plus shipping, divided by 100, with a
            // currency prefix.
            orderViewHolder.orderFee.setText(String.format("\uffe5%s", new Object[]{MizheUtils.formatNumber(orderItem.mOriginPrice + orderItem.mShippingFee, 100)}));
            // Server-sent status text wins. Otherwise the text comes from a string resource picked
            // by the status code and is combined with mTip.
            if(!TextUtils.isEmpty(orderItem.mStatusText)) {
                orderViewHolder.orderStatus.setText(orderItem.mStatusText);
            } else {
                String statusText = this.activity.getResources().getString(Order.getTradeStatusStringResourceId(orderItem.mStatus));
                orderViewHolder.orderStatus.setText(Order.getHtmlText(statusText, orderItem.mTip));
            }
            // Order type 16 takes priority over the "oversea" event type. Any other order hides
            // the badge.
            if(orderItem.mOrderType == 16) {
                orderViewHolder.overseaLogo.setVisibility(View.VISIBLE);
                orderViewHolder.overseaLogo.setImageResource(R.mipmap.img_tag_pintuan);
            } else if(TextUtils.equals("oversea", orderItem.mEventType)) {
                orderViewHolder.overseaLogo.setVisibility(View.VISIBLE);
                orderViewHolder.overseaLogo.setImageResource(R.mipmap.img_haiwaigou);
            } else {
                orderViewHolder.overseaLogo.setVisibility(View.GONE);
            }
            // The icon shows only the first product's image. When mItems is null or empty the view
            // is not reset, so a recycled row can keep its old image.
            if(orderItem.mItems != null && !orderItem.mItems.isEmpty()) {
                FrescoHelper.newRequestWrapper()
                        .setUrl((orderItem.mItems.get(0)).mImage)
                        .setSize("160x160")
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
                        .into(orderViewHolder.productIcon);
            }
            view.setOnClickListener(new TradeOrderDetailClickListener(this, orderItem));
        } else if(item instanceof Trade) {
            tradeItem = (Trade)item;
            TradeViewHolder tradeViewHolder;
            if(convertView == null) {
                view = LayoutInflater.from(this.activity).inflate(R.layout.item_order_trade, null);
                tradeViewHolder = new TradeViewHolder();
                tradeViewHolder.totalMoney = (TextView)view.findViewById(R.id.tv_total_money);
                tradeViewHolder.topPanel = view.findViewById(R.id.rl_panel_top_in_order_total);
                tradeViewHolder.payPanel = view.findViewById(R.id.rl_pay_order);
                tradeViewHolder.buyButton = (Button)view.findViewById(R.id.btn_buy);
                tradeViewHolder.brandShopTime = (TextView)view.findViewById(R.id.brand_shop_time);
                tradeViewHolder.priceOff = (TextView)view.findViewById(R.id.tv_total_price_off);
                tradeViewHolder.priceOffPrefix = (TextView)view.findViewById(R.id.tv_total_price_off_prefix);
                view.setTag(tradeViewHolder);
            } else {
                view = convertView;
                tradeViewHolder = (TradeViewHolder)view.getTag();
            }
            // mPayment plus mShippingFee are divided by 100 and printed with two decimals: 1250 +
            // 500 gives 17.50 after the prefix.
            tradeViewHolder.totalMoney.setText(String.format("\uffe5%.2f", new Object[]{Float.valueOf(((float)(tradeItem.mPayment + tradeItem.mShippingFee)) / 100.0f)}));
            tradeViewHolder.buyButton.setText("\u7acb\u5373\u652f\u4ed8");
            tradeViewHolder.buyButton.setOnClickListener(new PayClickListener(this, tradeItem));
            tradeViewHolder.payPanel.setVisibility(View.VISIBLE);
            // updatePayCountdown reads a view's tag as its Trade, and this tag ties the panel to
            // the trade bound now.
            tradeViewHolder.payPanel.setTag(tradeItem);
            // A recycled panel may still have a tick queued for the trade it showed before.
            // Removing the 1000 and 1002 messages for this panel stops two countdowns from running
            // on one view.
            this.handler.removeMessages(1000, tradeViewHolder.payPanel);
            this.handler.removeMessages(1002, tradeViewHolder.payPanel);
            // Sets the default background and text, which the presell and group branches may then
            // change.
            tradeViewHolder.buyButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
            int delta;
            if(TextUtils.equals("WAIT_FOR_PAY", tradeItem.mStatus)) {
                if(tradeItem.mIsPresell == 1 && tradeItem.mPresellStatus == 1) {
                    // Server time is turned into seconds to compare it with the presell begin and
                    // end times.
                    long now = TimeUtils.serverTimeMillis() / 1000L;
                    // Before presell opens, the button gets a disabled background and a reminder
                    // listener in place of the pay listener.
                    if(now < tradeItem.mPresellBeginTime) {
                        tradeViewHolder.brandShopTime.setText(tradeItem.mStatusText);
                        tradeViewHolder.buyButton.setBackgroundResource(R.drawable.bg_trade_pay_disable);
                        tradeViewHolder.buyButton.setOnClickListener(new PresellReminderClickListener(this, tradeItem));
                    } else if(now < tradeItem.mPresellEndTime) {
                        // While presell is open, the remaining seconds to mPresellEndTime are
                        // shown and a 1002 tick is queued one second ahead for this panel.
                        tradeViewHolder.brandShopTime.setText(TimeUtils.formatElapsedClock(tradeItem.mPresellEndTime - now) + "\u540e\u505c\u6b62\u652f\u4ed8");
                        this.handler.sendMessageDelayed(this.handler.obtainMessage(1002, tradeViewHolder.payPanel), 1000L);
                    } else {
                        // Once presell has ended, the trade and all its orders are marked CLOSE on
                        // the spot and a 1001 message is sent.
                        for(Iterator iterator = tradeItem.mOrders.iterator(); iterator.hasNext(); ((Order)iterator.next()).mStatus = "CLOSE") {
                            ;
                        }
                        tradeItem.mStatus = "CLOSE";
                        this.handler.sendEmptyMessage(1001);
                    }
                } else if(TimeUtils.elapsedSince(tradeItem.mCreateTime.longValue() + ((long)ConfigManager.getSharedInstance().getPayDuration())) < 0L) {
                    // An unpaid trade's deadline is mCreateTime plus the configured pay duration.
                    // While elapsedSince on that deadline is negative, its negation is the time
                    // left. itemAtCountdown splits that time into two parts, and a 1000 tick is
                    // queued one second ahead.
                    tradeViewHolder.brandShopTime.setText(this.itemAtCountdown(-TimeUtils.elapsedSince(tradeItem.mCreateTime.longValue() + ((long)ConfigManager.getSharedInstance().getPayDuration()))));
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1000, tradeViewHolder.payPanel), 1000L);
                } else {
                    // The pay deadline has passed, so the trade is closed the same way as an ended
                    // presell and a 1001 message is sent.
                    for(Iterator iterator = tradeItem.mOrders.iterator(); iterator.hasNext(); ((Order)iterator.next()).mStatus = "CLOSE") {
                        ;
                    }
                    tradeItem.mStatus = "CLOSE";
                    this.handler.sendEmptyMessage(1001);
                }
            } else if(TextUtils.equals("WAIT_FOR_GROUP", tradeItem.getStatus())) {
                tradeViewHolder.buyButton.setText("\u558a\u4eba\u53c2\u56e2");
                tradeViewHolder.brandShopTime.setText("");
                tradeViewHolder.buyButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
                tradeViewHolder.buyButton.setOnClickListener(new GroupClickListener(this, tradeItem));
            } else {
                // Trades that are neither waiting to pay nor waiting for a group hide the whole
                // pay panel.
                tradeViewHolder.payPanel.setVisibility(View.GONE);
            }
            // The saving is the original price minus the payment, in hundredths. 3000 - 2500 = 500
            // shows as 5.0 through format_price_off. Zero or a negative value hides both saving
            // views.
            delta = tradeItem.mOriginPrice - tradeItem.mPayment;
            if(delta > 0) {
                tradeViewHolder.priceOff.setVisibility(View.VISIBLE);
                tradeViewHolder.priceOffPrefix.setVisibility(View.VISIBLE);
                tradeViewHolder.priceOff.setText(this.activity.getString(R.string.format_price_off, new Object[]{Float.valueOf(((float)delta) / 100.0f)}));
            } else {
                tradeViewHolder.priceOff.setVisibility(View.GONE);
                tradeViewHolder.priceOffPrefix.setVisibility(View.GONE);
            }
        } else if(item instanceof TradeTime) {
            TradeTime time = (TradeTime)item;
            TimeViewHolder timeViewHolder;
            if(convertView == null) {
                timeViewHolder = new TimeViewHolder();
                view = LayoutInflater.from(this.activity).inflate(R.layout.item_order_time, null);
                timeViewHolder.itemView = view;
                timeViewHolder.tradeTime = (TextView)view.findViewById(R.id.tv_trade_time);
                timeViewHolder.closeText = (TextView)view.findViewById(R.id.tv_trade_close);
                view.setTag(timeViewHolder);
            } else {
                view = convertView;
                timeViewHolder = (TimeViewHolder)view.getTag();
            }
            // mCreateTime is multiplied by 1000 before formatting, so it is stored in seconds.
            timeViewHolder.tradeTime.setText(TimeUtils.formatDateTime(time.mTrade.mCreateTime.longValue() * 1000));
            tradeItem = time.mTrade;
            // Unpaid trades show the close-trade text unless they are an active presell. Closed
            // trades show the remove text instead.
            if(TextUtils.equals("WAIT_FOR_PAY", time.mTrade.getStatus())) {
                if((tradeItem.mIsPresell != 1) || (tradeItem.mPresellStatus != 1)) {
                    timeViewHolder.closeText.setVisibility(View.VISIBLE);
                    timeViewHolder.closeText.setText(R.string.title_close_trade);
                } else {
                    timeViewHolder.closeText.setVisibility(View.GONE);
                    timeViewHolder.closeText.setOnClickListener(null);
                }

            } else if(TextUtils.equals("CLOSE", time.mTrade.mStatus)) {
                timeViewHolder.closeText.setVisibility(View.VISIBLE);
                timeViewHolder.closeText.setText(R.string.title_remove_trade);
            } else if((TextUtils.equals("DONE", time.mTrade.getStatus()))
                    && (TimeUtils.elapsedSince(time.mTrade.mPaidTime.longValue() + ((long)ConfigManager.getSharedInstance().getTurnbackDuration())) < 0L)
                    && time.mTrade.can_turnback == 1) {
                // A DONE trade whose turnback window is still open and whose can_turnback is 1
                // shows the close text. A 1001 message is queued for when the window ends: the
                // remaining seconds times 1000 gives the delay in milliseconds.
                timeViewHolder.closeText.setVisibility(View.VISIBLE);
                timeViewHolder.closeText.setText(R.string.title_close_trade);
                this.handler.sendEmptyMessageDelayed(1001, -TimeUtils.elapsedSince(time.mTrade.mPaidTime.longValue() + ((long)ConfigManager.getSharedInstance().getTurnbackDuration())) * 1000);
            } else {
                timeViewHolder.closeText.setVisibility(View.GONE);
                timeViewHolder.closeText.setOnClickListener(null);
            }

            // The delete listener and the touch-area runnable are attached on every time-row bind,
            // whatever the status branch did before.
            timeViewHolder.closeText.setOnClickListener(new DeleteClickListener(this, time));
            view.post(new TouchAreaRunnable(this, timeViewHolder));
        } else {
            LogUtils.error("OrderAdapter", "out of index for mData,i am so sorry to go to this");
            view = null;
        }
        return view;
    }

    /**
     * Splits a remaining count into quotient and remainder by 60. For 125 that gives 2 and 5,
     * which the order_counter_format string then formats.
     */
    private String itemAtCountdown(long countDown) {
        return this.activity.getResources().getString(R.string.order_counter_format, new Object[]{Long.valueOf(countDown / 60), Long.valueOf(countDown % 60)});
    }


    public final void cancelCountdown() {
        // Drops queued refresh (1001), pay-deadline (1000) and presell (1002) ticks.
        this.handler.removeMessages(1001);
        this.handler.removeMessages(1000);
        this.handler.removeMessages(1002);
    }

    /**
     * This only removes the trade from the backing list. The caller must call
     * notifyDataSetChanged, because getCount recomputes rows from the list.
     */
    public final void removeTrade(Trade trade) {
        this.items.remove(trade);
    }

    // Refreshes the countdown text of a pay panel whose tag is its trade (type 1: pay deadline,
    // type 2: presell end). Returns true while the countdown is still running; otherwise the
    // trade is closed and the list refreshed.
    static boolean updatePayCountdown(TradeListAdapter adapter, View view, int type) {
        // The view must carry a Trade tag, as the pay panels set in getView do. Both cases return
        // true only while time remains, and after closing they return false with every order of
        // the trade set to CLOSE.
        Trade trade = (Trade) view.getTag();
        switch (type) {
            case 1:
                {
                    if (TimeUtils.elapsedSince(trade.mCreateTime.longValue() + ConfigManager.getSharedInstance().getPayDuration()) < 0L) {
                        ((TextView) view.findViewById(R.id.brand_shop_time))
                                .setText(adapter.itemAtCountdown(-TimeUtils.elapsedSince(trade.mCreateTime.longValue() + ConfigManager.getSharedInstance().getPayDuration())));
                        return true;
                    }
                    trade.mStatus = "CLOSE";
                    Iterator<Order> iterator = trade.mOrders.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().mStatus = "CLOSE";
                    }
                    // Rebinding closed trades sends them to the branch of getView that hides the
                    // pay panel, and the time row then shows the remove text.
                    adapter.notifyDataSetChanged();
                    break;
                }
            case 2:
                {
                    // Uses server time in seconds, like the presell check in getView.
                    long now = TimeUtils.serverTimeMillis() / 1000L;
                    if (now < trade.mPresellEndTime) {
                        ((TextView) view.findViewById(R.id.brand_shop_time))
                                .setText(TimeUtils.formatElapsedClock(trade.mPresellEndTime - now) + "\u540e\u505c\u6b62\u652f\u4ed8");
                        return true;
                    }
                    trade.mStatus = "CLOSE";
                    Iterator<Order> iterator = trade.mOrders.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().mStatus = "CLOSE";
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Cached children of a trade's time-header row, stored in the row's tag and passed to
     * TouchAreaRunnable.
     */
    final class TimeViewHolder {
        TextView closeText;
        View itemView;
        TextView tradeTime;

        TimeViewHolder() {
            super();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Cached children of a trade summary row. payPanel is both the countdown message object and
     * the holder of the trade tag.
     */
    final class TradeViewHolder {
        Button buyButton;
        TextView totalMoney;
        TextView brandShopTime;
        View payPanel;
        TextView priceOff;
        TextView priceOffPrefix;
        View topPanel;

        TradeViewHolder() {
            super();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * Cached children of an order row inside a trade's block.
     */
    final class OrderViewHolder {
        TextView orderId;
        TextView orderStatus;
        TextView orderFee;
        TextView totalNum;
        CustomDraweeView productIcon;
        ImageView overseaLogo;

        OrderViewHolder() {
            super();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
