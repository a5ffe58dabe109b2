package com.valsaro.mizhe.fresco.config;

import com.valsaro.mizhe.fresco.model.ConfigItem;

/**
 * 管理开关配置数据。
 */
public interface ConfigStore {
    /**
     * @return 查询总开关
     */
    boolean isEnabled();

    /**
     * 删除某个配置item
     */
    void remove(String key);

    /**
     * 根据key读取配置值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 配置值
     */
    String getString(String key, String defaultValue);

    /**
     * 根据key读取配置item
     *
     * @param key key
     * @return ConfigItem
     */
    ConfigItem getConfig(String key);
}
