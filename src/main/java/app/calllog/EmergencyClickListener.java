/*
 * Handles taps on an emergency contact row or its icon by flipping the contact's emergency flag,
 * swapping the icon to match and asking the adapter to rebind that row.
 */
package app.calllog;

import android.view.View;
import android.widget.ImageView;

import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.R;

public final class EmergencyClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Value of the flag when the row was bound. The new value is always its opposite, and the
     * rebind then supplies a listener holding the updated value.
     */
    public final boolean emergency;
    public final ContactData contact;
    public final EmergencyContactHolder holder;
    public final int position;
    public final ContactsAdapter adapter;

    public EmergencyClickListener(ContactsAdapter adapter, boolean emergency, ContactData contact, EmergencyContactHolder holder, int position, int mode) {
        this.mode = mode;
        this.emergency = emergency;
        this.contact = contact;
        this.holder = holder;
        this.position = position;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 (row) and any other mode (icon) run identical steps.
        switch (mode) {
            case 0:
                boolean emergency = this.emergency;
                this.contact.setEmergency(!emergency);
                ((ImageView) this.holder.binding.firstView).setImageResource(emergency ? R.drawable.ic_emergency_off : R.drawable.ic_emergency_on);
                // Rebinding replaces this listener, whose captured flag no longer matches the
                // contact.
                this.adapter.notifyItemChanged(this.position);
                break;
            default:
                boolean emergency2 = this.emergency;
                this.contact.setEmergency(!emergency2);
                ((ImageView) this.holder.binding.firstView).setImageResource(emergency2 ? R.drawable.ic_emergency_off : R.drawable.ic_emergency_on);
                this.adapter.notifyItemChanged(this.position);
                break;
        }
    }
}
