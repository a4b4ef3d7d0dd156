/*
 * Carries out follow-up actions chosen by kind, and each kind casts target to the one type it
 * needs, so a handler built with a mismatched target throws ClassCastException when invoked. The
 * onComplete kinds either open another screen with intent extras (contact_id, contact_number,
 * contact_name, title) or save a choice and close the current screen. onAction rebuilds a
 * confirmation dialog and stores it in the blocked-number screen's dialog field. handle deletes
 * call-log rows synchronously and only then starts a reload thread.
 */
package app.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.calllog.ContactClickListener;
import app.calllog.ContactsAdapter;
import app.contacts2.CallFragment;
import app.listeners.TaskRunnable;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.AddEmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.SelectContactActivity;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import helpers.ContactHelper;

import settings.AppSettings;

import util.WindowUtils;

/**
 * Follow-up actions whose behaviour depends on kind; target is the object the kind works on
 * (a screen, or for kind 2 the ContactClickListener, for kind 3 the Recents CallFragment). As an
 * ad callback (onComplete) it runs kinds 2, 8, 9, 13, 14, 16 and 18 once the ad is done; kind 11
 * is the result callback of the default-dialer request; kind 7 is the blocked-number list's
 * presenter (onAction); the Recents page's handler gets handle(); the language screen keeps its
 * activity here for the language adapter.
 */
public final class ActionHandler implements ActionCallback, ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int kind;

    /**
     * kind is fixed at construction; a kind with no case in onComplete falls to default and does
     * nothing there.
     */
    public ActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 2: {
                // A contact row of the contacts lists: open its details.
                ContactClickListener listener = (ContactClickListener) target;
                Context context = ((ContactsAdapter) listener.adapter).context;
                Intent intent = new Intent(context, ViewContactActivity.class);
                intent.putExtra("contact_id", ((ContactData) listener.item).getId());
                context.startActivity(intent);
                break;
            }
            case 8: {
                // Dialer "add contact": the form opens with the number typed in the dialer's field.
                Activity dialer = (Activity) target;
                Intent intent = new Intent(dialer, AddEditContactActivity.class);
                // The number is read when this callback runs, not when the tap happened; an empty
                // field passes an empty string.
                intent.putExtra("contact_number", ((TextView) dialer.findViewById(R.id.et_number)).getText().toString());
                intent.putExtra("title", dialer.getString(R.string.menu_add_contact_title));
                dialer.startActivity(intent);
                break;
            }
            case 9: {
                Activity screen = (Activity) target;
                screen.startActivity(new Intent(screen, AddEmergencyContactActivity.class));
                break;
            }
            case 13: {
                // Favourites picker "done": writes each star that was toggled, then closes.
                SelectContactActivity screen = (SelectContactActivity) target;
                // allContacts holds the star states the picker edited in memory; each is compared
                // with the stored state.
                for (ContactData contact : screen.allContacts) {
                    // Only contacts whose stored and in-memory states differ are written. For
                    // example, a contact that was starred and is still starred causes no write.
                    if (ContactHelper.isContactFavorite(screen, contact.getId()) != contact.isFavourite()) {
                        ContactHelper.setFavorite(screen, contact.getId(), contact.isFavourite());
                    }
                }
                // finish runs only after every write call has returned.
                screen.finish();
                break;
            }
            case 14: {
                // Theme "apply": stores the choice and switches the night mode to it.
                ThemeActivity screen = (ThemeActivity) target;
                // The choice is stored before the mode changes, so it is kept even though
                // setDefaultNightMode may recreate running activities.
                AppSettings.getInstance().putString("theme", screen.currentTheme);
                // Only the exact strings dark and light pick a fixed mode; any other value,
                // including null, follows the system setting.
                if ("dark".equals(screen.currentTheme)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else if ("light".equals(screen.currentTheme)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                screen.finish();
                break;
            }
            case 16: {
                // Contact details "edit": the form opens on this contact.
                ViewContactActivity screen = (ViewContactActivity) target;
                Intent intent = new Intent(screen, AddEditContactActivity.class);
                // contact_id and contact_name are read from the screen's fields when the callback
                // runs, so they describe the contact it shows at that moment.
                intent.putExtra("contact_id", screen.contactId);
                intent.putExtra("contact_name", screen.displayName);
                intent.putExtra("title", screen.getString(R.string.menu_edit_contact_title));
                screen.startActivity(intent);
                break;
            }
            case 18: {
                // Call history "add contact" card: the form opens with this number.
                ViewHistoryActivity screen = (ViewHistoryActivity) target;
                Intent intent = new Intent(screen, AddEditContactActivity.class);
                // phoneNumber is passed unchanged, in whatever form the history screen holds it.
                intent.putExtra("contact_number", screen.phoneNumber);
                intent.putExtra("title", screen.getString(R.string.menu_add_contact_title));
                screen.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kind 11: back from the default-dialer request. Once the role is held the app goes on to the
     * home screen; otherwise the request screen stays.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        Activity screen = (Activity) target;
        // The result code is not looked at; only the live role check decides, so the app moves on
        // whenever the role is held by then.
        if (ContactHelper.isDefaultDialer(screen)) {
            screen.startActivity(new Intent(screen, MainActivity.class));
            screen.finish();
        }
    }

    /**
     * Kind 7: a blocked number's unblock tap. Asks in a dialog (cancel dismisses; confirm removes
     * the number from the block list and its row from the list).
     */
    public final void onAction(int position, String number) {
        BlockedNumberActivity screen = (BlockedNumberActivity) target;
        // An earlier dialog that is still showing is closed first, because the field is
        // overwritten next and only one confirmation should stay open.
        if (screen.dialog != null && screen.dialog.isShowing()) {
            screen.dialog.dismiss();
        }
        screen.dialog = new Dialog(screen);
        // Inflated with no parent, so the root's size attributes have nothing to resolve against;
        // the window size is set below instead.
        View dialogView = screen.getLayoutInflater().inflate(R.layout.dialog_delete_call, null, false);
        // All four ids are checked before any view is used, so a layout missing one fails at once
        // with that id's resource name, before the dialog is shown.
        int[] ids = {R.id.btnCancel, R.id.btnDelete, R.id.textView, R.id.textView2};
        for (int id : ids) {
            if (com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(id)));
            }
        }
        // These lookups repeat ids already checked above, so they are non-null here.
        TextView cancelButton = com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.btnCancel);
        TextView confirmButton = com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.btnDelete);
        TextView messageText = com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.textView2);
        // getWindow can return null; sizing and background are then skipped and the dialog shows
        // with its defaults.
        if (screen.dialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            screen.dialog.getWindow().setLayout(-1, -2);
            WindowUtils.setBackground(0, screen.dialog.getWindow());
        }
        // The cast requires the dialog layout's root to be a ConstraintLayout.
        screen.dialog.setContentView((ConstraintLayout) dialogView);
        // Back dismisses the dialog without unblocking the number.
        screen.dialog.setCancelable(true);
        // The number fills the placeholder in the unblock_number_confirm string.
        messageText.setText(screen.getString(R.string.unblock_number_confirm, number));
        cancelButton.setOnClickListener(new app.calls.ActionClickListener(screen, 0));
        // The confirm listener receives both the number and its list position.
        confirmButton.setOnClickListener(new app.calllog.ActionClickListener(screen, number, position, 2));
        screen.dialog.show();
    }

    /**
     * The Recents confirm dialog's answer: code 0 with the number deletes that number's calls from
     * the call log and loads the list again.
     */
    public final void handle(int code, String value) {
        // Any other code leaves the call log untouched and does not reload.
        if (code == 0) {
            CallFragment fragment = (CallFragment) target;
            // The selection is parameterised, so only rows whose stored number is exactly this
            // string are deleted; a differently formatted copy of the same number stays.
            fragment.requireContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls.NUMBER + " = ?", new String[]{value});
            // The delete above has already returned when this thread starts, so the reload reads
            // the log without the removed calls.
            new Thread(new TaskRunnable(fragment, 3)).start();
        }
    }
}
