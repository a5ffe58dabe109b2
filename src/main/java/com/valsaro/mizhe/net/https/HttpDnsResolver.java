/*
 * Gives OkHttp the addresses for a host, using an HTTP-DNS cache in place of the system resolver
 * where it can. The cache is asked only when the configured HTTP-DNS type is non-zero and no HTTP
 * proxy is detected, and only its first record is used. In every other case the lookup goes to
 * Dns.SYSTEM: that includes an empty or null cache result and any error thrown along the way, so a
 * cache problem never fails the lookup by itself.
 */
package com.valsaro.mizhe.net.https;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsLog;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.config.ConfigManager;
import com.squareup.okhttp.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public final class HttpDnsResolver implements Dns {

    private static final Dns systemDns = Dns.SYSTEM;

    public HttpDnsResolver() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            if (ConfigManager.getSharedInstance().getHttpDnsType() != 0) {
                boolean proxyUsed = false;
                MizheApplication app = MizheApplication.getApp();
                if (app != null) {
                    String proxyHost;
                    int port;
                    // From Ice Cream Sandwich on, the proxy comes from the http.proxyHost and
                    // http.proxyPort system properties; older releases read it through the
                    // android.net.Proxy getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        proxyHost = System.getProperty("http.proxyHost");
                        String proxyPort = System.getProperty("http.proxyPort");
                        // A missing port becomes -1, which means no proxy. A port that is not a
                        // number throws NumberFormatException, and the outer catch then sends the
                        // lookup to the system resolver.
                        port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
                    } else {
                        proxyHost = Proxy.getHost(app);
                        port = Proxy.getPort(app);
                    }
                    // A proxy counts only when both a host and a port are present; when one does,
                    // the cache is skipped.
                    if (!TextUtils.isEmpty(proxyHost) && port != -1) {
                        proxyUsed = true;
                    }
                }
                if (!proxyUsed) {
                    DnsRecord[] records = DnsCacheManager.getInstance().resolve(host);
                    // A record array that is null or empty, or a null first record, falls through
                    // to the system lookup below.
                    if (records != null && records.length > 0) {
                        DnsRecord record = records[0];
                        if (record != null) {
                            String ip = DnsLog.formatAddress(record.ip);
                            Log.d("milo", "[HttpDns] lookup from httpDns: " + host + " --> " + ip);
                            List<InetAddress> addressList = Arrays.asList(InetAddress.getAllByName(ip));
                            return addressList;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Log.d("milo", t.getMessage(), t);
        }
        return systemDns.lookup(host);
    }
}
