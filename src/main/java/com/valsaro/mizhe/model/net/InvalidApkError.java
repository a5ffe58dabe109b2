/*
 * Checked exception whose message is always the fixed text invalid apk.
 */
package com.valsaro.mizhe.model.net;

/**
 * 无效的apk
 */
public class InvalidApkError extends Exception {

    public InvalidApkError() {
        super("invalid apk");
    }
}
