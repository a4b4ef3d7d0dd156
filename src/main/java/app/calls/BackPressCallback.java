/*
 * Decides what back does on each screen that registers this callback, keyed by kind. Screens gated
 * by an ad hand BackAdManager.showAd a Dispatcher wrapping this callback, and do not finish here.
 * The home screen instead builds an exit or rating dialog, keeping its press count in MainActivity
 * and saving it through AppSettings.
 */
package app.calls;

import android.app.Activity;
import android.app.Dialog;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import ads.BackAdManager;

import app.adapter.Dispatcher;
import app.contacts2.ContactsFragment;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;

import settings.AppSettings;

/**
 * Back handler of a screen; kind is the screen. Kinds 2, 4, 8 and 9 (Blocked, Emergency,
 * SelectContact, Theme) go through the back ad, whose callback (Dispatcher 5, 8, 12, 13) closes
 * the screen. Kind 6 (Main) counts the presses and asks before leaving the app. Kind 7 (RecycleBin)
 * drops its selection first. The other screens just close.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackPressCallback(Activity activity, int kind) {
        // true registers the callback as enabled, so it catches back presses from the start.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 2:
                BackAdManager.getInstance().showAd(activity, new Dispatcher(this, 5));
                break;
            case 4:
                BackAdManager.getInstance().showAd(activity, new Dispatcher(this, 8));
                break;
            case 6:
                showExitDialog((MainActivity) activity);
                break;
            case 7:
                // Both are static, so they would outlive the activity and must be cleared before
                // it finishes.
                RecycleBinActivity.selectedContacts.clear();
                ContactsFragment.isSelectionMode = false;
                activity.finish();
                break;
            case 8:
                BackAdManager.getInstance().showAd(activity, new Dispatcher(this, 12));
                break;
            case 9:
                BackAdManager.getInstance().showAd(activity, new Dispatcher(this, 13));
                break;
            default:
                activity.finish();
                break;
        }
    }

    /**
     * Each back press on the home screen is counted (back_press_count). When the count reaches
     * the install's random_number (5 to 7) the dialog asks for a rating instead, and the count
     * starts again. Its buttons are MainMenuClickListener 0 (leave the app), 4 (stay) and 5 (open
     * the store page).
     */
    private static void showExitDialog(MainActivity main) {
        main.backPressCount++;
        // Example: with randomNumber 6, presses one to five show the exit dialog. The sixth
        // reaches 6, resets the count to 0 and shows the rating dialog.
        boolean askRating = main.backPressCount >= main.randomNumber;
        if (askRating) {
            main.backPressCount = 0;
        }
        // Saved on every press, including the reset to 0, so the stored value always matches
        // backPressCount.
        AppSettings.getInstance().putInt(main.backPressCount, "back_press_count");
        Dialog previous = main.dialog;
        // A dialog still showing from an earlier press is closed before the new one takes its
        // place in main.dialog.
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(main)
                .setMessage(askRating ? R.string.back_rate_message : R.string.back_exit_message)
                .setPositiveButton(askRating ? R.string.back_rate : R.string.back_exit, null)
                .setNegativeButton(askRating ? R.string.back_exit : android.R.string.cancel, null)
                .create();
        main.dialog = dialog;
        // show must come first, because AlertDialog creates its buttons when shown and getButton
        // returns null before that.
        dialog.show();
        // The builder's listeners are null and are replaced on the buttons here, so a click no
        // longer closes the dialog by itself and MainMenuClickListener handles it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MainMenuClickListener(main, askRating ? 5 : 0));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new MainMenuClickListener(main, askRating ? 0 : 4));
    }
}
