/*
 * Shows a date picker capped at the current moment and writes the chosen day as dd-MM-yyyy into a
 * date-of-birth TextView, then makes its hint view visible. The view constructor binds the target
 * views up front. When they are still null, as after the no-argument constructor, onDateSet looks
 * them up in the host activity instead. Day, Month and Year keep the last pick for getDate.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.Calendar;

public class BirthdateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    TextView tv_date_of_birth, tv_date_of_birth_hint;
    RelativeLayout rl_date_of_birth;
    String Day;
    String Month;
    String Year;

    /**
     * When v is itself a TextView it becomes the date view directly; either way the hint is looked
     * up under v.
     */
    public BirthdateDialog(View v) {
        tv_date_of_birth = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.tv_date_of_birth);
        tv_date_of_birth_hint = (TextView) v.findViewById(R.id.tv_date_of_birth_hint);
        rl_date_of_birth = v instanceof RelativeLayout ? (RelativeLayout) v : null;
    }

    /**
     * Leaves every view field null, so onDateSet has to find the views through the activity.
     */
    public BirthdateDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        c.add(Calendar.DATE, 0);
        // A birth date can't lie in the future
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        return datePickerDialog;
    }

    /**
     * Before any pick all three parts are null, which gives "null-null-null".
     */
    public String getDate() {
        return (Day + "-" + Month + "-" + Year);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, so month 2 becomes "03" and month 10 becomes "11". Days
        // below 10 get a leading zero, so 7 becomes "07".
        if (month < 9)
            Month = "0" + (month+1);
        else
            Month = Integer.toString(month+1);

        if (dayOfMonth < 10)
            Day = "0" + dayOfMonth;
        else
            Day = Integer.toString(dayOfMonth);
        Year = Integer.toString(year);

        String date = Day + "-" + Month + "-" + year;
        // Searches the activity's layout only when no date view was bound and the fragment still
        // has an activity.
        if (tv_date_of_birth == null && getActivity() != null) {
            tv_date_of_birth = (TextView) getActivity().findViewById(R.id.tv_date_of_birth);
            tv_date_of_birth_hint = (TextView) getActivity().findViewById(R.id.tv_date_of_birth_hint);
        }
        if (tv_date_of_birth != null) tv_date_of_birth.setText(date);
        if (tv_date_of_birth_hint != null) tv_date_of_birth_hint.setVisibility(View.VISIBLE);
    }
}
