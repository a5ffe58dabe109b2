/*
 * Accepts only events whose type is exactly sys_stop or crash; a null type throws
 * NullPointerException from the String switch.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.api.EventFilter;
import com.minebex.common.analyse.bean.Event;

public final class StopOrCrashFilter implements EventFilter {
    @Override
    public final boolean accept(Event dataStatus) {
        switch (dataStatus.getEventType()) {
            case "sys_stop":
            case "crash":
                return true;
            default:
                return false;
        }
    }
}
