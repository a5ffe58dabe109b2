/*
 * Plain holder for one switch entry: its key, value and enabled flag.
 */
package com.valsaro.mizhe.fresco.model;

/** 各种开关item实体 */
public final class ConfigItem {
    public String key;
    public String value;
    public boolean enabled;
}
