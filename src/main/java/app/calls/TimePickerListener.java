/*
 * Keeps the call-back screen's calendar in step with its hour and minute pickers, with one
 * listener instance per picker.
 */
package app.calls;

import android.widget.NumberPicker;

import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import java.util.Calendar;

/**
 * Writes the picked hour ({@code kind} 0) or minute into the activity's calendar.
 */
public final class TimePickerListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final CallBackActivity activity;

    public TimePickerListener(CallBackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        CallBackActivity activity = this.activity;
        
        // Any kind other than 0 sets the minute. Kind 0 sets HOUR_OF_DAY, the 24-hour field, so 14
        // means 2 PM. Other calendar fields are left unchanged.
        if (this.kind != 0) {
            activity.calendar.set(Calendar.MINUTE, newVal);
        } else {
            activity.calendar.set(Calendar.HOUR_OF_DAY, newVal);
        }
    }
}
