/*
 * Stand-in for the Tingyun/NetworkBench APM SDK's click tracing
 * (com.networkbench.agent.impl.instrumentation.NBSEventTrace). Nothing is measured or sent.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {
    public static void onClickEvent(View view) {
    }
}
