/*
 * Stand-in for the SwipeBackLayout library's helpers (me.imid.swipebacklayout.lib.Utils), which
 * are not served.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    /** Lets the activity below show through while this one slides away (API 30+ offers it publicly). */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
