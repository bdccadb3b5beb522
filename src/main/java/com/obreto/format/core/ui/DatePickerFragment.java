package com.obreto.format.core.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.obreto.format.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Display date picker dialog.
 */

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private DatePickerListener mDatePickerListener;


    /**
     * Create a new instance of DatePickerDialog and return it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker opens on today's date in the device's default time zone.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(),R.style.DialogTheme, this, year, month, dayOfMonth);
    }

    /**
     * Send a callback with date time set. Users should implement
     * {@link DatePickerListener} to receive callback.
     */
    @Override
    public void onDateSet(final DatePicker view, final int year, final int month,
                          final int dayOfMonth) {
        // With no listener set, the chosen date is dropped.
        if (mDatePickerListener != null) {
            // Hours, minutes and seconds stay at the current time, so the Date is not midnight.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // DatePicker months are 0-based, matching Calendar.MONTH. Fields are resolved only in
            // getTime(), so setting month before day does not roll a day like 31 into the
            // following month.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mDatePickerListener.onDateTimeSet(calendar.getTime());
        }
    }

    /**
     * Set {@link DatePickerListener} to receive callback from
     * {@link #onDateSet(DatePicker, int, int, int)}.
     */
    public void setDatePickerListener(DatePickerListener datePickerListener) {
        mDatePickerListener = datePickerListener;
    }

    /**
     * Interface provide callback from {@link DatePickerFragment}
     */
    public interface DatePickerListener {

        /**
         * This method will be call when date/time has been set.
         *
         * @param date was set.
         */
        void onDateTimeSet(Date date);

    }
}
