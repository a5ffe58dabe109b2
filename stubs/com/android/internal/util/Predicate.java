/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which the served Fresco 0.11.0
 * (ImagePipeline cache eviction by predicate) links against but which the SDK Robolectric runs no
 * longer ships. Only the one method Fresco calls.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
