/*
 * Shows contacts, call history or letter sections of contacts in a RecyclerView, with every row
 * using the one layout picked by the viewType field. onCreateViewHolder() inflates that layout,
 * looks up each required child view and wraps them in a binding and a matching holder, throwing a
 * NullPointerException if a child is absent. onBindViewHolder() casts the item at the position to
 * the matching model and fills the views. It loads a photo with Glide or draws a generated avatar,
 * and attaches click listeners. Emergency and favourite rows hand the contact, holder and position
 * to listeners that flip a flag on the ContactData and ask this adapter to rebind the row.
 */
package app.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ThreeViewBinding;
import app.databinding.ContactItemBinding;
import app.databinding.ReminderItemBinding;
import app.settings.ContactDao_Impl;
import helpers.ContactHelper;

import com.belvetia.contactinfoall.model.CallHistory;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.ContactGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import com.belvetia.contactinfoall.R;


/**
 * One adapter for five row kinds, fixed by viewType at construction. The items and holders must
 * match it: 0 is emergency ContactData rows, 1 is CallHistory, 2 is ContactGroup sections with a
 * nested list, 3 is plain ContactData rows, and any other value is favourite ContactData rows. A
 * mismatch throws ClassCastException in onBindViewHolder().
 */
public final class ContactsAdapter extends RecyclerView.Adapter {
    // Selects which row layout and binding this adapter uses
    public final int viewType;
    /**
     * Used for Glide requests, colour lookups and, in modes 1 and 2, inflation. The no-argument
     * constructor leaves it null, so it has to be assigned before rows are created or bound.
     */
    public Context context;
    /**
     * Raw list whose elements must all be the model type that viewType expects. Each element
     * becomes one row, and in mode 2 one row is a whole letter section.
     */
    public ArrayList items;

    /**
     * Fixes mode 2 but leaves context and items null, so both need setting before the adapter is
     * attached, since getItemCount() reads items.size().
     */
    public ContactsAdapter() {
        this.viewType = 2;
    }

    /**
     * Keeps the caller's list rather than a copy, so changes the caller makes to it change what
     * getItemCount() and onBindViewHolder() read.
     */
    public ContactsAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count is one row per list element in every
        // mode.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Each branch reads the item at position and writes the views that its layout uses, so a
     * recycled holder gets fresh text, image and listeners, except for the call history case noted
     * below.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mode and iconMode start as listener modes: 0 for the holder's a view, 1 for the icon. Case 1
        // reuses mode as a call type code.
        int mode = 0;
        int iconMode = 1;
        switch (this.viewType) {
            case 0:
                EmergencyContactHolder emergencyContactHolder = (EmergencyContactHolder) holder;
                ContactData contactData = (ContactData) this.items.get(position);
                // thirdView holds the name, secondView the avatar and firstView the emergency
                // icon, in the order onCreateViewHolder() passes them to ThreeViewBinding.
                ThreeViewBinding binding = emergencyContactHolder.binding;
                ((TextView) binding.thirdView).setText(contactData.getNameFL());
                // A contact with a photo string has it loaded by Glide into the avatar; otherwise
                // an avatar bitmap is generated from the name.
                if (contactData.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = contactData.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into((CircleImageView) binding.secondView);
                } else {
                    CircleImageView circleImageView = (CircleImageView) binding.secondView;
                    String nameFL = contactData.getNameFL();
                    int[] colors = ContactHelper.getColors();
                    ContactHelper.getColors();
                    // The colour cycles every six positions: position 7 takes colors[7 % 6], which
                    // is colors[1], the same colour as position 1.
                    circleImageView.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], nameFL));
                }
                // The flag is read once here and captured by both listeners. After a click,
                // notifyItemChanged() rebinds the row, so fresh listeners see the new value.
                boolean emergency = contactData.isEmergency();
                ((ImageView) binding.firstView).setImageResource(emergency ? R.drawable.ic_emergency_on : R.drawable.ic_emergency_off);
                // The whole row gets mode 0 and the icon gets mode 1. EmergencyClickListener
                // toggles the flag the same way for both, so tapping either has the same effect.
                emergencyContactHolder.itemView.setOnClickListener(new EmergencyClickListener(this, emergency, contactData, emergencyContactHolder, position, mode));
                ((ImageView) binding.firstView).setOnClickListener(new EmergencyClickListener(this, emergency, contactData, emergencyContactHolder, position, iconMode));
                break;
            case 1:
                CallHistoryViewHolder callHistoryViewHolder = (CallHistoryViewHolder) holder;
                CallHistory callHistory = (CallHistory) this.items.get(position);
                ReminderItemBinding historyBinding = callHistoryViewHolder.binding;
                ((TextView) historyBinding.secondView).setText(callHistory.getCallType());
                ((TextView) historyBinding.thirdView).setText(callHistory.getDateTime());
                ((TextView) historyBinding.fourthView).setText(callHistory.getDuration());
                // The call type drives both the label text and the styling code. A null value
                // fails at getClass() before the switch.
                String callType = callHistory.getCallType();
                callType.getClass();
                // Exact, case-sensitive labels map to codes: "Missed Call" to 1, "Outgoing" to 2,
                // "Incoming" to 3, and any other label to -1.
                switch (callType) {
                    case "Missed Call":
                        mode = 1;
                        break;
                    // Rejected keeps mode at 0 and so gets the same styling as Incoming.
                    case "Rejected":
                        break;
                    case "Outgoing":
                        mode = 2;
                        break;
                    case "Incoming":
                        mode = 3;
                        break;
                    default:
                        mode = -1;
                        break;
                }
                // Codes 0 and 3 share the incoming icon. Code 1 shows the missed icon with red
                // text and hides the duration (8 is View.GONE), and 2 shows the outgoing icon.
                // Code -1 matches no case, so the icon, text colour and duration visibility stay
                // as they were.
                switch (mode) {
                    case 0:
                    case 3:
                        ((ImageView) historyBinding.firstView).setImageResource(R.drawable.ic_incoming);
                        ((TextView) historyBinding.secondView).setTextColor(this.context.getColor(R.color.text_secondary));
                        ((TextView) historyBinding.fourthView).setVisibility(0);
                        break;
                    case 1:
                        ((ImageView) historyBinding.firstView).setImageResource(R.drawable.ic_missed);
                        ((TextView) historyBinding.secondView).setTextColor(this.context.getColor(R.color.missed_call_red));
                        ((TextView) historyBinding.fourthView).setVisibility(8);
                        break;
                    case 2:
                        ((ImageView) historyBinding.firstView).setImageResource(R.drawable.ic_outgoing);
                        ((TextView) historyBinding.secondView).setTextColor(this.context.getColor(R.color.text_secondary));
                        ((TextView) historyBinding.fourthView).setVisibility(0);
                        break;
                }
                break;
            case 2:
                // Each row is one letter section: secondView shows the letter and firstView is a
                // nested RecyclerView for that section's contacts.
                ContactGroupViewHolder groupViewHolder = (ContactGroupViewHolder) holder;
                ContactGroup contactGroup = (ContactGroup) this.items.get(position);
                ContactDao_Impl groupBinding = groupViewHolder.binding;
                ((TextView) groupBinding.secondView).setText(contactGroup.getLetter());
                // A new ContactListAdapter and LinearLayoutManager are made on every bind, so a
                // recycled section row drops its earlier nested list and shows only this group's
                // contacts.
                ContactListAdapter contactListAdapter = new ContactListAdapter(this.context, contactGroup.getContacts());
                ((RecyclerView) groupBinding.firstView).setLayoutManager(new LinearLayoutManager(this.context));
                ((RecyclerView) groupBinding.firstView).setAdapter(contactListAdapter);
                break;
            case 3:
                // Plain rows use ContactItemBinding's named nameView and photoView instead of
                // positional views, and they have no icon.
                ContactRowViewHolder contactRowViewHolder = (ContactRowViewHolder) holder;
                ContactData plainContact = (ContactData) this.items.get(position);
                ContactItemBinding contactBinding = contactRowViewHolder.binding;
                contactBinding.nameView.setText(plainContact.getNameFL());
                if (plainContact.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = plainContact.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into(contactBinding.photoView);
                } else {
                    CircleImageView circleImageView = contactBinding.photoView;
                    String nameFL = plainContact.getNameFL();
                    int[] colors = ContactHelper.getColors();
                    ContactHelper.getColors();
                    circleImageView.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], nameFL));
                }
                // Only the row itself is clickable; the listener gets this adapter, the contact
                // and mode 2, but no position or holder.
                ContactClickListener contactClickListener = new ContactClickListener(this, plainContact, 2);
                contactRowViewHolder.itemView.setOnClickListener(contactClickListener);
                break;
            default:
                // Favourite rows follow the emergency branch with the favourite flag and icons,
                // and also show the phone number in fourthView.
                FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) holder;
                ContactData favouriteContact = (ContactData) this.items.get(position);
                ReminderItemBinding favouriteBinding = favouriteViewHolder.binding;
                ((TextView) favouriteBinding.thirdView).setText(favouriteContact.getNameFL());
                ((TextView) favouriteBinding.fourthView).setText(favouriteContact.getPhoneNumber());
                if (favouriteContact.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = favouriteContact.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into((CircleImageView) favouriteBinding.secondView);
                } else {
                    CircleImageView circleImageView = (CircleImageView) favouriteBinding.secondView;
                    String nameFL = favouriteContact.getNameFL();
                    int[] colors = ContactHelper.getColors();
                    ContactHelper.getColors();
                    circleImageView.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], nameFL));
                }
                // As with emergency rows, the flag is captured now and refreshed by the rebind
                // that FavouriteClickListener triggers.
                boolean isFavourite = favouriteContact.isFavourite();
                ((ImageView) favouriteBinding.firstView).setImageResource(isFavourite ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
                // The row click passes mode 0 and the icon click passes mode 1;
                // FavouriteClickListener runs the same steps for both.
                favouriteViewHolder.itemView.setOnClickListener(new FavouriteClickListener(this, isFavourite, favouriteContact, favouriteViewHolder, position, mode));
                ((ImageView) favouriteBinding.firstView).setOnClickListener(new FavouriteClickListener(this, isFavourite, favouriteContact, favouriteViewHolder, position, iconMode));
                break;
        }
    }

    /**
     * Branches on the adapter's own viewType field and never reads the viewType argument, so every
     * holder this adapter creates has the same layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                // Modes 0, 3 and the default inflate with the parent's context, while modes 1 and
                // 2 use the stored context.
                View emergencyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_pick, parent, false);
                // Each lookup first records the ID it checks, so when a lookup returns null the
                // exception names the first required view missing from the layout.
                int emergencyMissingId = 2131362202;
                ImageView emergencyIcon = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(emergencyView, 2131362202);
                if (emergencyIcon != null) {
                    emergencyMissingId = 2131362215;
                    CircleImageView emergencyAvatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(emergencyView, 2131362215);
                    if (emergencyAvatar != null) {
                        emergencyMissingId = 2131362589;
                        TextView emergencyName = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(emergencyView, 2131362589);
                        if (emergencyName != null) {
                            // All three views were found. The root is cast to ConstraintLayout, so
                            // the layout's root must be one.
                            return new EmergencyContactHolder(new ThreeViewBinding((ConstraintLayout) emergencyView, emergencyIcon, emergencyAvatar, emergencyName));
                        }
                    }
                }
                // Reached only when a lookup above returned null; getResourceName() turns the
                // recorded ID into a readable name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(emergencyView.getResources().getResourceName(emergencyMissingId)));
            case 1:
                View historyView = LayoutInflater.from(this.context).inflate(R.layout.item_history, parent, false);
                int historyMissingId = 2131362194;
                ImageView callTypeIcon = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(historyView, 2131362194);
                if (callTypeIcon != null) {
                    historyMissingId = 2131362572;
                    TextView callTypeText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(historyView, 2131362572);
                    if (callTypeText != null) {
                        historyMissingId = 2131362578;
                        TextView dateTimeText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(historyView, 2131362578);
                        if (dateTimeText != null) {
                            historyMissingId = 2131362580;
                            TextView durationText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(historyView, 2131362580);
                            if (durationText != null) {
                                // The views go in the same order onBindViewHolder() reads as
                                // firstView through fourthView: icon, call type, date and time,
                                // duration.
                                return new CallHistoryViewHolder(new ReminderItemBinding((ConstraintLayout) historyView, callTypeIcon, callTypeText, dateTimeText, durationText, 4));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(historyView.getResources().getResourceName(historyMissingId)));
            case 2:
                View groupView = LayoutInflater.from(this.context).inflate(R.layout.item_contact_group, parent, false);
                int groupMissingId = 2131362427;
                RecyclerView recyclerView = (RecyclerView) com.belvetia.contactinfoall.AppUtils.findChildViewById(groupView, 2131362427);
                if (recyclerView != null) {
                    groupMissingId = 2131362587;
                    TextView letterText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(groupView, 2131362587);
                    if (letterText != null) {
                        // The nested RecyclerView is passed first and the letter text second,
                        // matching firstView and secondView in the group bind.
                        return new ContactGroupViewHolder(new ContactDao_Impl((ConstraintLayout) groupView, recyclerView, letterText, 7));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(groupView.getResources().getResourceName(groupMissingId)));
            case 3:
                View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plain_contact, parent, false);
                int contactMissingId = 2131362215;
                CircleImageView contactAvatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(contactView, 2131362215);
                if (contactAvatar != null) {
                    contactMissingId = 2131362589;
                    TextView contactName = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(contactView, 2131362589);
                    if (contactName != null) {
                        // Only the avatar and the name are required, and the binding exposes them
                        // as photoView and nameView.
                        return new ContactRowViewHolder(new ContactItemBinding((ConstraintLayout) contactView, contactAvatar, contactName));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(contactView.getResources().getResourceName(contactMissingId)));
            default:
                View favouriteView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_contact, parent, false);
                int favouriteMissingId = 2131362203;
                ImageView favouriteIcon = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(favouriteView, 2131362203);
                if (favouriteIcon != null) {
                    favouriteMissingId = 2131362215;
                    CircleImageView favouriteAvatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(favouriteView, 2131362215);
                    if (favouriteAvatar != null) {
                        favouriteMissingId = 2131362589;
                        TextView favouriteName = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(favouriteView, 2131362589);
                        if (favouriteName != null) {
                            favouriteMissingId = 2131362592;
                            TextView favouriteNumber = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(favouriteView, 2131362592);
                            if (favouriteNumber != null) {
                                // Icon, avatar, name and number map to firstView through
                                // fourthView, as the favourite bind reads them.
                                return new FavouriteViewHolder(new ReminderItemBinding((ConstraintLayout) favouriteView, favouriteIcon, favouriteAvatar, favouriteName, favouriteNumber, 7));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(favouriteView.getResources().getResourceName(favouriteMissingId)));
        }
    }
}
