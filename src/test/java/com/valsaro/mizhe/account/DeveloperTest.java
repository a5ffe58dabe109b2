package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AdsPreviewSettingActivity;
import com.valsaro.mizhe.activity.DeveloperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 104: developer options (behind a password the config holds, so started by class) → 广告预览时间,
 * whose worded button sets the ads preview time.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {

    @Test
    public void theAdsPreviewTimeIsSetWithItsButton() {
        AccountPath.freshServer();
        DeveloperActivity developer = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                DeveloperActivity.class), DeveloperActivity.class);
        AccountPath.tap(developer.findViewById(R.id.rl_ads_preview));
        AdsPreviewSettingActivity preview = AccountPath.open(AccountPath.nextStarted(1000), AdsPreviewSettingActivity.class);
        Button set = (Button) preview.findViewById(R.id.bt_set_new_preview_time);
        assertEquals("设置预览时间", set.getText().toString());
        assertEquals("清除预览时间", ((Button) preview.findViewById(R.id.bt_clear_new_preview_time)).getText().toString());

        AccountPath.tap(set);
        assertTrue(((TextView) preview.findViewById(R.id.tv_time)).getText().toString().startsWith("当前已经设置的广告预览时间是！"));
    }
}
