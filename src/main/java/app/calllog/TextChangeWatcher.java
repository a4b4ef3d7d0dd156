/*
 * Routes text changes from several screens to the target's update or filter call, chosen by kind.
 * onTextChanged acts for kinds 0, 1, 2 and 4 and for every unlisted kind, which it treats as the
 * contacts fragment search. afterTextChanged acts only for kinds 2 and 3. For the dialer,
 * onTextChanged first mirrors the text into the number buffer, and afterTextChanged then schedules
 * a contact lookup.
 */
package app.calllog;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import app.calls.ContactSearchTask;
import app.contacts2.ContactsFragment;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.ui.activity.AddEmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;
import com.belvetia.contactinfoall.ui.activity.SelectContactActivity;

// kind selects which screen the watched text belongs to
public final class TextChangeWatcher implements TextWatcher {

    /**
     * Cast to a different class for each kind, so it must be the object type paired with that
     * kind.
     */
    public final Object target;
    public final int kind;

    public TextChangeWatcher(Object target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch(this.kind) {
            case 0:
            case 1:
                break;
            case 2: {
                CallDialerActivity activity = (CallDialerActivity) this.target;
                // ignoreTextChange lets the dialer change its own text without starting a lookup.
                if(!activity.ignoreTextChange) {
                    String textValue = editable.toString();
                    ContactSearchTask pending = activity.pendingLookup;
                    // Cancelling the queued task means rapid edits leave only the task for the
                    // latest text. Even with a 0 ms delay the task runs on a later pass of the
                    // handler, after this callback returns.
                    Handler handler = activity.mainHandler;

                    // Remove previous search task if any
                    if(pending != null) {
                        handler.removeCallbacks(pending);
                    }

                    // Schedule the new search
                    handler.postDelayed(activity.pendingLookup = new ContactSearchTask(activity, textValue, 0), 0L);
                }
                break;
            }
            case 3: {
                String textValue = editable.toString();
                OutgoingCallActivity activity = (OutgoingCallActivity) this.target;
                // A new StringBuilder is made only when the text differs, so identical text keeps
                // the current builder.
                if(!textValue.equals(activity.enteredDigits.toString())) {
                    activity.enteredDigits = new StringBuilder(editable.toString());
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
        Object target = this.target;
        switch(this.kind) {
            case 0:
                ((PhoneItem) target).setPhoneNumber(charSequence.toString());
                return;
            case 1: {
                String textValue = charSequence.toString();
                ((AddEmergencyContactActivity) target).filterContacts(textValue);
                return;
            }
            case 2: {
                CallDialerActivity activity = (CallDialerActivity) target;
                // Clears and refills the same StringBuilder, so any holder of that reference sees
                // the new digits.
                activity.number.setLength(0);
                activity.number.append(charSequence);
                return;
            }
            case 3:
                break;
            case 4: {
                String textValue = charSequence.toString();
                ((SelectContactActivity) target).filterContacts(textValue);
                break;
            }
            default: {
                // Any unlisted kind, such as 5, presses the fragment's search button and then
                // filters on each change.
                ContactsFragment alertDialogHolder = (ContactsFragment) target;
                alertDialogHolder.binding.searchButton.performClick();
                alertDialogHolder.filterContacts(charSequence.toString());
                return;
            }
        }
    }
}
