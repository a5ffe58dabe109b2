/*
 * Lets a component expose its page analytics information to callers.
 */
package com.valsaro.minebex.frame.adapter;

import com.valsaro.minebex.analyse.PageComponent;

public interface AnalyticsSource {
    PageComponent getAnalyseInfo();
}
