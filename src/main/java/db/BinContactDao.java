package db;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Binding of the import/export progress dialog (0x7f0d004c): first is the root, second the
 * progress bar, third the percentage and fourth the title.
 */
public final class BinContactDao {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BinContactDao(LinearLayout root, ProgressBar progressBar, TextView percentText, TextView titleText) {
        this.first = root;
        this.second = progressBar;
        this.third = percentText;
        this.fourth = titleText;
    }
}
