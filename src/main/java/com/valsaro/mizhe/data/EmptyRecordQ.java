package com.valsaro.mizhe.data;

/**
 * An after-sale request was cancelled.
 */
public class EmptyRecordQ {
}
