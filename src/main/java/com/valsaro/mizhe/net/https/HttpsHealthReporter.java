/*
 * Collects the results of upgraded https calls per host and sends them to analytics in batches.
 * Each report adds a timing for a successful response, counts the status code of an unsuccessful
 * one, and counts the message of any thrown error. Once a host holds more than 100 timings, all
 * three tallies go out as one "SSLHealthReport" event and are then cleared.
 */
package com.valsaro.mizhe.net.https;

import android.util.SparseArray;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HttpsHealthReporter {

    /**
     * Keyed by host name; entries are created on demand and never removed, and the map is guarded
     * by its own lock.
     */
    private static final Map<String, HostStats> hostStats = new HashMap<>();

    private static HostStats getHostStats(String host) {
        synchronized (hostStats) {
            HostStats stats = hostStats.get(host);
            if (stats == null) {
                stats = new HostStats(host);
                hostStats.put(host, stats);
            }
            return stats;
        }
    }

    public static void report(String host, Long time, Response response, Throwable t) {
        HostStats stats = getHostStats(host);
        // The per-host lock stops concurrent reports for one host from corrupting its lists and
        // maps, while reports for other hosts go ahead independently.
        synchronized (stats) {
            if (response != null) {
                if (response.isSuccessful()) {
                    // Only successful responses add a timing, so failures alone never trigger a
                    // send.
                    stats.times.add(time);
                } else {
                    int errCode = response.code();
                    Integer count = stats.errorCodes.get(errCode);
                    if (count == null) {
                        stats.errorCodes.put(errCode, 1);
                    } else {
                        stats.errorCodes.put(errCode, count + 1);
                    }
                }
            }
            if (t != null) {
                String message = t.getMessage();
                // A null message is counted under a null key, which HashMap allows.
                Integer count = stats.failMessages.get(message);
                if (count == null) {
                    stats.failMessages.put(message, 1);
                } else {
                    stats.failMessages.put(message, count + 1);
                }
            }
            // The send happens on the 101st successful timing. For example, two earlier 502
            // responses appear in err_code as "502:2,".
            if (stats.times.size() > 100) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("host", stats.host);
                    StringBuilder sb = new StringBuilder();
                    for (Long time1 : stats.times) {
                        sb.append(time1.longValue()).append(",");
                    }
                    map.put("time", sb.toString());

                    sb = new StringBuilder();
                    for (int i = 0; i < stats.errorCodes.size(); i++) {
                        int errCode = stats.errorCodes.keyAt(i);
                        int count = stats.errorCodes.get(errCode);
                        sb.append(errCode).append(":").append(count).append(",");
                    }
                    map.put("err_code", sb.toString());

                    sb = new StringBuilder();
                    for (String message : stats.failMessages.keySet()) {
                        Integer count = stats.failMessages.get(message);
                        sb.append(message).append(":").append(count).append(",");
                    }
                    map.put("fail_code", sb.toString());

                    AnalyticsManager.peekInstance().trackEvent("SSLHealthReport", map);

                    // Clearing runs only after trackEvent returns. If anything throws, the tallies
                    // are kept and the send is tried again on the next report.
                    stats.times.clear();
                    stats.errorCodes.clear();
                    stats.failMessages.clear();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    private static final class HostStats {
        final String host;
        final List<Long> times;
        final SparseArray<Integer> errorCodes;
        final Map<String, Integer> failMessages;

        HostStats(String host) {
            times = new ArrayList<>();
            errorCodes = new SparseArray<>();
            failMessages = new HashMap<>();
            this.host = host;
            // Never runs; only references Hack.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
