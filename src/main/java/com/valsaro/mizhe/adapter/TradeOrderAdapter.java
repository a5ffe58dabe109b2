/*
 * Joins two adapters into one list: all TradeAdapter rows come first, then OrderAdapter rows,
 * whose positions are shifted down by the trade row count before being passed on. View types are
 * offset the same way, so views recycled from one adapter never reach the other. Its own data list
 * stays empty; append, clear and the getters act on the inner adapters.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.manager.TradeOrderListener;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.Trade;

import java.util.ArrayList;
import java.util.List;

public class TradeOrderAdapter extends MizheBaseAdapter<Order> {

    private TradeAdapter tradeAdapter;
    private OrderAdapter orderAdapter;

    public TradeOrderAdapter(Activity activity) {
        super(activity, new ArrayList<Order>());
        tradeAdapter = new TradeAdapter(activity);
        orderAdapter = new OrderAdapter(activity);
    }

    public void setTrades(List<Trade> trades) {
        // Trades are appended, not replaced, so repeated calls add to those already shown.
        tradeAdapter.append(trades);
    }

    @Override
    public int getCount() {
        return tradeAdapter.getCount() + orderAdapter.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return tradeAdapter.getViewTypeCount() + orderAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int i) {
        // With 8 trade rows, position 10 becomes order position 2, and its type becomes 3 plus the
        // order adapter's type.
        if (i < tradeAdapter.getCount()) {
            return tradeAdapter.getItemViewType(i);
        } else {
            return tradeAdapter.getViewTypeCount() + orderAdapter.getItemViewType(i - tradeAdapter.getCount());
        }
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        if (i < tradeAdapter.getCount()) {
            return tradeAdapter.getView(i, v, parent);
        } else {
            return orderAdapter.getView(i - tradeAdapter.getCount(), v, parent);
        }
    }

    public void setTradeOrderListener(TradeOrderListener l) {
        tradeAdapter.setTradeOrderListener(l);
    }

    @Override
    public void append(List<Order> orders) {
        orderAdapter.append(orders);
    }

    public List<Order> getOrderData() {
        return orderAdapter.getData();
    }

    public void removeTrade(Trade trade) {
        tradeAdapter.removeTrade(trade);
    }

    @Override
    public void clear() {
        orderAdapter.clear();
        // Both inner lists are emptied, but pending timed messages are dropped only by release.
        tradeAdapter.clear();
    }

    public void release() {
        tradeAdapter.release();
    }

}
