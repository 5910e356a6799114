/*
 * Second step of the history screen's date-then-time pick. Once a date is set, it opens a 24-hour
 * time picker preset to the current time. The chosen date, the fragment and a flag go to the time
 * listener. Mode 0 passes flag 1 and every other mode passes flag 0, so the value is inverted on
 * the way through.
 */
package com.fenvinia.sensor.ui.screen.history;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final Context context;
    public final HistoryFragment fragment;

    public DatePickedListener(Context context, HistoryFragment fragment, int mode) {
        this.mode = mode;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based as DatePicker reports it and is forwarded unchanged to the
        // time listener.
        switch (mode) {
            case 0: {
                HistoryTimeSetListener timeListener = new HistoryTimeSetListener(
                        year, monthOfYear, dayOfMonth, fragment, 1);

                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                Context ctx = this.context;
                // The last argument, true, selects 24-hour display.
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        ctx, timeListener, hour, minute, true);
                timePickerDialog.show();
                break;
            }
            // Any mode other than 0 lands here, including values other than 1.
            default: {
                HistoryTimeSetListener timeListener = new HistoryTimeSetListener(
                        year, monthOfYear, dayOfMonth, fragment, 0);

                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                Context ctx = this.context;
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        ctx, timeListener, hour, minute, true);
                timePickerDialog.show();
                break;
            }
        }

    }
}
