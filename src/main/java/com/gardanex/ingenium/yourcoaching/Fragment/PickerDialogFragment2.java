/*
 * Duration picker dialog that writes the chosen duration as hours and minutes into a TextView
 * found inside the view given at construction, and keeps the raw value for getSelectedTime.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.R;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationPickerDialogFragment;

public class PickerDialogFragment2 extends TimeDurationPickerDialogFragment {

    Long Duration = 0L;
    String activityName;
    TextView date_text;
    RelativeLayout r1_live;


    public PickerDialogFragment2(){
    }

    /**
     * The view must be a RelativeLayout that contains R.id.time; the no-argument constructor
     * leaves date_text null, so the text is then never updated.
     */
    public PickerDialogFragment2(View v){
        r1_live=(RelativeLayout) v;
        date_text = r1_live.findViewById(R.id.time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        activityName = bundle.getString("activityName");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDurationSet(TimeDurationPicker view, long duration) {
        Duration = duration;

        // The duration is in milliseconds: 5,400,000 gives hour 1 and minute 90 % 60 = 30, shown
        // as "1 hour 30 min ".
        long minute = (duration / (1000 * 60)) % 60;
        long hour = duration / (1000 * 60 * 60);



        if (date_text != null) {
            date_text.setText(String.valueOf(hour)+" hour "+String.valueOf(minute)+" min ");
        }

    }

    @Override
    protected long getInitialDuration() {
        return 0;
    }

    @Override
    protected int setTimeUnits() {
        return 1;
    }

    public long getSelectedTime(){
        return Duration;
    }



}
