/*
 * Shows a date picker capped at the current moment and hands the pick to one of two screens. Built
 * with an ActivityAttendance, it passes the day as yyyy-MM-dd to getAttendanceDateWise. Built with
 * an ActivityBatchFees, it passes only the 0-based month and the year to setStartDate or
 * setEndDate, and isEndDateSelected decides which. When that flag is set, onCreateDialog also
 * raises the minimum to the first of a month derived from startMonth and startYear.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchFees;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;

import java.util.Calendar;

public class DialogDateAttendance extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    String Day;
    String Year;
    String Month;
    int startMonth, startYear;
    ActivityBatchFees activityBatchFees;
    boolean isEndDateSelected;
    ActivityAttendance activityAttendance;

    public DialogDateAttendance(ActivityAttendance activityAttendance) {
        this.activityAttendance = activityAttendance;
    }

    /**
     * startMonth is 0-based like Calendar.MONTH, because onCreateDialog compares it with that
     * field.
     */
    public DialogDateAttendance(ActivityBatchFees activityBatchFees, boolean isEndDateSelected, int startMonth, int startYear) {
        this.activityBatchFees = activityBatchFees;
        this.isEndDateSelected = isEndDateSelected;
        this.startMonth = startMonth;
        this.startYear = startYear;
    }

    public DialogDateAttendance() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        c.add(Calendar.DATE, 0);
        if (isEndDateSelected) {
            // End date starts at the month after the start month, unless that is the current month
            Calendar cal = Calendar.getInstance();
            // Example: with a start month of 4 in the current year while now is month 4, month 4
            // itself is allowed; otherwise the minimum is month 5. A startMonth of 11 plus one
            // rolls over to January of the next year under the lenient Calendar. The time of day
            // stays that of now.
            if (startYear == year && startMonth == month)
                cal.set(startYear, startMonth, 1);
            else
                cal.set(startYear, startMonth + 1, 1);
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        }
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        return datePickerDialog;
    }

    public String getDate() {
        return (Day + "-" + Month + "-" + Year);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (month < 9)
            Month = "0" + (month+1);
        else
            Month = Integer.toString(month+1);

        if (dayOfMonth < 10)
            Day = "0" + dayOfMonth;
        else
            Day = Integer.toString(dayOfMonth);
        Year = Integer.toString(year);

        // The year comes first here, unlike in the other date dialogs. The batch fees path does
        // not use this string.
        String date = year + "-" + Month + "-" + Day;
        if (activityAttendance != null)
            activityAttendance.getAttendanceDateWise(date, getContext());
        else if (activityBatchFees != null) {
            // Receives the raw 0-based month, so a pick in March arrives as 2.
            if (isEndDateSelected)
                activityBatchFees.setEndDate(month, year, getContext());
            else
                activityBatchFees.setStartDate(month, year, getContext());
        }
    }
}
