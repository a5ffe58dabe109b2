package com.valsaro.dns.dnscache;

import android.content.Context;
import android.net.Uri;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the addresses of the hosts the app asks for, for the configured time, and rewrites urls
 * to them. The HTTP-DNS service itself cannot be reached here, so addresses come from the
 * system resolver; a network change drops them.
 */
public final class DnsCacheManager {
    private static DnsCacheManager instance;

    private final Map<String, DnsRecord[]> cache = new HashMap<>();
    public final Controller controller = new Controller();

    private DnsCacheManager() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DnsCacheManager();
        }
    }

    public static DnsCacheManager getInstance() {
        return instance;
    }

    /** The cached or freshly resolved records of host, or null when it cannot be resolved. */
    public synchronized DnsRecord[] resolve(String host) {
        DnsRecord[] records = cache.get(host);
        if (records != null && records[0].expires > System.currentTimeMillis()) {
            return records;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            records = new DnsRecord[addresses.length];
            long expires = System.currentTimeMillis() + DnsCache.config.ttl * 1000L;
            for (int i = 0; i < addresses.length; i++) {
                DnsRecord record = new DnsRecord();
                record.host = host;
                record.ip = addresses[i].getHostAddress();
                record.expires = expires;
                records[i] = record;
            }
            cache.put(host, records);
            DnsLog.log("DnsCache", host + " -> " + records[0].ip);
            return records;
        } catch (Exception e) {
            cache.remove(host);
            return null;
        }
    }

    /** Records for url: each with url pointing at one address of its host. */
    public DnsRecord[] getDnsRecords(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        DnsRecord[] resolved = resolve(host);
        if (resolved == null) {
            return null;
        }
        DnsRecord[] records = new DnsRecord[resolved.length];
        for (int i = 0; i < resolved.length; i++) {
            DnsRecord record = new DnsRecord();
            record.host = host;
            record.ip = resolved[i].ip;
            record.expires = resolved[i].expires;
            String authority = DnsLog.formatAddress(record.ip) + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
            record.url = uri.buildUpon().encodedAuthority(authority).build().toString();
            records[i] = record;
        }
        return records;
    }

    public final class Controller {
        /** Answers of the old network may be wrong on the new one. */
        public void onNetworkChanged() {
            synchronized (DnsCacheManager.this) {
                cache.clear();
            }
        }
    }
}
