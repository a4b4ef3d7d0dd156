/*
 * Routes a tap on an adapter row to one of five behaviours chosen by action. These are forwarding
 * a dialog choice, marking a color as selected, starting the ad flow that opens a contact, and
 * deleting a callback reminder while cancelling its alarm. owner and payload are fixed when the
 * adapter creates the listener, so each row gets its own instance that carries that row's item.
 */
package app.calllog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapter.Dispatcher;
import app.calls.ViewContactClickHandler;
import ads.AdManager;

import com.belvetia.contactinfoall.model.ColorModel;
import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.Reminder;
import com.belvetia.contactinfoall.receiver.ReminderReceiver;
import com.belvetia.contactinfoall.ui.activity.CallBackActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

// Click listener shared by several adapters; the action value selects the behaviour
public final class PayloadClickListener implements View.OnClickListener {

    /**
     * The action value picks the switch case, and that case fixes what owner and payload must be
     * cast to; a mismatched pair throws ClassCastException on click.
     */
    public final int action;
    /**
     * Typed as the base Adapter, and each case downcasts it to the adapter class that case needs.
     */
    public final RecyclerView.Adapter owner;
    /**
     * The row's item, which is a String, ColorModel, EmergencyContact or Reminder depending on
     * action.
     */
    public final Object payload;

    public PayloadClickListener(RecyclerView.Adapter owner, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // ==============================================================
            // CASE 0: Dialog option - pass the value on and close the dialog
            // ==============================================================
            case 0: {
                // actionHandler and dialog are used without null checks, so both must be set
                // before the dialog's rows can be tapped.
                CallLogAdapter adapter = (CallLogAdapter) owner;
                String json = (String) payload;
                // The handler receives the value before the dialog is dismissed, so it runs while
                // the dialog is still showing.
                adapter.actionHandler.handle(0, json);
                adapter.dialog.dismiss();
                break;
            }

            // ==============================================================
            // CASE 1: Color Picker - In Recycle Bin Adapter
            // ==============================================================
            case 1: {
                RecycleBinAdapter adapter = (RecycleBinAdapter) owner;
                ColorModel colorModel = (ColorModel) payload;

                // The color is handed to the activity behind the adapter's presenter, which must
                // be a ViewContactClickHandler, before the list flags change.
                String color = colorModel.getColor();
                ((ViewContactClickHandler) adapter.presenter)
                        .activity.selectedColor = color;

                // Clearing every flag first leaves the tapped color as the only selected one. The
                // unchecked cast assumes items holds only ColorModel entries.
                for (ColorModel colorModel1: (ArrayList<ColorModel>) adapter.items)
                    colorModel1.setSelected(false);

                colorModel.setSelected(true);

                // A full refresh is used because two rows change at once: the one that lost the
                // selection and the one that gained it.
                adapter.notifyDataSetChanged();
                break;
            }


            // ==============================================================
            // CASE 2: Emergency contact action, run after an ad
            // ==============================================================
            case 2: {
                // No contact is opened here. showAd receives a CallLogHeaderBinding of kind 1,
                // whose onComplete starts ViewContactActivity with the contact's id.
                ContactListAdapter adapter = (ContactListAdapter) owner;
                EmergencyContact contact = (EmergencyContact) payload;

                // Cases 2, 3 and 4 differ only in the follow-up code passed to
                // CallLogHeaderBinding (1, 2 and 3) and in the payload it carries.
                AdManager.getInstance().showAd((Activity) (Context) adapter.context,
                        new CallLogHeaderBinding(1, adapter, contact));
                break;
            }


            // ==============================================================
            // CASE 3: Emergency number action, run after an ad
            // ==============================================================
            case 3: {
                // With kind 2 the string payload itself becomes the contact_id extra of the opened
                // activity.
                ContactListAdapter adapter = (ContactListAdapter) owner;
                String phone = (String) payload;

                AdManager.getInstance().showAd((Activity) (Context) adapter.context,
                        new CallLogHeaderBinding(2, adapter, phone));
                break;
            }

            // ==============================================================
            // CASE 4: Second emergency number action, run after an ad
            // ==============================================================
            case 4: {
                // Same path as the previous case, with kind 3, and the string payload again used
                // as the contact id.
                ContactListAdapter adapter = (ContactListAdapter) owner;
                String phone = (String) payload;

                AdManager.getInstance().showAd((Activity) (Context) adapter.context,
                        new CallLogHeaderBinding(3, adapter, phone));
                break;
            }

            // ==============================================================
            // DEFAULT: Delete CallBack reminder
            // ==============================================================
            default: {
                // Any action other than 0 to 4 arrives here, so an unexpected value is treated as
                // a reminder deletion and needs a Reminder payload.
                ContactListAdapter adapter = (ContactListAdapter) owner;
                // Here adapter.context must be a Dispatcher whose target is the CallBackActivity.
                // Cases 2 to 4 cast the same field straight to Activity.
                CallBackActivity activity = (CallBackActivity)((Dispatcher) adapter.context).target;

                // Remove the reminder
                activity.reminderViewModel.delete((Reminder) payload);
                // The timestamp is read after delete from the Reminder object still held in
                // payload.
                long timestamp = ((Reminder) payload).getTimestamp();

                // Cancel the matching alarm
                Context context = activity.context;

                // Intent matching ignores extras, and this intent carries only the
                // ReminderReceiver component. So the request code taken from the timestamp is what
                // singles out the alarm.
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // To cancel, this PendingIntent must match the one used when the alarm was set: an
                // equal intent and the same request code. The (int) cast keeps only the low 32
                // bits, so 4294967297L becomes 1.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context,
                        (int) timestamp,
                        new Intent(context, ReminderReceiver.class),
                        PendingIntent.FLAG_IMMUTABLE
                );

                // If getSystemService returns null, no alarm is cancelled, even though the
                // reminder has already been deleted.
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                break;
            }
        }
    }
}
