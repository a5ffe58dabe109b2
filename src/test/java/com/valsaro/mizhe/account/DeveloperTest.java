/*
 * Opens the developer screen by explicit intent against a fresh stub server, with no sign-in, and
 * follows its ads-preview row to the preview-time screen. One test checks the two buttons' labels
 * and that setting writes the confirmation prefix. The other sets a date and time on the pickers
 * first and checks the exact text written.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AdsPreviewSettingActivity;
import com.valsaro.mizhe.activity.DeveloperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Developer options (behind a password the config holds, so started by class) → 广告预览时间,
 * whose worded button sets the ads preview time.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {

    /** The developer screen's 广告预览 row opens the preview-time screen. */
    private static AdsPreviewSettingActivity openAdsPreview() {
        AccountPath.freshServer();
        DeveloperActivity developer = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                DeveloperActivity.class), DeveloperActivity.class);
        // The row starts the preview-time screen, which is then opened from the next started
        // intent.
        AccountPath.tap(developer.findViewById(R.id.rl_ads_preview));
        return AccountPath.open(AccountPath.nextStarted(1000), AdsPreviewSettingActivity.class);
    }

    @Test
    public void theAdsPreviewTimeIsSetWithItsButton() {
        AdsPreviewSettingActivity preview = openAdsPreview();
        Button set = (Button) preview.findViewById(R.id.bt_set_new_preview_time);
        assertEquals("设置预览时间", set.getText().toString());
        assertEquals("清除预览时间", ((Button) preview.findViewById(R.id.bt_clear_new_preview_time)).getText().toString());

        AccountPath.tap(set);
        // Only the prefix is checked, as the pickers still hold whatever time they start with.
        assertTrue(((TextView) preview.findViewById(R.id.tv_time)).getText().toString().startsWith("当前已经设置的广告预览时间是！"));
    }

    /** The time shown is the one picked: December, and 15 o'clock in the afternoon. */
    @Test
    public void theAdsPreviewTimeShowsThePickedMonthAndHour() {
        AdsPreviewSettingActivity preview = openAdsPreview();
        ((DatePicker) preview.findViewById(R.id.dp_ge_data)).updateDate(2026, 11, 17);
        ((TimePicker) preview.findViewById(R.id.dp_get_time)).setCurrentHour(15);
        ((TimePicker) preview.findViewById(R.id.dp_get_time)).setCurrentMinute(30);

        AccountPath.tap(preview.findViewById(R.id.bt_set_new_preview_time));
        // The picker's month is zero-based, so index 11 prints as 12; the hour stays in 24-hour
        // form, the minute prints as 30, and the seconds print as a bare 0.
        assertEquals("当前已经设置的广告预览时间是！2026:12:17:15:30:0",
                ((TextView) preview.findViewById(R.id.tv_time)).getText().toString());
    }
}
