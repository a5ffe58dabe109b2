/*
 * Decides whether plain http URLs are rewritten to https and holds the state behind that choice. A
 * global enable flag and a set of exempt host fragments are saved in SharedPreferences: init loads
 * both, and addWhiteHosts extends the set and saves it again. turn upgrades any http URL whose
 * host contains none of the fragments and remembers each host's verdict in one of two caches.
 * turnOff reverses the scheme change so a call can fall back. All of this state is static and
 * shared across threads.
 */
package com.valsaro.mizhe.net.https;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * HttpsGate to control all URLs through Https except white list hosts
 * 如果https不可用，降级为http访问原有地址
 */
public final class HttpsGate {

    private static final String TAG = "HttpsGate";

    private static final boolean DEBUG = false;

    private static final String PROTOCOL_HTTP = "http";
    private static final String PROTOCOL_HTTPS = "https";

    private static final boolean INIT_STATE = true;

    /**
     * turn reads this flag on any thread; it is volatile so a change made by init or goodgame is
     * seen there without locking.
     */
    private static volatile boolean sEnable = INIT_STATE;

    private static final String SPF_TAG = "https_gate_spf_enable";
    private static final String KEY_ENABLE = "key_enable";
    private static final String KEY_WHITE_HOSTS = "key_white_hosts";

    /**
     * Host fragments that are never upgraded, matched by substring. The set is empty until init or
     * addWhiteHosts fills it, so before init every http host is upgraded.
     */
    private static final Set<String> DOMAIN_WHITE_LIST = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> DEFAULT_WHITE_LIST;
    /**
     * Holds hosts already found to match an exempt fragment, which stay on http; the set after it
     * holds hosts that matched none, which are upgraded.
     */
    private static final Set<String> INVALID_HOST_CACHE = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> VALID_HOST_CACHE = Collections.synchronizedSet(new HashSet<String>());

    static {
        String[] whiteHosts = new String[]{"dl.storefront.example",
                "parentco.example",
                "assetcdn.example",
                "upaiyun.com",
                "ip.chinaz.com",
                "qingting.fm",
                "umeng.com",
                "pull.live.storefront.example",
                "igexin.com",
                "pull2.live.storefront.example",
                "getui.com",
                "qq.com",
                "h5.dealsite.example",
                "h5.m.dealsite.example",
                "mp.dealsite.example",
                "www.dealsite.example",
                "click.parentco.example",
                "gw.api.taobao.com"
        };
        DEFAULT_WHITE_LIST = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(whiteHosts)));
    }

    public HttpsGate() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * When nothing has been saved, load_hosts returns DEFAULT_WHITE_LIST. The loaded entries are
     * added to whatever the set already holds rather than replacing it. A null context leaves the
     * flag at true and the set unchanged.
     */
    public static void init(Context context) {
        if (context != null) {
            sEnable = load_enable(context);
            DOMAIN_WHITE_LIST.addAll(load_hosts(context));
        }
    }

    public static void addWhiteHosts(Context context, List<String> hostList) {
        if (hostList != null) {
            DOMAIN_WHITE_LIST.addAll(hostList);
            // The cache of non-matching hosts is cleared so those hosts are checked again, since a
            // new fragment may now match them. Hosts that already matched still match, so their
            // cache is kept.
            VALID_HOST_CACHE.clear();
            save(context, DOMAIN_WHITE_LIST);
        }
    }

    public static void addWhiteHosts(Context context, String[] hostArray) {
        if (hostArray != null) {
            DOMAIN_WHITE_LIST.addAll(Arrays.asList(hostArray));
            VALID_HOST_CACHE.clear();
            save(context, DOMAIN_WHITE_LIST);
        }
    }

    public static String turn(String url) {
        if (sEnable && isHttpURL(url)) {
            String host = getHostName(url);

            if (!TextUtils.isEmpty(host) && !isInWhiteList(host)) {
                StringBuilder sb = new StringBuilder(url);
                // Replaces the first four characters, "http", with "https", which leaves "://" and
                // the rest of the URL in place.
                sb.replace(0, PROTOCOL_HTTP.length(), PROTOCOL_HTTPS);
                url = sb.toString();
            }
        }
        return url;
    }

    public static String turnOff(String url) {
        if (isHttpsURL(url)) {
            StringBuilder sb = new StringBuilder(url);
            sb.replace(0, PROTOCOL_HTTPS.length(), PROTOCOL_HTTP);
            url = sb.toString();
        }
        return url;
    }

    private static void save(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_ENABLE, enable);
        editor.apply();
    }

    private static void save(Context context, Set<String> hosts) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE).edit();
        editor.putStringSet(KEY_WHITE_HOSTS, hosts);
        editor.apply();
    }

    private static boolean load_enable(Context context) {
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        return spf.getBoolean(KEY_ENABLE, INIT_STATE);
    }

    private static Set<String> load_hosts(Context context) {
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        return spf.getStringSet(KEY_WHITE_HOSTS, DEFAULT_WHITE_LIST);
    }

    /**
     * Sets the enable flag and saves it, so the next call to init restores the same value.
     */
    private static void goodgame(Context context, boolean enable) {
        sEnable = enable;
        save(context, sEnable);
    }

    // Get the host name from url
    public static String getHostName(String url) {
        String host = "";
        if (TextUtils.isEmpty(url)) {
            return host;
        }

        url = url.trim();
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http://")) {
            int index = url.indexOf("/", 8);
            if (index > 7) {
                host = url.substring(7, index);
            } else {
                host = url.substring(7);
            }
        } else if (lowerUrl.startsWith("https://")) {
            int index = url.indexOf("/", 9);
            if (index > 8) {
                host = url.substring(8, index);
            } else {
                host = url.substring(8);
            }
        } else {
            int index = url.indexOf("/", 1);
            if (index > 1) {
                host = url.substring(0, index);
            } else {
                host = url;
            }
        }
        return host;
    }

    public static boolean isHttpsURL(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(PROTOCOL_HTTPS + "://");
    }

    public static boolean isHttpURL(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(PROTOCOL_HTTP + "://");
    }

    /**
     * Matching is by substring, so a fragment such as "qq.com" exempts "mail.qq.com". The two
     * caches are checked first, so each distinct host scans the set once until addWhiteHosts
     * clears the non-matching cache.
     */
    private static boolean isInWhiteList(String host) {
        if (VALID_HOST_CACHE.contains(host)) {
            return false;
        }
        if (INVALID_HOST_CACHE.contains(host)) {
            return true;
        }

        // Iterating a synchronizedSet needs a lock on the set itself; without it, a concurrent
        // addAll could throw ConcurrentModificationException.
        synchronized (DOMAIN_WHITE_LIST) {
            for (String whiteHost : DOMAIN_WHITE_LIST) {
                if (host.contains(whiteHost)) {
                    INVALID_HOST_CACHE.add(host);
                    return true;
                }
            }
        }
        VALID_HOST_CACHE.add(host);
        return false;
    }

    public static boolean getState() {
        return sEnable;
    }
}
