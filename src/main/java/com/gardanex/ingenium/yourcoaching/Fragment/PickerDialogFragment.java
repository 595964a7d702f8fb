/*
 * Duration picker dialog that reports the chosen duration to its host activity, which it picks by
 * the activityName argument. ActivityStartLiveStream receives the value through
 * setFragmentDuration, while ActivitySendAssignment only has setDuration called. The value is also
 * kept for getSelectedTime.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityStartLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationPickerDialogFragment;

public class PickerDialogFragment extends TimeDurationPickerDialogFragment {

    Long Duration = 0L;
    String activityName;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold activityName; onDurationSet compares it without regard to case,
        // and a null name makes that comparison throw.
        Bundle bundle = getArguments();
        activityName = bundle.getString("activityName");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDurationSet(TimeDurationPicker view, long duration) {
        Duration = duration;
        // The host is cast to the named activity, so the name must match the activity that shows
        // this dialog.
        if(activityName.equalsIgnoreCase("ActivityStartLiveStream")){
            ((ActivityStartLiveStream) getActivity()).setFragmentDuration(duration);
        }else if (activityName.equalsIgnoreCase("ActivitySendAssignment")){
            ((ActivitySendAssignment) getActivity()).setDuration();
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
