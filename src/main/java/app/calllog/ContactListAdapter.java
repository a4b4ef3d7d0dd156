/*
 * Feeds a RecyclerView with one of five kinds of row, and viewType picks the kind once for the
 * whole adapter rather than per item: contacts (0), emergency contacts (1), recently added (2),
 * recently viewed (3) and reminders (4 or any other value). onCreateViewHolder builds the holder
 * and binding for that mode. onBindViewHolder casts both the holder and the item at the position
 * to that mode's types, so every item must be of the single type the mode expects. Taps go through
 * listener objects that carry this adapter, the item or position, and a small code.
 * toggleSelection edits selection state held in static fields of ContactsFragment.
 */
package app.calllog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.helper.StringHelper;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.model.Reminder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import helpers.ContactHelper;
import app.contacts2.ContactsFragment;
import app.databinding.ContactItemBinding;
import app.databinding.ContactRowBinding;
import app.databinding.ReminderItemBinding;
import settings.AppSettings;
import androidx.recyclerview.widget.RecyclerView;
import com.belvetia.contactinfoall.R;

/**
 * Raw adapter type: holders are returned as RecyclerView.ViewHolder and cast back on bind, so a
 * holder from another mode would throw ClassCastException.
 */
public final class ContactListAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; every switch in this class reads it instead of the view type
     * RecyclerView passes in.
     */
    public final int viewType;

    /**
     * Kept as Object and cast to Context at each use. The one-argument constructor leaves it null,
     * so it must be set before rows are created or bound in modes 0 to 3.
     */
    public Object context;

    /**
     * Backing list read by position. Its element type depends on viewType (ContactData,
     * EmergencyContact, RecentAddedContact, RecentViewedContact or Reminder), and it must be
     * non-null before the count is queried.
     */
    public List items;

    /**
     * Mode-only constructor; items and context stay null until they are assigned directly.
     */
    public ContactListAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Always builds a contact-list adapter (mode 0) over the given list.
     */
    public ContactListAdapter(Context context, List items) {
        this.viewType = 0;
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        switch(this.viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
                return this.items.size();
            case 4:
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(this.viewType) {
            case 0: {
                ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
                ContactData contact = (ContactData) this.items.get(position);
                // Read on every bind, so a changed preference shows up as rows are rebound; it
                // defaults to true when the key is absent.
                boolean formatByFirst = ((SharedPreferences) AppSettings.getInstance().preferences).getBoolean("is_format_by_first", true);
                ContactItemBinding binding = contactViewHolder.binding;
                binding.nameText.setText(contact.getFormattedName(formatByFirst));
                String photo = contact.getPhoto();
                Context context = (Context) this.context;
                // With a photo URI, Glide loads it asynchronously into the avatar; otherwise a
                // generated avatar is drawn from getNameFL().
                if(photo != null) {
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                    String photoUri = contact.getPhoto();
                    requestManager.asDrawable().load(photoUri).into(binding.avatarImage);
                } else {
                    CircleImageView avatar = binding.avatarImage;
                    String nameFL = contact.getNameFL();
                    int[] colors = ContactHelper.getColors();
                    // The colour cycles with the row: position 7 uses colors[7 % 6] = colors[1],
                    // so getColors must supply at least six entries.
                    avatar.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], nameFL));
                }

                View itemView = contactViewHolder.itemView;
                // Both branches set the background because holders are recycled; without the else,
                // a reused row would keep the selected colour of an earlier contact.
                if(contact.isSelected()) {
                    itemView.setBackgroundColor(context.getColor(R.color.because_dark_color));
                } else {
                    itemView.setBackground(context.getDrawable(R.drawable.runn));
                }

                // The listeners capture the position and contact at bind time and are replaced on
                // each rebind.
                itemView.setOnLongClickListener(new ItemLongClickListener(this, position, 1));
                itemView.setOnClickListener(new PhoneActionListener(this, position, contact));
                return;
            }
            case 1: {
                EmergencyViewHolder emergencyViewHolder = (EmergencyViewHolder) holder;
                EmergencyContact contact = (EmergencyContact) this.items.get(position);
                ContactRowBinding binding = emergencyViewHolder.binding;
                binding.primaryText.setText(contact.getName());
                binding.secondaryText.setText(contact.getPhone());
                String photoUri = contact.getPhotoUri();
                CircleImageView avatar = binding.avatarImage;
                // Same photo-or-generated-avatar choice as mode 0, with the contact's name used
                // for the placeholder.
                if(photoUri != null) {
                    com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with((Context) this.context);
                    String photoUri1 = contact.getPhotoUri();
                    requestManager.asDrawable().load(photoUri1).into(avatar);
                } else {
                    String name = contact.getName();
                    int[] colors = ContactHelper.getColors();
                    avatar.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], name));
                }

                // The whole row forwards a tap with the EmergencyContact itself as payload and
                // code 2.
                emergencyViewHolder.itemView.setOnClickListener(new PayloadClickListener(this, contact, 2));
                return;
            }
            case 2: {
                RecentAddedViewHolder recentAddedViewHolder = (RecentAddedViewHolder) holder;
                RecentAddedContact contact = (RecentAddedContact) this.items.get(position);
                String contactId = contact.getContactId();
                Context context = (Context) this.context;
                // loadContactPhoto returns the bitmap directly during bind. When it gives null,
                // the display name is looked up by id for the generated avatar.
                Bitmap bitmap = ContactHelper.loadContactPhoto(context, contactId);
                ContactRowBinding binding = recentAddedViewHolder.binding;
                if(bitmap != null) {
                    binding.avatarImage.setImageBitmap(bitmap);
                } else {
                    CircleImageView avatar = binding.avatarImage;
                    String contactName = ContactHelper.getDisplayName(context, contactId);
                    int[] colors = ContactHelper.getColors();
                    avatar.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], contactName));
                }

                // The name goes in the secondary line and the date in the primary line.
                binding.secondaryText.setText(contact.getName());
                long addedTimestamp = contact.getAddedTimestamp();
                Locale locale = Locale.getDefault();
                DateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", locale);
                String date = dayFormat.format(new Date(addedTimestamp));
                String today = dayFormat.format(new Date());
                // Days are compared as formatted dd MMM yyyy strings, so the time of day is
                // ignored. At 09:00, a timestamp from 23:50 the previous day formats to the same
                // string as now minus 86,400,000 ms (24 hours) and shows Yesterday; older
                // timestamps keep the formatted date.
                long yesterdayTime = System.currentTimeMillis() - 86400000L;
                String yesterdayDate = dayFormat.format(new Date(yesterdayTime));
                if(date.equals(today)) {
                    date = "Today";
                } else if(date.equals(yesterdayDate)) {
                    date = "Yesterday";
                }

                binding.primaryText.setText(date);
                // Unlike mode 1, the payload is the contact id string, with code 3.
                recentAddedViewHolder.itemView.setOnClickListener(new PayloadClickListener(this, contactId, 3));
                return;
            }
            case 3: {
                // Same layout, photo lookup and Today/Yesterday logic as mode 2, driven by the
                // viewed timestamp and click code 4.
                RecentViewedViewHolder recentViewedViewHolder = (RecentViewedViewHolder) holder;
                RecentViewedContact recentViewedContact = (RecentViewedContact) this.items.get(position);
                String contactId = recentViewedContact.getContactId();
                Context context = (Context) this.context;
                Bitmap bitmap = ContactHelper.loadContactPhoto(context, contactId);
                ContactRowBinding binding = recentViewedViewHolder.binding;
                if(bitmap != null) {
                    binding.avatarImage.setImageBitmap(bitmap);
                } else {
                    CircleImageView avatar = binding.avatarImage;
                    String contactName = ContactHelper.getDisplayName(context, contactId);
                    int[] colors = ContactHelper.getColors();
                    avatar.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], contactName));
                }

                binding.secondaryText.setText(recentViewedContact.getName());
                long viewedTimestamp = recentViewedContact.getViewedTimestamp();
                Locale locale = Locale.getDefault();
                DateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", locale);
                String date = dayFormat.format(new Date(viewedTimestamp));
                String today = dayFormat.format(new Date());
                long yesterdayTime = System.currentTimeMillis() - 86400000L;
                String yesterdayDate = dayFormat.format(new Date(yesterdayTime));
                if(date.equals(today)) {
                    date = "Today";
                } else if(date.equals(yesterdayDate)) {
                    date = "Yesterday";
                }

                binding.primaryText.setText(date);
                recentViewedViewHolder.itemView.setOnClickListener(new PayloadClickListener(this, contactId, 4));
                return;
            }
            case 4:
            default: {
                ReminderCardViewHolder reminderViewHolder = (ReminderCardViewHolder) holder;
                Reminder reminder = (Reminder) this.items.get(position);
                // The reminder's colour string goes through Color.parseColor, which throws
                // IllegalArgumentException for text it cannot parse.
                ReminderItemBinding binding = reminderViewHolder.binding;
                ((CardView) binding.cardView).setCardBackgroundColor(Color.parseColor(reminder.getColor()));
                ((TextView) binding.messageView).setText(reminder.getMessage());
                // Today and tomorrow come from the current time via Calendar; adding one
                // DAY_OF_YEAR rolls over month and year ends. The reminder's yyyy-MM-dd string is
                // compared against both.
                long reminderTime = reminder.getReminderTime();
                Date reminderDate = new Date(reminderTime);
                Calendar calendar = Calendar.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                calendar.setTimeInMillis(currentTimeMillis);
                Locale localeDefault = Locale.getDefault();
                DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", localeDefault);
                long timeInMillis = calendar.getTimeInMillis();
                String currentDate = dayFormat.format(new Date(timeInMillis));
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                timeInMillis = calendar.getTimeInMillis();
                String tomorrowDate = dayFormat.format(new Date(timeInMillis));
                Locale timeLocale = Locale.getDefault();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", timeLocale);
                String timeOnly = dateFormat.format(reminderDate);
                String reminderDateFormatted = dayFormat.format(reminderDate);
                // Other days show only the HH:mm time, with no date: a reminder at 14:30 today
                // reads Today, 14:30, tomorrow reads Tomorrow, 14:30, and any other day reads just
                // 14:30.
                if(currentDate.equals(reminderDateFormatted)) {
                    timeOnly = StringHelper.concat("Today, ", timeOnly);
                } else if(tomorrowDate.equals(reminderDateFormatted)) {
                    timeOnly = StringHelper.concat("Tomorrow, ", timeOnly);
                }

                ((TextView) binding.timeView).setText(timeOnly);
                ((ImageView) binding.iconView).setOnClickListener(new PayloadClickListener(this, reminder, 5));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type argument is ignored; the adapter's own mode decides which layout is inflated.
        switch(this.viewType) {
            case 0: {
                View view = LayoutInflater.from((Context) this.context).inflate(R.layout.item_contact, parent, false);
                // viewId always holds the id being looked up, so when a lookup returns null the
                // exception below names the first missing child view.
                int viewId = 2131362215;
                CircleImageView avatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362215);
                if(avatar != null) {
                    viewId = 2131362589;
                    TextView nameText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362589);
                    if(nameText != null) {
                        ContactItemBinding binding = new ContactItemBinding((ConstraintLayout) view, avatar, nameText);
                        return new ContactViewHolder(binding);
                    }
                }
                String resourceName = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1: {
                // Emergency rows need three child views; if any one is missing, the exception
                // carries that view's resource name.
                View view = LayoutInflater.from((Context) this.context).inflate(R.layout.item_emergency_contact, parent, false);
                int viewId = 2131362215;
                CircleImageView avatar = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362215);
                if(avatar != null) {
                    viewId = 2131362589;
                    TextView primaryText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362589);
                    if(primaryText != null) {
                        viewId = 2131362592;
                        TextView secondaryText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
                        if(secondaryText != null) {
                            ContactRowBinding binding = new ContactRowBinding((ConstraintLayout) view, avatar, primaryText, secondaryText);
                            return new EmergencyViewHolder(binding);
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 2: {
                // Modes 2 and 3 share this inflate helper and layout and differ only in holder
                // type.
                ContactRowBinding binding = ContactRowBinding.inflate(LayoutInflater.from((Context) this.context), parent);
                return new RecentAddedViewHolder(binding);
            }
            case 3: {
                ContactRowBinding binding = ContactRowBinding.inflate(LayoutInflater.from((Context) this.context), parent);
                return new RecentViewedViewHolder(binding);
            }
            case 4:
            default: {
                // Reminder rows inflate with the parent's context rather than the stored field, so
                // this mode works even when context was never set.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false);
                int viewId = 2131361939;
                ImageView iconView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361939);
                if(iconView != null) {
                    viewId = 2131362197;
                    CardView cardView = (CardView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362197);
                    if(cardView != null) {
                        viewId = 2131362596;
                        TextView messageView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362596);
                        if(messageView != null) {
                            viewId = 2131362603;
                            TextView timeView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362603);
                            if(timeView != null) {
                                ReminderItemBinding binding = new ReminderItemBinding((ConstraintLayout) view, iconView, cardView, messageView, timeView, 6);
                                return new ReminderCardViewHolder(binding);
                            }
                        }
                    }
                }
                String resourceName = view.getResources().getResourceName(viewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }

    /**
     * Only valid in mode 0, because it casts the item to ContactData. It flips the contact's
     * membership in ContactsFragment's shared static set and its selected flag together, which
     * keeps the two in step for the background chosen on bind. Membership relies on ContactData's
     * equals and hashCode.
     */
    public void toggleSelection(int position) {
        ContactData contact = (ContactData) this.items.get(position);
        HashSet selected = ContactsFragment.selectedItems;
        if(selected.contains(contact)) {
            selected.remove(contact);
            contact.setSelected(false);
        } else {
            selected.add(contact);
            contact.setSelected(true);
        }

        ContactsFragment.selectedCountText.setText(String.valueOf(selected.size()));
        // The fragment's controls are then switched to selection mode: the selection bar becomes
        // VISIBLE (0), and the header, search, filter, menu and add views become GONE (8).
        ContactsFragment.isSelectionMode = true;
        ContactsFragment.selectedCountText.setText(String.valueOf(selected.size()));
        ContactsFragment.selectionBar.setVisibility(0);
        ContactsFragment.headerView.setVisibility(8);
        ContactsFragment.searchView.setVisibility(8);
        ContactsFragment.filterView.setVisibility(8);
        ContactsFragment.menuView.setVisibility(8);
        ContactsFragment.addView.setVisibility(8);
        // Rebinding just this row redraws its background from the updated flag.
        this.notifyItemChanged(position);

    }
}
