/*
 * Click handler for AdsPreviewSettingActivity that builds a time from the screen's date and time
 * pickers and stores it as the ads preview time in seconds. It then refreshes the ads manager,
 * shows a toast and displays the stored value.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.Calendar;

final class SetPreviewTimeListener implements View.OnClickListener
{
    final AdsPreviewSettingActivity activity;

    SetPreviewTimeListener(AdsPreviewSettingActivity adspreviewsettingactivity)
    {
        activity = adspreviewsettingactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        int year = activity.datePicker.getYear();
        // DatePicker months are zero-based, as Calendar's are, so the value goes to Calendar.set
        // unchanged.
        int month = activity.datePicker.getMonth();
        int day = activity.datePicker.getDayOfMonth();
        int hour = activity.timePicker.getCurrentHour().intValue();
        int minute = activity.timePicker.getCurrentMinute().intValue();
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0, but the milliseconds from getInstance remain; the division below
        // drops them. For example, 12:30 on the chosen day stores that minute's epoch seconds
        // exactly.
        calendar.set(year, month, day, hour, minute, 0);
        // Stored in seconds
        long previewTime = calendar.getTimeInMillis() / 1000L;
        PreferenceUtils.putLong(MizheApplication.getApp(), "ads_preview_time", previewTime);
        // The refresh runs after the write, so the ads manager sees the new time.
        MizheAdsManager.getInstance().refresh();
        Toast.makeText(MizheApplication.getApp(), "\u8BF7\u6C42\u65F6\u95F4\u5DF2\u8BBE\u7F6E\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
        activity.showPreviewTime(previewTime);
    }
}
