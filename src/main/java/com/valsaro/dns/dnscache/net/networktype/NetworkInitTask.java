/*
 * When run, fills a NetworkManager's network fields and renames the thread it runs on. It reads
 * the network type code first (-1 none, 0 unknown, 1 WiFi, 2 to 4 mobile generations). Depending
 * on that code it reads the WiFi SSID and BSSID or the operator id. It then maps both codes to
 * display names.
 */
package com.valsaro.dns.dnscache.net.networktype;

import com.valsaro.dns.dnscache.net.networktype.NetworkManager.NetworkUtils;

final class NetworkInitTask implements Runnable {

    final NetworkManager manager;

    NetworkInitTask(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("Net Work Manager Init");

        // The type must be stored first, because both switches below read it back from the
        // manager.
        manager.networkType = NetworkUtils.getNetworkType();

        // WiFi resets operatorId to 0. Codes -1 and 0 leave operatorId and the WiFi fields as they
        // were.
        switch (manager.networkType) {
            case 1: // WIFI
                manager.wifiSsid = NetworkUtils.getWifiSsid();
                manager.wifiBssid = NetworkUtils.getWifiBssid();
                manager.operatorId = 0;
                break;

            case 2: // 2G
            case 3: // 3G
            case 4: // 4G
                manager.operatorId = NetworkUtils.getOperatorId();
                break;

            default:
                break;
        }

        NetworkManager nm = manager;
        int t = manager.networkType;
        String nn = "";
        
        // A code outside -1..4 leaves the type name as an empty string.
        switch (t) {
            case -1:
                nn = "无网络";
                break;
            case 0:
                nn = "未知网络";
                break;
            case 1:
                nn = "WIFI网络";
                break;
            case 2:
                nn = "2G网络";
                break;
            case 3:
                nn = "3G网络";
                break;
            case 4:
                nn = "4G网络";
                break;
            default:
                break;
        }
        nm.networkTypeName = nn;

        // Every type other than WiFi takes the operator-id mapping, including no network and
        // unknown. Ids other than 0, 3, 4 and 5 give an empty name; for example, id 2 gives "".
        if (manager.networkType != 1) {
            // 非WIFI网络：根据运营商ID设置运营商名称
            nm = manager;
            t = manager.operatorId;
            nn = "";
            
            
            switch (t) {
                case 0:
                    nn = "未知运营商";
                    break;
                case 3:
                    nn = "中国电信";
                    break;
                case 4:
                    nn = "中国移动 ";
                    break;
                case 5:
                    nn = "中国联通";
                    break;
                default:
                    break;
            }
            nm.operatorName = nn;

        } else {
            // 获取WiFi运营商信息
            manager.operatorName = NetworkUtils.getWifiOperatorName(NetworkManager.appContext);
        }
    }
}
