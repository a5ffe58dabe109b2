/*
 * Receives the date picked in the birthday dialog. A null date shows a retry toast. A date later
 * than the server's current time is rejected with a toast. Otherwise the display is updated and
 * the date is sent to the activity in whole seconds.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.mizhe.utils.BirthdayDialogBuilder;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.Date;

final class PersonerCenterBirthdayListener extends BirthdayDialogBuilder.OnDateSelectedListener {
    final PersonerCenterActivity activity;

    /**
     * 选择生日日期后的回调
     */
    @Override
    public final void onDateSelected(final Date date) {
        if (date != null) {
            // Clearing pendingValue for any non-null date stops PersonerCenterInfoListener from
            // writing a leftover gender label on the next successful update.
            activity.pendingValue = null;
            // serverTime() is in seconds and is multiplied by 1000L to compare in milliseconds
            // with the picked date.
            if (date.after(new Date(TimeUtils.serverTime() * 1000L))) {
                ToastUtils.showToast("不能超过当前时间！", Toast.LENGTH_SHORT);
            } else {
                activity.updateBirthDisplay(date);
                // Dividing by 1000 drops the milliseconds, so 1500 ms is sent as 1.
                activity.updateBirthday(date.getTime() / 1000L);
            }
        } else {
            ToastUtils.showToast("操作失败，请重试！", Toast.LENGTH_SHORT);
        }
    }

    PersonerCenterBirthdayListener(final PersonerCenterActivity activity) {
        this.activity = activity;
    }
}
