package com.minebex.common.analyse.api;

/**
 * Supplies an id string; this interface fixes no format for it.
 */
public interface IdProvider {

    /**
     * get id.
     *
     * @return id
     */
    String getId();

}
