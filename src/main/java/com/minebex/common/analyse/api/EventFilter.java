package com.minebex.common.analyse.api;

import com.minebex.common.analyse.bean.Event;

/**
 * Decides, per tracked event, whether the stored events are uploaded at once.
 */
public interface EventFilter {
    boolean accept(Event event);
}
