package com.valsaro.mizhe.data;

/**
 * An install award was granted.
 */
public class EmptyRecordH {
}
