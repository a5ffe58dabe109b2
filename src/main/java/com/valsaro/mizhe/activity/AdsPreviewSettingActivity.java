/*
 * Shows and edits a stored ad preview time kept in the "ads_preview_time" preference. onCreate
 * shows any saved value through showPreviewTime and wires the set and clear buttons to their
 * listeners.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class AdsPreviewSettingActivity extends BaseActivity {

	DatePicker datePicker;
	TimePicker timePicker;

	private TextView previewTimeText;//显示当前广告浏览时间
	private Button setTimeButton;//设置广告浏览时间
	private Button clearTimeButton;//清除广告浏览时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_preview_setting);

		datePicker = (DatePicker) findViewById(R.id.dp_ge_data);
		timePicker = (TimePicker) findViewById(R.id.dp_get_time);
		previewTimeText = (TextView) findViewById(R.id.tv_time);
		setTimeButton = (Button) findViewById(R.id.bt_set_new_preview_time);
		clearTimeButton = (Button) findViewById(R.id.bt_clear_new_preview_time);
		
		// Only a positive stored value is shown on open; with 0 the text keeps its layout content.
		if(PreferenceUtils.getLong2(MizheApplication.getApp(), "ads_preview_time",0l) > 0){
			showPreviewTime(PreferenceUtils.getLong2(MizheApplication.getApp(), "ads_preview_time",0l));	
		}
		
		setTimeButton.setOnClickListener(new SetPreviewTimeListener(this));
		clearTimeButton.setOnClickListener(new ResetPreviewTimeListener(this));
	}

	/**
	 * previewTime is in seconds and is multiplied by 1000 for Calendar. The result joins year,
	 * 1-based month, day, hour, minute and second with ":", unpadded; for example, the third
	 * month, day 7 at 9:05:00 ends in ":3:7:9:5:0". A 0 value shows a fixed "0" text.
	 */
	final void showPreviewTime(long previewTime) {
		if (previewTime == 0) {
			previewTimeText.setText("当前已经设置的广告预览时间是！0");
		} else {

			Calendar utc = Calendar.getInstance();
			// 预览时间以秒为单位保存
			utc.setTimeInMillis(previewTime * 1000);

			String date = utc.getTime().toString();// 程序运行环境的时间，该时间依赖于环境

			// Setting the time zone after the millis makes the fields below be computed in the
			// device's default zone.
			utc.setTimeZone(TimeZone.getDefault());
			String divide = ":";
			String s = utc.get(Calendar.YEAR) + divide
					+ (utc.get(Calendar.MONTH) + 1) + divide
					+ utc.get(Calendar.DAY_OF_MONTH) + divide
					+ utc.get(Calendar.HOUR_OF_DAY) + divide
					+ utc.get(Calendar.MINUTE) + divide
					+ utc.get(Calendar.SECOND);

			previewTimeText.setText("当前已经设置的广告预览时间是！" + s);
		}
	}	
}
