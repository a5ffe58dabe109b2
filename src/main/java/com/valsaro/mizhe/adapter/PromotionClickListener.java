/*
 * On a promotion message click, opens the message's link and sends a request that marks the
 * message as read by its id. It then records the click twice under the same event name: through
 * the adapter, with the row position, and through the event reporter.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.PromotionMessage;
import com.valsaro.mizhe.model.net.request.AddMessageReadRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PromotionClickListener implements View.OnClickListener {
    final PromotionMessageAdapter adapter;
    final PromotionMessage message;
    final int position;

    PromotionClickListener(PromotionMessageAdapter adapter, PromotionMessage message,
                           int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.openUrl(adapter.activity, message.jumpLink);

        AddMessageReadRequest request = new AddMessageReadRequest();
        // The numeric id is joined to an empty string because setMids takes the ids as text.
        request.setMids("" + message.msgMid);
        ApiRequestDispatcher.dispatch(request);

        this.adapter.trackItem(this.position, "KSaleMessageItemClick");
        EventReporter.onEvent("KSaleMessageItemClick");
    }
}
