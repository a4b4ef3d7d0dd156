/*
 * Turns a settings row click into a screen launch once the row's ad has finished. SettingsFragment
 * creates one instance per click with a fixed kind and hands it to AdManager.showAd, and
 * onComplete maps that kind to an activity class and starts it from the fragment.
 */
package app.contacts2;

import android.content.Intent;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.belvetia.contactinfoall.ui.activity.EmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity;

/**
 * Runs after the ad of a settings row: kind 0 opens the language screen, 1 the blocked numbers
 * and any other kind the emergency contacts.
 */
public final class OpenScreenAction implements ActionCallback {
    public final SettingsFragment fragment;
    public final int kind;

    public OpenScreenAction(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        Class<?> screen;
        switch (kind) {
            case 0:
                screen = LanguageSelectionActivity.class;
                break;
            case 1:
                screen = BlockedNumberActivity.class;
                break;
            default:
                screen = EmergencyContactActivity.class;
                break;
        }
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the callback runs, so no screen is started in that case.
        fragment.startActivity(new Intent(fragment.requireContext(), screen));
    }
}
