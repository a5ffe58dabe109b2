/*
 * Declares a single hasMore method returning a boolean; implementations define when it is true.
 */
package com.valsaro.minebex.frame.model;

public interface Checkable {

    boolean hasMore();
}
