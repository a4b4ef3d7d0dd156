/*
 * Keeps the progress dialog's four views for the code that updates import or export progress. The
 * fields are declared as Object, so callers must cast them, for example to ProgressBar, before
 * setting a value.
 */
package db;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Binding of the import/export progress dialog (0x7f0d004c): the root, the progress bar, the
 * percentage and the title.
 */
public final class ProgressDialogBinding {
    public final Object root;
    public final Object progressBar;
    public final Object percentText;
    public final Object titleText;

    public ProgressDialogBinding(LinearLayout root, ProgressBar progressBar, TextView percentText, TextView titleText) {
        this.root = root;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.titleText = titleText;
    }
}
