/*
 * A field-less marker object: its class alone is the signal its receivers act on.
 */
package com.valsaro.mizhe.module.pintuan.support;

import com.valsaro.android.nuwa.Hack;

public final class ShowBackTopEvent {

    public ShowBackTopEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
