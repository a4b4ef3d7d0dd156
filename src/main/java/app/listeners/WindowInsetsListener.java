/*
 * Applies the system-bar insets as padding on the view it is attached to, for whichever screen
 * registers it.
 */
package app.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge padding of a screen's root: the view is padded by the system bars so its content
 * stays clear of them. Every screen uses it the same way; kind only tells which screen set it
 * (7 AddEmergency, 8 Blocked, 10 CallDialer, 11 Emergency, 14 Main, 15 MakeDefault, 17
 * RecycleBin, 18 SelectContact, 19 Theme, 20 ViewContact, 21 ViewHistory).
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public WindowInsetsListener(int kind) {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // setPadding replaces all four sides, so any padding from the layout is lost. For example,
        // insets of 24 at the top and 48 at the bottom give exactly those paddings and 0 on the
        // sides if the side insets are 0.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // The insets are returned unconsumed, so child views still receive them too.
        return insets;
    }
}
