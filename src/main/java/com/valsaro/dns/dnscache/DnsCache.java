package com.valsaro.dns.dnscache;

import android.content.Context;

import com.valsaro.dns.dnscache.net.networktype.NetworkManager;
import com.valsaro.dns.dnscache.net.networktype.NetworkStateReceiver;

/**
 * Set-up of the DNS cache: the account of the HTTP-DNS service, the network watcher, and how
 * long an answer is kept.
 */
public final class DnsCache {
    static DnsCacheConfig config = DnsCacheConfig.newConfig();

    private DnsCache() {
    }

    public static void init(Context context, DnsCacheConfig cfg) {
        config = cfg;
        NetworkManager.init(context);
        NetworkStateReceiver.register(context);
    }

    public static final class DnsCacheConfig {
        public String accountId;
        public String accountKey;
        /** Seconds an answer is kept. */
        public int ttl = 300;

        public static DnsCacheConfig newConfig() {
            return new DnsCacheConfig();
        }
    }
}
