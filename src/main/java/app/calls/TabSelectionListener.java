package app.calls;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import app.settings.AppSettings;

import com.belvetia.contactinfoall.ui.activity.MainActivity;

/**
 * Kind 0 updates MainActivity and persists the tab. Any other kind passes the tab index to the
 * ViewPager2 host's b with true.
 */
public final class TabSelectionListener implements z2.c_2 {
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
    public final void a(final z2.f_2 tab) {
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) host;
                final int DEFAULT_TAB_INDEX = MainActivity.DEFAULT_TAB_INDEX;
                activity.updateTabSelection(tab.a);
                // The value is passed before the key. The index is stored under "tab_selection".
                AppSettings.getInstance()
                        .putInt(
                                tab.a,
                                "tab_selection"
                        );
                // The image in mainBinding.second is hidden only on tab index 3.
                if (tab.a == 3) {
                    ((ImageView) activity.mainBinding.second).setVisibility(View.GONE);
                } else {
                    ((ImageView) activity.mainBinding.second).setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                ((ViewPager2) host).b(
                        tab.a,
                        true
                );
                return;
            }
        }
    }
}
