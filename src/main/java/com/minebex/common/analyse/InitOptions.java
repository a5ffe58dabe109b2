package com.minebex.common.analyse;

import com.minebex.common.analyse.api.Encoder;
import com.minebex.common.analyse.api.EventFilter;
import com.minebex.common.analyse.api.PropertyCollector;

import java.util.List;

/**
 * What the app gives the analytics at init: how events are encoded and sent, the common
 * properties, the filters that trigger an upload, and where logs are kept and sent.
 */
public interface InitOptions {
    /** Sends an encoded batch and returns the HTTP status (0 when nothing was answered). */
    int parseStatus(String content);

    List<PropertyCollector> getPropertyCollectors();

    Encoder getEncoder();

    List<EventFilter> getEventFilters();

    String getLogDir();

    String getUploadUrl();
}
