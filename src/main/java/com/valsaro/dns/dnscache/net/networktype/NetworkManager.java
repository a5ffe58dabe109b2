/*
 * Holds one shared snapshot of the device's network state. init must run first: it stores the
 * application context that every NetworkUtils query reads, creates the single instance and fills
 * it through refresh. Later calls to init only replace the stored context; refresh is called again
 * to update the same public fields in place. NetworkUtils turns the system connectivity, Wi-Fi and
 * telephony services into the values those fields hold.
 */
package com.valsaro.dns.dnscache.net.networktype;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The current network: type (-1 none, 0 unknown, 1 Wi-Fi, 2/3/4 2G/3G/4G), Wi-Fi ids and the
 * operator, filled by NetworkInitTask and refreshed on network changes.
 */
public class NetworkManager {
    /**
     * Static and read by NetworkUtils without a null check, so calling a NetworkUtils method
     * before init throws a NullPointerException.
     */
    static Context appContext;
    private static NetworkManager instance;

    public int networkType;
    public String networkTypeName;
    public String wifiSsid;
    public String wifiBssid;
    public int operatorId;
    public String operatorName;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new NetworkManager();
            instance.refresh();
        }
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    public void refresh() {
        // Calls run() directly instead of handing the task to a thread, so the task starts on the
        // caller's thread.
        new NetworkInitTask(this).run();
    }

    static final class NetworkUtils {
        private NetworkUtils() {
        }

        static int getNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, both count as none.
            if (info == null || !info.isConnected()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Connected types other than Wi-Fi and mobile, such as Ethernet, are reported as
            // unknown.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                // Every mobile subtype not listed, including unknown ones, counts as 3G; for
                // example HSPA gives 3.
                default:
                    return 3;
            }
        }

        private static WifiInfo wifi() {
            WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // Null when the Wi-Fi service is unavailable; both Wi-Fi getters then return null.
            return wm == null ? null : wm.getConnectionInfo();
        }

        static String getWifiSsid() {
            WifiInfo info = wifi();
            return info == null ? null : info.getSSID();
        }

        static String getWifiBssid() {
            WifiInfo info = wifi();
            return info == null ? null : info.getBSSID();
        }

        /** 3 China Telecom, 4 China Mobile, 5 China Unicom, 0 unknown (by the SIM operator code). */
        static int getOperatorId() {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return 0;
            }
            if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return 3;
            }
            if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
                return 4;
            }
            if (op.equals("46001") || op.equals("46006")) {
                return 5;
            }
            return 0;
        }

        static String getWifiOperatorName(Context context) {
            // The context argument is unused; the result is the SSID, or an empty string when
            // there is no connection info.
            WifiInfo info = wifi();
            return info == null ? "" : info.getSSID();
        }
    }
}
