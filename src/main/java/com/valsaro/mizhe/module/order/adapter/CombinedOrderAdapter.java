/*
 * Presents two child adapters as one list: every trade row from TradeListAdapter comes first,
 * followed by every order row from OrderListAdapter. Positions and view-type ids are offset so
 * that each child sees only its own indices and its type ids never collide with the other's.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.module.order.manager.TradeActionManager;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.Trade;

import java.util.ArrayList;
import java.util.List;

public final class CombinedOrderAdapter extends InflaterAdapter<Order> {
    private TradeListAdapter tradeAdapter;
    private OrderListAdapter orderListAdapter;

    public CombinedOrderAdapter(Activity paramActivity) {
        // The empty list given to the superclass is not the data source; counts, view types and
        // views are all taken from the two child adapters.
        super(paramActivity, new ArrayList<Order>());
        this.tradeAdapter = new TradeListAdapter(paramActivity);
        this.orderListAdapter = new OrderListAdapter(paramActivity);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * Appends trades instead of replacing them; clearData empties both child adapters.
     */
    public final void setTrades(List<Trade> paramList) {
        this.tradeAdapter.addItems(paramList);
    }

    @Override
    public final int getCount() {
        return this.tradeAdapter.getCount() + this.orderListAdapter.getCount();
    }

    @Override
    public final int getViewTypeCount() {
        return this.tradeAdapter.getViewTypeCount() + this.orderListAdapter.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int paramInt) {
        // Positions below the trade count belong to trades. The rest are shifted into the order
        // adapter's range, and their type ids are raised by the trade type count. Example: 3
        // trades with 2 trade types, position 5 is order index 2, with type 2 plus that order's
        // own type.
        if (paramInt < this.tradeAdapter.getCount())
            return this.tradeAdapter.getItemViewType(paramInt);
        return this.tradeAdapter.getViewTypeCount() + this.orderListAdapter.getItemViewType(paramInt - this.tradeAdapter.getCount());
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        if (paramInt < this.tradeAdapter.getCount())
            return this.tradeAdapter.getView(paramInt, paramView, paramViewGroup);
        return this.orderListAdapter.getView(paramInt - this.tradeAdapter.getCount(), paramView, paramViewGroup);
    }

    public final void setActionListener(TradeActionManager.TradeChangeListener paramTradeChangeListener) {
        // The listener is installed as the trade adapter's timer listener, so trade changes reach
        // it from there.
        this.tradeAdapter.setTimerListener(paramTradeChangeListener);
    }

    public final void addData(List<Order> paramList) {
        this.orderListAdapter.addItems(paramList);
    }

    public final List<Order> getOrders() {
        return this.orderListAdapter.getItems();
    }

    public final void removeTrade(Trade paramTrade) {
        this.tradeAdapter.removeTrade(paramTrade);
    }

    public final void clearData() {
        this.orderListAdapter.clear();
        this.tradeAdapter.clear();
    }

    public final void release() {
        // Stops the trade adapter's countdown; OrderActivity calls this from onDestroy.
        this.tradeAdapter.cancelCountdown();
    }
}
