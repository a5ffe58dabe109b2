package com.minebex.common.analyse;

/**
 * Told about every tracked event (type and encoded values), e.g. by a developer screen.
 */
public interface AnalyseEventListener {
    void onEventReport(String msg);
}
