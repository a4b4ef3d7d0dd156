/*
 * Holds the pending hover step for another task to clear, and overrides drawableStateChanged as
 * public so that task can refresh the list's drawable state.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Drop-down list that resolves a hover after a delay. hoverRunnable is the pending step;
 * TaskRunnable type 12 clears it and refreshes the drawable state.
 */
public class HoverListView extends ListView {
    public Runnable hoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
