/*
 * Runs on the main thread after an import worker finishes: it closes the fragment's shared dialog,
 * then shows a short toast chosen by kind.
 */
package app.contacts2;

import android.widget.Toast;

import com.belvetia.contactinfoall.R;

/**
 * Posted on the fragment's main handler when an import ends: kind 6 done, kind 7 failed. Closes the
 * progress dialog and says how it went.
 */
public final class ImportResultAction implements Runnable {
    public final SettingsFragment fragment;
    public final int kind;

    public ImportResultAction(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The isShowing check skips a dialog that was never created or is already closed.
        if (fragment.dialog != null && fragment.dialog.isShowing()) fragment.dialog.dismiss();
        // Only kind 6 counts as success; kind 7 and every other value show the failure text.
        int message = kind == 6 ? R.string.import_done : R.string.import_failed;
        Toast.makeText(fragment.requireContext(), fragment.getString(message), Toast.LENGTH_SHORT).show();
    }
}
