/*
 * Receives the result of the install-award request sent by InstallReceiver. It forwards the
 * server's message to ToastReceiver through a broadcast, using the context InstallReceiver stored.
 * onComplete and onError do nothing, so a failed request produces no toast.
 */
package com.valsaro.mizhe.receiver;

import android.content.Intent;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.AppWallRefreshEvent;
import com.valsaro.mizhe.model.CommonData;

import de.greenrobot.event.EventBus;

final class InstallCallback implements RequestListener {
    final InstallReceiver receiver;

    InstallCallback(InstallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onSuccess(Object o) {
        // Only a successful award posts AppWallRefreshEvent.
        CommonData commonData = (CommonData) o;
        if (commonData.success) {
            EventBus.getDefault().post(new AppWallRefreshEvent());
        }
        // receiver.context is the context saved in the most recent InstallReceiver.onReceive.
        Intent intent = new Intent(receiver.context, ToastReceiver.class);
        intent.putExtra("message", commonData.message);
        receiver.context.sendBroadcast(intent);
    }
}
