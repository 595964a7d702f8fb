/*
 * Lets the user pick a date in a DatePickerDialog and writes the result into date views of the
 * calling screen's layout. A screen key passed to a constructor picks which views are looked up.
 * onCreateDialog uses the same key to choose the start date and the allowed range. onDateSet uses
 * it again to format the chosen date, show a hint, and for some keys store an epoch value in the
 * view's tag. The date parts are kept in fields, so getDate can rebuild them later.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.yourcoaching.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DialogDate extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    TextView tv_date, tv_due_date_hint, tv_test_date_description, tv_analysis_date, tv_analysis_date_hint, tv_installment_due_date, tv_installment_due_date_hint;
    RelativeLayout rl_due_date, rl_analysis_date;
    LinearLayout ll_test_date_description, ll_analysis_date_description;
    String Day, Month, Year, whichActivityy;
    long time, minDateLong, maxDateLong;
    public static final String[] MONTHS = {"Jan", "Feb", "Mar","Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct","Nov", "Dec"};
    /**
     * Looks up the date view, the hint view and the container for the given key. The view must be
     * a RelativeLayout holding those ids. An unmatched key leaves every view null.
     */
    public DialogDate(View view, String whichActivity) {
        whichActivityy = whichActivity;
        if (whichActivity.equalsIgnoreCase("ActivitySend")){
            tv_date = (TextView) view.findViewById(R.id.tv_due_date);
            tv_due_date_hint = (TextView) view.findViewById(R.id.tv_due_date_hint);
            rl_due_date = (RelativeLayout) view;
        } else if (whichActivity.equalsIgnoreCase("ActivityAddOfflineAssignment")){
            tv_date = (TextView) view.findViewById(R.id.tv_assignment_date);
            tv_due_date_hint = (TextView) view.findViewById(R.id.tv_assignment_date_hint);
            rl_due_date = (RelativeLayout) view;
        } else if (whichActivity.equalsIgnoreCase("ActivitySendAnalysisDate")){
            tv_analysis_date = (TextView) view.findViewById(R.id.tv_analysis_date);
            tv_analysis_date_hint = (TextView) view.findViewById(R.id.tv_analysis_date_hint);
            rl_analysis_date = (RelativeLayout) view;
        } else if(whichActivity.equalsIgnoreCase("ActivityFeePlan")){
            tv_installment_due_date = (TextView) view.findViewById(R.id.tv_installment_due_date);
            tv_installment_due_date_hint = (TextView) view.findViewById(R.id.tv_installment_due_date_hint);
            rl_analysis_date = (RelativeLayout) view;
        } else if (whichActivity.equalsIgnoreCase("ActivityLiveClassSchedule")){
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_due_date_hint = (TextView) view.findViewById(R.id.tv_date_hint);
            rl_due_date = (RelativeLayout) view;
        }
    }

    /**
     * Used with a start time in seconds. Only tv_session_date is looked up.
     */
    public DialogDate(View view, String whichActivity, long timee) {
        whichActivityy = whichActivity;
        time = timee;
        tv_date = (TextView) view.findViewById(R.id.tv_session_date);
    }

    /**
     * Takes the neighbouring bounds in milliseconds. A bound of 0 means that side is unbounded.
     */
    public DialogDate(View view, String whichActivity, long minDate, long maxDate) {
        whichActivityy = whichActivity;
        minDateLong = minDate;
        maxDateLong = maxDate;
        tv_date = (TextView) view.findViewById(R.id.tv_session_date);
        if (whichActivity.equalsIgnoreCase("ActivityFeePlan")) {
            tv_installment_due_date = (TextView) view.findViewById(R.id.tv_installment_due_date);
            tv_installment_due_date_hint = (TextView) view.findViewById(R.id.tv_installment_due_date_hint);
            rl_analysis_date = (RelativeLayout) view;
        }
    }

    /**
     * Needed by the framework to recreate the fragment. It leaves whichActivityy null, and
     * onCreate checks for that.
     */
    public DialogDate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the system recreates a showing dialog with the empty constructor, without the screen's date views
        // that it fills: it is closed, and the screen's date field opens a new one
        if (whichActivityy == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        if (whichActivityy.equalsIgnoreCase("ActivityAddBatch")) {
            // time is given in seconds
            c.setTimeInMillis(time * 1000);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on c's day: today, or for ActivityAddBatch the day of the given time.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        c.add(Calendar.DATE, 0);
        if (whichActivityy.equalsIgnoreCase("ActivitySend") || whichActivityy.equalsIgnoreCase("ActivitySendAnalysisDate") || whichActivityy.equalsIgnoreCase("ActivityAddBatch")
                || whichActivityy.equalsIgnoreCase("ActivityLiveClassSchedule")) {
            // c still holds the start moment, so earlier days are disabled. That is today for most
            // keys and the given time for ActivityAddBatch.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        }

        if (whichActivityy.equalsIgnoreCase("ActivityFeePlan")) {
            // Keep the installment strictly between its neighbours (one day = 86400000 ms)
            if (minDateLong != 0) {
                // If the previous installment is at X ms, the first selectable day is X +
                // 86400000, the day after it.
                datePickerDialog.getDatePicker().setMinDate(minDateLong + 86400000);
            } else {
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            }
            if (maxDateLong != 0) {
                // Likewise the last selectable day is the day before the next installment.
                datePickerDialog.getDatePicker().setMaxDate(maxDateLong - 86400000);
            }
        }

        return datePickerDialog;
    }

    /**
     * Returns the parts stored by the last onDateSet call, so it is only meaningful after a date
     * was set.
     */
    public String getDate() {
        return (Day + "-" + Month + "-" + Year);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is 0-based. Index 8 becomes "09" and index 9 becomes "10", so the
        // month always has two digits.
        if (month < 9)
            Month = "0" + (month+1);
        else
            Month = Integer.toString(month+1);

        // The day is padded the same way: 7 becomes "07".
        if (dayOfMonth < 10)
            Day = "0" + dayOfMonth;
        else
            Day = Integer.toString(dayOfMonth);
        Year = Integer.toString(year);

        String date = Day + "-" + Month + "-" + year;
        // The key must match one the constructor used, because each branch writes to the views
        // looked up for that key.
        if (whichActivityy.equalsIgnoreCase("ActivitySend") || whichActivityy.equalsIgnoreCase("ActivityLiveClassSchedule")) {
            tv_date.setText(date);
            tv_due_date_hint.setVisibility(View.VISIBLE);
        } else if (whichActivityy.equalsIgnoreCase("ActivityAddOfflineAssignment")) {
            tv_date.setText(date);
            tv_due_date_hint.setVisibility(View.VISIBLE);
        } else if (whichActivityy.equalsIgnoreCase("ActivityFeePlan")) {
            tv_installment_due_date.setText(date);
            tv_installment_due_date_hint.setVisibility(View.VISIBLE);
            // The text is parsed back in the same dd-MM-yyyy form. In the default time zone this
            // gives local midnight of the chosen day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = null;
            try {
                date1 = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long time = new Timestamp(date1.getTime()).getTime();
            // The tag carries that midnight in milliseconds next to the displayed text.
            tv_installment_due_date.setTag(time);
        } else if (whichActivityy.equalsIgnoreCase("ActivitySendAnalysisDate")) {
            tv_analysis_date.setText(date);
            tv_analysis_date_hint.setVisibility(View.VISIBLE);
        }else if (whichActivityy.equalsIgnoreCase("ActivityAddBatch")) {
            // Month index 2 with day "05" gives "05 Mar" followed by the year.
            date = Day + " " + MONTHS[month]+ " " + year;
            tv_date.setText(date);
            tv_date.setTextColor(getResources().getColor(R.color.black));
            // MONTHS holds English abbreviations, so parse them in English
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            Date date1 = null;
            try {
                date1 = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The value is divided by 1000 to store seconds, the same unit the three-argument
            // constructor expects for time.
            long time = new Timestamp(date1.getTime()).getTime() / 1000;
            tv_date.setTag(time);
        }
    }
}
