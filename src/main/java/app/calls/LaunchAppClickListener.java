/*
 * Closes the main screen's dialog and starts the app with the given package through its launcher
 * intent. When the package has no launchable entry, it shows a not-found toast with the app label
 * instead.
 */
package app.calls;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvetia.contactinfoall.ui.activity.MainActivity;

public final class LaunchAppClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String appLabel;
    public final String packageName;
    public LaunchAppClickListener(
            final MainActivity activity,
            final String packageName,
            final String appLabel
    ) {
        this.activity = activity;
        this.packageName = packageName;
        this.appLabel = appLabel;
    }
    @Override
    public final void onClick(final View ignoredView) {
        final MainActivity activity = this.activity;
        // Dismissed first, so the dialog closes whether or not the launch succeeds.
        activity.dialog.dismiss();
        final Intent intent = activity
                .getPackageManager()
                .getLaunchIntentForPackage(this.packageName);
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity.
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            final android.content.Context context = activity.self;
            Toast.makeText(
                    context,
                    this.appLabel + " is not found!",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
