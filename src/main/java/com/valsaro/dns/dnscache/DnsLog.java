package com.valsaro.dns.dnscache;

import android.util.Log;

/**
 * Logging of the DNS cache.
 */
public final class DnsLog {
    public static boolean enabled = false;

    private DnsLog() {
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /** An IPv6 literal goes in brackets, as urls and InetAddress want it. */
    public static String formatAddress(String ip) {
        if (ip != null && ip.contains(":") && !ip.startsWith("[")) {
            return "[" + ip + "]";
        }
        return ip;
    }
}
