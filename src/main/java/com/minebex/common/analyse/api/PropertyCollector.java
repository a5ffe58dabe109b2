package com.minebex.common.analyse.api;

import java.util.Map;

/**
 * Adds the common properties sent with every uploaded batch.
 */
public interface PropertyCollector {
    void collect(Map<String, Object> params);
}
