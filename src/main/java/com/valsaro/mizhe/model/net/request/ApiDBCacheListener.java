/*
 * Pairs a getter and a setter for one database-cached value of type T.
 */
package com.valsaro.mizhe.model.net.request;

public interface ApiDBCacheListener<T> {
    T getDBCache();

    void setDBCache(T obj);
}
