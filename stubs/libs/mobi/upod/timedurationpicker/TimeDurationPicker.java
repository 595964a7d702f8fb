/*
 * STAND-IN for TimeDurationPicker (mobi.upod.timedurationpicker, not served): picks a duration in
 * milliseconds. The real view has a digit keypad; this one has hour and minute fields.
 * Only the members the app calls.
 */
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TimeDurationPicker extends LinearLayout {

    public static final int HH_MM_SS = 0;
    public static final int HH_MM = 1;
    public static final int MM_SS = 2;

    private final EditText hours;
    private final EditText minutes;
    private int timeUnits = HH_MM_SS;

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hours = field(context, "hours");
        minutes = field(context, "minutes");
        addView(hours);
        addView(minutes);
    }

    private static EditText field(Context context, String hint) {
        EditText et = new EditText(context);
        et.setHint(hint);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        return et;
    }

    public void setTimeUnits(int timeUnits) {
        this.timeUnits = timeUnits;
    }

    public int getTimeUnits() {
        return timeUnits;
    }

    public void setDuration(long millis) {
        long totalMinutes = millis / 60000;
        hours.setText(String.valueOf(totalMinutes / 60));
        minutes.setText(String.valueOf(totalMinutes % 60));
    }

    /** The duration entered, in milliseconds. */
    public long getDuration() {
        return (number(hours) * 60 + number(minutes)) * 60000L;
    }

    private static long number(EditText et) {
        String s = et.getText().toString().trim();
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }
}
