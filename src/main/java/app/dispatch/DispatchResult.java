/*
 * Runs on the main thread and applies one finished background result to the UI, choosing the
 * action by kind. For kinds 1 and 2 the target must be an Activity; for kind 4 it must be a
 * SettingsFragment whose progress binding is already set. A target of the wrong type fails with
 * ClassCastException, and unknown kinds do nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.contacts2.SettingsFragment;

import com.belvetia.contactinfoall.R;

/**
 * Main-thread step posted by a background DispatchTask; value is that task's result. Kinds 1 and
 * 2 (contact details, call history) follow moving a contact to the recycle bin: value is the
 * number of rows deleted; the screen says so when any were and closes, since its contact is gone.
 * Kind 4 shows the vCard import progress (value in percent) in the settings progress dialog.
 */
public final class DispatchResult implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public DispatchResult(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            case 2: {
                Activity screen = (Activity) target;
                // A zero count skips the toast, but the screen still closes below.
                if (value > 0) {
                    Toast.makeText(screen, screen.getString(R.string.contact_moved_to_bin), Toast.LENGTH_SHORT).show();
                }
                screen.finish();
                break;
            }
            // value is shown as given; for example, 42 sets the bar's progress to 42 and the label
            // to 42%.
            case 4: {
                SettingsFragment fragment = (SettingsFragment) target;
                ((ProgressBar) fragment.progressBinding.progressBar).setProgress(value);
                ((TextView) fragment.progressBinding.percentText).setText(value + "%");
                break;
            }
            default:
                break;
        }
    }
}
