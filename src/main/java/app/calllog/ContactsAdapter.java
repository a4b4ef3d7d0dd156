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

import app.data.BinContactDao;
import app.databinding.ContactItemBinding;
import app.databinding.ReminderItemBinding;
import app.settings.AppSettings;
import helpers.AvatarHelper;

import com.belvetia.contactinfoall.model.CallHistory;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.ContactGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;


/**
 * One adapter for five row kinds, fixed by viewType at construction. The items and holders must
 * match it: 0 is emergency ContactData rows, 1 is CallHistory, 2 is ContactGroup sections with a
 * nested list, 3 is plain ContactData rows, and any other value is favourite ContactData rows. A
 * mismatch throws ClassCastException in g().
 */
public final class ContactsAdapter extends RecyclerView.Adapter {
    // Selects which row layout and binding this adapter uses
    public final int viewType;
    public Context context;
    public ArrayList items;

    /**
     * Leaves context and items null; both must be set before rows are counted, created or bound.
     */
    public ContactsAdapter() {
        this.viewType = 2;
    }

    public ContactsAdapter(Context context, ArrayList arrayList, int i) {
        this.viewType = i;
        this.context = context;
        this.items = arrayList;
    }

    @Override // w0.z_2
    public final int getItemCount() {
        // Every kind counts the same list, so items must not be null.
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

    @Override // w0.z_2
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // i2 and i3 start as listener modes: 0 for the holder's a view, 1 for the icon. Case 1
        // reuses i2 as a call type code.
        int i2 = 0;
        int i3 = 1;
        switch (this.viewType) {
            case 0:
                EmergencyContactHolder emergencyContactHolder = (EmergencyContactHolder) holder;
                ContactData contactData = (ContactData) this.items.get(i);
                BinContactDao binding = emergencyContactHolder.binding;
                ((TextView) binding.thirdView).setText(contactData.getNameFL());
                if (contactData.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = contactData.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into((CircleImageView) binding.secondView);
                } else {
                    CircleImageView circleImageView = (CircleImageView) binding.secondView;
                    String nameFL = contactData.getNameFL();
                    int[] colors = AvatarHelper.getColors();
                    AvatarHelper.getColors();
                    // Without a photo, the avatar color comes from the position, not the contact.
                    // colors needs at least six entries; position 7 uses colors[1], so a contact's
                    // color can change when the list shifts.
                    circleImageView.setImageBitmap(AvatarHelper.createAvatar(0, colors[i % 6], nameFL));
                }
                boolean emergency = contactData.isEmergency();
                ((ImageView) binding.firstView).setImageResource(emergency ? 2131230964 : 2131230965);
                // Both listeners share the flag captured here, so either one flips the contact.
                emergencyContactHolder.itemView.setOnClickListener(new EmergencyClickListener(this, emergency, contactData, emergencyContactHolder, i, i2));
                ((ImageView) binding.firstView).setOnClickListener(new EmergencyClickListener(this, emergency, contactData, emergencyContactHolder, i, i3));
                break;
            case 1:
                ContactRowViewHolder2 contactRowViewHolder2 = (ContactRowViewHolder2) holder;
                CallHistory callHistory = (CallHistory) this.items.get(i);
                ReminderItemBinding binding2 = contactRowViewHolder2.binding;
                ((TextView) binding2.secondView).setText(callHistory.getCallType());
                ((TextView) binding2.thirdView).setText(callHistory.getDateTime());
                ((TextView) binding2.fourthView).setText(callHistory.getDuration());
                String callType = callHistory.getCallType();
                // A null call type throws NullPointerException here.
                callType.getClass();
                // Labels must match exactly, case included; any other label becomes -1.
                switch (callType) {
                    case "Missed Call":
                        i2 = 1;
                        break;
                    // Rejected keeps i2 at 0 and so gets the same styling as Incoming.
                    case "Rejected":
                        break;
                    case "Outgoing":
                        i2 = 2;
                        break;
                    case "Incoming":
                        i2 = 3;
                        break;
                    default:
                        i2 = -1;
                        break;
                }
                // -1 matches no case, so an unknown type sets no icon, color or visibility here.
                switch (i2) {
                    case 0:
                    case 3:
                        ((ImageView) binding2.firstView).setImageResource(2131230971);
                        ((TextView) binding2.secondView).setTextColor(this.context.getColor(2131100428));
                        ((TextView) binding2.fourthView).setVisibility(0);
                        break;
                    // Missed calls hide the duration. The other cases set it visible again because
                    // rows are recycled.
                    case 1:
                        ((ImageView) binding2.firstView).setImageResource(2131230987);
                        ((TextView) binding2.secondView).setTextColor(this.context.getColor(2131100435));
                        ((TextView) binding2.fourthView).setVisibility(8);
                        break;
                    case 2:
                        ((ImageView) binding2.firstView).setImageResource(2131230999);
                        ((TextView) binding2.secondView).setTextColor(this.context.getColor(2131100428));
                        ((TextView) binding2.fourthView).setVisibility(0);
                        break;
                }
                break;
            case 2:
                ReminderViewHolder reminderViewHolder = (ReminderViewHolder) holder;
                ContactGroup contactGroup = (ContactGroup) this.items.get(i);
                AppSettings binding3 = reminderViewHolder.binding;
                ((TextView) binding3.secondView).setText(contactGroup.getLetter());
                // A new nested adapter and LinearLayoutManager are made on every bind; orientation
                // 1 is vertical.
                ContactListAdapter contactListAdapter = new ContactListAdapter(this.context, contactGroup.getContacts());
                ((RecyclerView) binding3.firstView).setLayoutManager(new LinearLayoutManager(this.context));
                ((RecyclerView) binding3.firstView).setAdapter(contactListAdapter);
                break;
            case 3:
                ContactRowViewHolder contactRowViewHolder = (ContactRowViewHolder) holder;
                ContactData contactData2 = (ContactData) this.items.get(i);
                ContactItemBinding binding4 = contactRowViewHolder.binding;
                // This kind has no icon toggle; only the holder's a view gets a click listener.
                binding4.nameView.setText(contactData2.getNameFL());
                if (contactData2.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = contactData2.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into(binding4.photoView);
                } else {
                    CircleImageView circleImageView = binding4.photoView;
                    String nameFL = contactData2.getNameFL();
                    int[] colors = AvatarHelper.getColors();
                    AvatarHelper.getColors();
                    circleImageView.setImageBitmap(AvatarHelper.createAvatar(0, colors[i % 6], nameFL));
                }
                ContactClickListener contactClickListener = new ContactClickListener(this, contactData2, 2);
                contactRowViewHolder.itemView.setOnClickListener(contactClickListener);
                break;
            default:
                ContactViewHolder2 contactViewHolder2 = (ContactViewHolder2) holder;
                ContactData contactData3 = (ContactData) this.items.get(i);
                ReminderItemBinding binding5 = contactViewHolder2.binding;
                ((TextView) binding5.thirdView).setText(contactData3.getNameFL());
                ((TextView) binding5.fourthView).setText(contactData3.getPhoneNumber());
                if (contactData3.getPhoto() != null) {
                    com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.with(this.context);
                    String photo = contactData3.getPhoto();
                    manager.getClass();
                    manager.asDrawable().load(photo).into((CircleImageView) binding5.secondView);
                } else {
                    CircleImageView circleImageView = (CircleImageView) binding5.secondView;
                    String nameFL = contactData3.getNameFL();
                    int[] colors = AvatarHelper.getColors();
                    AvatarHelper.getColors();
                    circleImageView.setImageBitmap(AvatarHelper.createAvatar(0, colors[i % 6], nameFL));
                }
                // Same pattern as case 0, using the favourite flag and its icons.
                boolean isFavourite = contactData3.isFavourite();
                ((ImageView) binding5.firstView).setImageResource(isFavourite ? 2131230967 : 2131230968);
                contactViewHolder2.itemView.setOnClickListener(new FavouriteClickListener(this, isFavourite, contactData3, contactViewHolder2, i, i2));
                ((ImageView) binding5.firstView).setOnClickListener(new FavouriteClickListener(this, isFavourite, contactData3, contactViewHolder2, i, i3));
                break;
        }
    }

    @Override // w0.z_2
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter's own viewType and ignores the parameter, so every row gets the
        // same layout.
        switch (this.viewType) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558498, parent, false);
                // Each case tracks the id it checked last, so the exception names the first
                // missing view.
                int i = 2131362202;
                ImageView imageView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362202);
                if (imageView != null) {
                    i = 2131362215;
                    CircleImageView circleImageView = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362215);
                    if (circleImageView != null) {
                        i = 2131362589;
                        TextView textView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362589);
                        if (textView != null) {
                            return new EmergencyContactHolder(new BinContactDao((ConstraintLayout) inflate, imageView, circleImageView, textView));
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
            case 1:
                // Cases 1 and 2 inflate with the adapter's context, not the parent's, so context
                // must be set for them.
                View inflate2 = LayoutInflater.from(this.context).inflate(2131558512, parent, false);
                int i2 = 2131362194;
                ImageView imageView2 = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate2, 2131362194);
                if (imageView2 != null) {
                    i2 = 2131362572;
                    TextView textView2 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate2, 2131362572);
                    if (textView2 != null) {
                        i2 = 2131362578;
                        TextView textView3 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate2, 2131362578);
                        if (textView3 != null) {
                            i2 = 2131362580;
                            TextView textView4 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate2, 2131362580);
                            if (textView4 != null) {
                                return new ContactRowViewHolder2(new ReminderItemBinding((ConstraintLayout) inflate2, imageView2, textView2, textView3, textView4, 4));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i2)));
            case 2:
                View inflate3 = LayoutInflater.from(this.context).inflate(2131558507, parent, false);
                int i3 = 2131362427;
                RecyclerView recyclerView = (RecyclerView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate3, 2131362427);
                if (recyclerView != null) {
                    i3 = 2131362587;
                    TextView textView5 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate3, 2131362587);
                    if (textView5 != null) {
                        return new ReminderViewHolder(new AppSettings((ConstraintLayout) inflate3, recyclerView, textView5, 7));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(i3)));
            case 3:
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(2131558511, parent, false);
                int i4 = 2131362215;
                CircleImageView circleImageView2 = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate4, 2131362215);
                if (circleImageView2 != null) {
                    i4 = 2131362589;
                    TextView textView6 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate4, 2131362589);
                    if (textView6 != null) {
                        return new ContactRowViewHolder(new ContactItemBinding((ConstraintLayout) inflate4, circleImageView2, textView6));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate4.getResources().getResourceName(i4)));
            default:
                View inflate5 = LayoutInflater.from(parent.getContext()).inflate(2131558517, parent, false);
                int i5 = 2131362203;
                ImageView imageView3 = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate5, 2131362203);
                if (imageView3 != null) {
                    i5 = 2131362215;
                    CircleImageView circleImageView3 = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate5, 2131362215);
                    if (circleImageView3 != null) {
                        i5 = 2131362589;
                        TextView textView7 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate5, 2131362589);
                        if (textView7 != null) {
                            i5 = 2131362592;
                            TextView textView8 = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate5, 2131362592);
                            if (textView8 != null) {
                                return new ContactViewHolder2(new ReminderItemBinding((ConstraintLayout) inflate5, imageView3, circleImageView3, textView7, textView8, 7));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate5.getResources().getResourceName(i5)));
        }
    }
}
