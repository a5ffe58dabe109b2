package com.valsaro.mizhe.data;

/**
 * An after-sale record changed; its list reloads.
 */
public class AfterSaleRefreshEvent {
}
