/*
 * Stand-in for the Taobao Open Platform Android client (com.taobao.top.android.TopAndroidClient).
 * Clients are registered per app key as with the SDK, but Taobao's API gateway cannot be reached:
 * every call reports an IOException to its listener (on a background thread when asked for async,
 * else before returning), as the SDK does when the gateway does not answer.
 */
package com.taobao.top.android;

import android.content.Context;

import com.taobao.top.android.api.TopApiListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {

    private static final Map<String, TopAndroidClient> clients = new HashMap<String, TopAndroidClient>();

    private final String appKey;

    private TopAndroidClient(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized void registerAndroidClient(Context context, String appKey, String appSecret, String callbackUrl) {
        if (appKey != null && !clients.containsKey(appKey)) {
            clients.put(appKey, new TopAndroidClient(appKey));
        }
    }

    public static synchronized TopAndroidClient getAndroidClientByAppKey(String appKey) {
        return clients.get(appKey);
    }

    public void api(final TopParameters params, Long userId, final TopApiListener listener, boolean async) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                listener.onException(new IOException("Taobao Open Platform unreachable: " + params.getMethod()));
            }
        };
        if (async) {
            new Thread(call, "top-api").start();
        } else {
            call.run();
        }
    }
}
