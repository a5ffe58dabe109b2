package com.valsaro.mizhe.data;

/**
 * The tab icons were loaded.
 */
public class EmptyRecordT {
}
