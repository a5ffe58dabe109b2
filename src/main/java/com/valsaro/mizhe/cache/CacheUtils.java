/*
 * Package-private final class declared with no members.
 */
package com.valsaro.mizhe.cache;

final class CacheUtils {
}
