/*
 * Turns a positive click on the birthday date dialog into a Date at midnight of the picked day. It
 * hands that Date to the builder's listener, if one is set.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

import java.util.Calendar;

final class DatePickerClickListener implements DialogInterface.OnClickListener {
    final BirthdayDialogBuilder picker;

    DatePickerClickListener(BirthdayDialogBuilder picker) {
        this.picker = picker;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.picker.listener != null) {
            Calendar calendar = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar's, so they pass straight through;
            // only hour, minute and second are set to zero.
            calendar.set(this.picker.datePicker.getYear(), this.picker.datePicker.getMonth(),
                    this.picker.datePicker.getDayOfMonth(), 0, 0, 0);
            this.picker.listener.onDateSelected(calendar.getTime());
        }
    }
}
