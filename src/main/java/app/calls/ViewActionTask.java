/*
 * Performs one view action chosen by code: 0 hides the view with GONE (8), and any other code asks
 * the input method to show the soft keyboard for the view.
 */
package app.calls;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;

public final class ViewActionTask implements Runnable {
    public final int action;
    public final View view;
    public ViewActionTask(
            final View view,
            final int action
    ) {
        this.action = action;
        this.view = view;
    }
    @Override
    public final void run() {
        final View view = this.view;
        switch (action) {
            case 0: {
                view.setVisibility(8);
                return;
            }
            default: {
                final InputMethodManager imm = androidx.core.content.ContextCompat.getSystemService(
                        view.getContext(),
                        InputMethodManager.class
                );
                // Flag 1 is SHOW_IMPLICIT. The view normally needs input focus for the keyboard to
                // appear.
                imm.showSoftInput(
                        view,
                        1
                );
            }
        }
    }
}
