/*
 * Builds a birthday date-picker dialog on top of AlertDialog.Builder, with "确定" and "取消" buttons.
 * The positive button gets a DatePickerClickListener holding this builder. The picker view is
 * inflated only in show(), which applies the optional max date and starts the picker at the given
 * calendar's date. Any setMaxDate call must therefore come before show().
 */
package com.valsaro.mizhe.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户修改生日使用的Dialog
 */
public final class BirthdayDialogBuilder extends AlertDialog.Builder {
	/**
	 * 0 means no upper limit, because show() calls setMaxDate only for non-zero values.
	 */
	private long maxDate;

	public BirthdayDialogBuilder(Context context, Calendar calendar) {
		super(context);
		setPositiveButton("确定", new DatePickerClickListener(BirthdayDialogBuilder.this));
		setNegativeButton("取消", null);
		this.calendar = calendar;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final BirthdayDialogBuilder setMaxDate(long maxDate) {
		this.maxDate = maxDate;
		return this;
	}

	public final BirthdayDialogBuilder setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Null until show() inflates the layout. It is package-visible, like listener.
	 */
	DatePicker datePicker;
	private Calendar calendar;
	OnDateSelectedListener listener;

	/**
	 * Each show() call inflates a new view, so datePicker always points at the picker of the most
	 * recently shown dialog.
	 */
	@Override
	public final AlertDialog show() {
		setTitle("设定生日");

		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_profile, null);
		this.datePicker = (DatePicker) view.findViewById(R.id.dp_dialog_profile);
		if (this.maxDate != 0L) {
			this.datePicker.setMaxDate(this.maxDate);
		}
		if (this.calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, as DatePicker.init expects, and Calendar.DATE is the
			// day of month. The null argument registers no date-changed callback.
			this.datePicker.init(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
		}
		setView(view);
		return super.show();
	}


	/**
	 * Callers subclass this and implement onDateSelected to receive the picked date.
	 */
	public static abstract class OnDateSelectedListener {
		public OnDateSelectedListener() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public abstract void onDateSelected(Date date);
	}
}
