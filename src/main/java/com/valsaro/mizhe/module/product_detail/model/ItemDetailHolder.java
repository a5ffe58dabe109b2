package com.valsaro.mizhe.module.product_detail.model;

/**
 * Wraps an ItemDetail with some other properties, like the index,
 * special selection flag, etc.
 */
public final class ItemDetailHolder {

    /**
     * Nothing here keeps index below size; update both when the list changes.
     */
    public ItemDetail itemDetail;

    //item index in the list
    public int index;

    //item list size
    public int size;

    // Distinguish it is on special selection model or not
    public boolean isSelected = false;
}
