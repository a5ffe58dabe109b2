/*
 * Holds only the success flag of a document change notice.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;

/**
 * 证件变更通知
 *
 */
public class CertificateNotify {
    /**
     * 是否成功
     */
    public boolean success;

    public CertificateNotify() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
