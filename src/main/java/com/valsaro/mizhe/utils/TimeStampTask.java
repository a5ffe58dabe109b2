/*
 * Runnable that passes the stored TimeStamp's mTimeStamp to TimeUtils.applyServerTime, reading the
 * field when run rather than at construction.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TimeStamp;

final class TimeStampTask implements Runnable
{
    final TimeStamp stamp;
    TimeStampTask(TimeStamp timeStamp)
    {
        super();
        stamp = timeStamp;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void run()
    {
        TimeUtils.applyServerTime(stamp.mTimeStamp);
    }
}
