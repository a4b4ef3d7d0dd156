package app.calls;

import android.view.View;

/**
 * Click listener whose onClick does nothing.
 */
public final class CallBackClickListener implements View.OnClickListener {

    // Clicks need no handling here.
    @Override
    public final void onClick(View view) {
    }
}
