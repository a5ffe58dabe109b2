/*
 * Keeps the latest order and message badges in one lazily created shared instance and refreshes
 * them from the server. Each fetch sends a request whose callback writes the result back into the
 * instance that started it and then posts badge events, so readers should re-read the getters on
 * those events. Neither badge is ever null: the constructor creates both, and the setters swap
 * null for an empty object, which is how logout clears them.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.model.OrderBadge;
import com.valsaro.mizhe.model.net.request.GetMessageBadgeRequest;
import com.valsaro.mizhe.model.net.request.GetOrderBadgeRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

/**
 * Badge相关管理类
 */
public final class BadgeManager {

    private static BadgeManager instance;

    public static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    private OrderBadge orderBadge;
    private MessageBadge messageBadge;

    public BadgeManager() {
        orderBadge = new OrderBadge();
        messageBadge = new MessageBadge();
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOrderBadge(OrderBadge badge) {
        if(badge == null){
            orderBadge = new OrderBadge();
            return;
        }
        orderBadge = badge;
    }

    public OrderBadge getOrderBadge() {
        if(orderBadge == null){
            orderBadge = new OrderBadge();
        }
        return orderBadge;
    }

    public void setMessageBadge(MessageBadge badge){
        if(badge == null){
            messageBadge = new MessageBadge();
            return;
        }
        messageBadge = badge;
    }

    public MessageBadge getMessageBadge() {
        return messageBadge;
    }

    /**
     * This is asynchronous: the badge changes only when OrderBadgeCallback gets a non-null reply.
     */
    public void fetchOrderBadge() {
        GetOrderBadgeRequest request = new GetOrderBadgeRequest();
        request.setRequestListener(new OrderBadgeCallback(this));
        ApiRequestDispatcher.dispatch(request);
    }

    public void fetchMessageBadge() {
        GetMessageBadgeRequest request = new GetMessageBadgeRequest();
        request.setRequestListener(new MessageBadgeCallback(this));
        ApiRequestDispatcher.dispatch(request);
    }

}
