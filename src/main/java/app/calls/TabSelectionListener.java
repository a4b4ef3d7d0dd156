/*
 * Responds to tab selection in one of two ways, chosen by kind. Kind 0 treats host as
 * MainActivity: it updates the activity's tab state, saves the position under "tab_selection" in
 * AppSettings, and shows or hides the add button. Any other kind treats host as a ViewPager2 and
 * scrolls it to the selected page with animation. Unselect and reselect events are ignored, so
 * tapping the current tab again neither saves nor refreshes anything.
 */
package app.calls;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import settings.AppSettings;

import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final KeyEvent.Callback host;
    public TabSelectionListener(
            final KeyEvent.Callback host,
            final int kind
    ) {
        this.kind = kind;
        this.host = host;
    }
    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) host;
                final int DEFAULT_TAB_INDEX = MainActivity.DEFAULT_TAB_INDEX;
                activity.updateTabSelection(tab.getPosition());
                // putInt takes the value first and the key second.
                AppSettings.getInstance()
                        .putInt(
                                tab.getPosition(),
                                "tab_selection"
                        );
                // The add button (mainBinding.addButton) is hidden only on tab index 3.
                if (tab.getPosition() == 3) {
                    ((ImageView) activity.mainBinding.addButton).setVisibility(View.GONE);
                } else {
                    ((ImageView) activity.mainBinding.addButton).setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                ((ViewPager2) host).setCurrentItem(
                        tab.getPosition(),
                        true
                );
                return;
            }
        }
    }

    @Override
    public final void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(final TabLayout.Tab tab) {
    }
}
