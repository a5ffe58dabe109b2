/*
 * Adapts app settings to the ConfigStore interface: getConfig answers a host lookup from the DNS
 * cache when HTTP DNS is switched on, getString appends an image suffix, remove forwards its
 * argument to analytics logging, and isEnabled reports the WebP setting.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.config.ConfigStore;
import com.valsaro.mizhe.fresco.model.ConfigItem;

public final class DnsPrefetchHelper implements ConfigStore {
    @Override
    public final ConfigItem getConfig(String str) {
        ConfigItem configItem = null;
        // An HTTP DNS type of 0 returns null; otherwise the first cached record becomes an enabled
        // item with its url as key and its host as value.
        if (!(ConfigManager.getSharedInstance().getHttpDnsType() == 0)) {
            DnsRecord[] records = DnsCacheManager.getInstance().resolve(str);
            if (records != null) {
                DnsRecord dnsRecord = records[0];
                ConfigItem configItem2 = new ConfigItem();
                configItem2.enabled = true;
                configItem2.key = dnsRecord.url;
                configItem2.value = dnsRecord.host;
                configItem = configItem2;
            }
        }
        return configItem;
    }

    @Override
    public final String getString(String str, String str2) {
        return str + MizheUtils.buildImageSuffix(str2);
    }

    @Override
    public final void remove(String str) {
        MizheUtils.logAnalytics(str);
    }

    @Override
    public final boolean isEnabled() {
        return ConfigManager.getSharedInstance().useWebP();
    }
}
