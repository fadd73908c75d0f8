/*
 * STAND-IN for the date picker of the material date/time picker library
 * (com.wdullaer.materialdatetimepicker) in the form the app calls it, which no registry serves.
 * Written from the app's callers: one dialog serves a period given by two "yyyy-MM-dd" fields.
 * show(fm, field) opens on that field's date, writes the picked date into it and then calls the
 * listener. The start field can't pass the end field, the end field can't come before the start
 * field, and neither can pass today. expirationYear, when above 0, is how many years back from
 * this year the picker reaches.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TextView startView;
    private TextView endView;
    private TextView targetView;
    private int expirationYear;
    private OnDateSetListener callback;

    public static DatePickerDialog newInstance(TextView startView, TextView endView, int expirationYear,
            OnDateSetListener callback) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.startView = startView;
        dialog.endView = endView;
        dialog.expirationYear = expirationYear;
        dialog.callback = callback;
        return dialog;
    }

    public void show(FragmentManager manager, TextView target) {
        if (isAdded()) {
            return;
        }
        targetView = target;
        show(manager, DatePickerDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        Calendar date = parse(targetView);
        if (date == null) {
            date = today;
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        targetView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                        if (callback != null) {
                            callback.onDateSet(DatePickerDialog.this, year, monthOfYear, dayOfMonth);
                        }
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        long max = endOfDay(today);
        long min = Long.MIN_VALUE;
        if (expirationYear > 0) {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(today.get(Calendar.YEAR) - expirationYear, Calendar.JANUARY, 1);
            min = first.getTimeInMillis();
        }
        Calendar end = parse(endView);
        if (targetView == startView && end != null) {
            max = Math.min(max, endOfDay(end));
        }
        Calendar start = parse(startView);
        if (targetView == endView && start != null) {
            min = Math.max(min, start.getTimeInMillis());
        }
        DatePicker picker = dialog.getDatePicker();
        picker.setMaxDate(max);
        if (min != Long.MIN_VALUE) {
            picker.setMinDate(Math.min(min, max));
        }
        return dialog;
    }

    /**
     * The field's "yyyy-MM-dd" date at midnight, or null when the field holds none.
     */
    private static Calendar parse(TextView view) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(view.getText().toString()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static long endOfDay(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}
