/*
 * Lets TabLayoutMediator call onConfigureTab once per page, with the tab and its position. Each
 * tab gets a custom view that MainActivity builds, marked as selected when its position equals
 * activity.tabSelection at that moment.
 */
package listeners;

import androidx.annotation.NonNull;

import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Kind 2: gives each home tab its custom view (icon, and the title on the selected tab), as the
 * pager is attached to the tab layout.
 */
public final class TabConfigurer implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;

    public TabConfigurer(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The selected flag is read only when the tab is configured, so a later change to
        // tabSelection does not update views that are already set.
        tab.setCustomView(activity.createTabView(position, position == activity.tabSelection));
    }
}
