/*
 * Handles taps on a favourite contact row or its icon by flipping the contact's favourite flag,
 * swapping the icon to match and asking the adapter to rebind that row.
 */
package app.calllog;

import android.view.View;
import android.widget.ImageView;

import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.R;

public final class FavouriteClickListener implements View.OnClickListener {
    public final int mode;
    public final ContactsAdapter adapter;
    /**
     * Value of the flag at bind time. The new value is always its opposite, and the rebind hands a
     * new listener the updated value.
     */
    public final boolean favourite;
    public final ContactData contact;
    public final FavouriteViewHolder holder;
    public final int position;

    public FavouriteClickListener(ContactsAdapter adapter, boolean favourite, ContactData contact, FavouriteViewHolder holder, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.favourite = favourite;
        this.contact = contact;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 (row) and any other mode (icon) run identical steps.
        switch (mode) {
            case 0:
                boolean favourite = this.favourite;
                this.contact.setFavourite(!favourite);
                ((ImageView) this.holder.binding.firstView).setImageResource(favourite ? R.drawable.ic_favourite_off : R.drawable.ic_favourite_on);
                // Rebinding replaces this listener, whose captured flag no longer matches the
                // contact.
                this.adapter.notifyItemChanged(this.position);
                break;
            default:
                boolean favourite2 = this.favourite;
                this.contact.setFavourite(!favourite2);
                ((ImageView) this.holder.binding.firstView).setImageResource(favourite2 ? R.drawable.ic_favourite_off : R.drawable.ic_favourite_on);
                this.adapter.notifyItemChanged(this.position);
                break;
        }
    }
}
