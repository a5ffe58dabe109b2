/*
 * Stores a fetched message badge in BadgeManager and announces it with two events.
 */
package com.valsaro.mizhe.user;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.BadgeChangeEvent;
import com.valsaro.mizhe.data.MessageBadgeEvent;
import com.valsaro.mizhe.model.MessageBadge;

import de.greenrobot.event.EventBus;

final class MessageBadgeCallback implements RequestListener {

    final BadgeManager manager;

    MessageBadgeCallback(BadgeManager manager) {
        this.manager = manager;
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object target) {
        MessageBadge badge = (MessageBadge) target;
        // A null reply changes nothing and posts nothing, and errors are ignored too, so the
        // previous badge stays in place.
        if (badge != null) {
            // Storing before posting means subscribers reading getMessageBadge see the new value.
            manager.setMessageBadge(badge);
            EventBus.getDefault().post(new MessageBadgeEvent());
            // The tab shell redraws its badges on this one.
            EventBus.getDefault().post(new BadgeChangeEvent());
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onComplete() {
    }
}
