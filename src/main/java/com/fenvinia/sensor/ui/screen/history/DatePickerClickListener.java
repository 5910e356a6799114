/*
 * Click handler shared by three history controls, chosen by mode. Mode 0 starts an activity
 * through the static ActivityLauncher. Mode 1 and every other mode open a date picker preset to
 * today, whose listener gets mode 0 or 1 respectively. That listener then opens the time picker,
 * so this click starts the whole date-and-time chain.
 */
package com.fenvinia.sensor.ui.screen.history;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import helper.ActivityLauncher;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryFragment fragment;
    public DatePickerClickListener(HistoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // Nothing happens when the fragment is not attached to an activity.
                FragmentActivity activity = fragment.getActivity();
                if ( activity != null ) {
                    String value = "sdfsdf";
                    ActivityLauncher instance = ActivityLauncher.instance;
                    // The launcher is a static field that must be set before this click. If it is
                    // still null, the click throws IllegalArgumentException.
                    if ( instance == null ) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    instance.launch(activity, value);
                }
                break;
            }
            case 1: {
                HistoryFragment frag = fragment;
                // Without a context, such as when the fragment is detached, the click is ignored.
                Context context = frag.getContext();
                if (context != null) {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Calendar months are zero-based, which matches what DatePickerDialog expects.
                    int month = Calendar.getInstance().get(Calendar.MONTH);
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                    // Mode 1 passes 0 here, and DatePickedListener then hands flag 1 to the time
                    // listener.
                    DatePickedListener listener = new DatePickedListener(context, frag, 0);
                    new DatePickerDialog(context, listener, year, month, day).show();
                }
                break;
            }
            default: {
                HistoryFragment frag = fragment;
                Context context = frag.getContext();
                if (context != null) {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int month = Calendar.getInstance().get(Calendar.MONTH);
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                    // Any mode other than 0 or 1 passes 1 here, so the time listener later gets
                    // flag 0.
                    DatePickedListener listener = new DatePickedListener(context, frag, 1);
                    new DatePickerDialog(context, listener, year, month, day).show();
                }
                break;
            }
        }
    }
}
