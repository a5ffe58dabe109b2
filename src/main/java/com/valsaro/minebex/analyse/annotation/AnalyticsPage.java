package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity or fragment as a tracked page. The pages name themselves under several
 * element names (value, name, title, pageName, page); AnalyseTracker reads whichever is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnalyticsPage {
    String value() default "";

    String name() default "";

    String title() default "";

    String pageName() default "";

    String page() default "";

    boolean reportEnabled() default true;

    boolean enabled() default true;

    boolean enable() default true;

    boolean ignore() default false;

    boolean track() default true;

    boolean autoTrack() default true;

    boolean keepAlive() default false;

    boolean isTab() default false;

    boolean hasPageListener() default false;

    boolean collectFields() default true;
}
