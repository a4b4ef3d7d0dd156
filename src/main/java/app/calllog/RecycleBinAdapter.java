/*
 * Feeds a RecyclerView with one of five row layouts, picked once by the viewType given to the
 * constructor. Mode 0 shows recycle bin contacts, 1 labels with an action icon, 2 color swatches,
 * 3 contact search results, and any other value phone number details. onCreateViewHolder and
 * onBindViewHolder both switch on that same field, so the holder made for a mode is always the one
 * cast back when binding. In mode 0, taps, long presses and toggleSelection share static selection
 * state in ContactsFragment and RecycleBinActivity.
 */
package app.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.ColorModel;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.common.ListItemBinding;
import app.databinding.ContactRowBinding;
import app.databinding.DropdownItemBinding;
import app.databinding.ItemDetailPhoneBinding;
import app.databinding.ReminderItemBinding;
import helpers.ContactHelper;
import app.contacts.BinContactViewModel;
import androidx.recyclerview.widget.RecyclerView;

public final class RecycleBinAdapter extends RecyclerView.Adapter
{
	public Context context;

	/**
	 * items is untyped, and its elements must match the mode: BinContactEntity for 0, String for
	 * 1, ColorModel for 2, ContactData for 3 and PhoneItem otherwise. A mismatch makes binding
	 * fail with a ClassCastException.
	 */
	public List items;
	/**
	 * presenter is read as a BinContactViewModel for the mode 0 days-left text.
	 * ActionClickListener kind 0 treats it as an ActionHandler when a label's action icon is
	 * tapped.
	 */
	public Object presenter;
	public final int viewType;
	@Override
	public final int getItemCount()
	{
		// Every mode has one row per element of items, so items must be set before the list is
		// shown.
		switch (viewType)
		{
			case 1:
				return items.size();
			case 2:
				return items.size();
			case 3:
				return items.size();
			default:
				return items.size();
			case 0:
				return items.size();
		}
	}
	/**
	 * This constructor leaves context, items and presenter null, so they must be assigned before
	 * the adapter is attached.
	 */
	public RecycleBinAdapter(int kind)
	{
		viewType = kind;
	}
	public RecycleBinAdapter(Context context, ArrayList<?> items, Object presenter, int viewType)
	{
		this.context = context;
		this.items = items;
		this.presenter = presenter;
		this.viewType = viewType;
	}
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		// The layout comes from viewType, not from the type argument. In each mode the required
		// children are found in order, with missingId set before each lookup, so a missing child
		// ends in a NullPointerException that names it.
		switch (viewType)
		{
			case 1:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.item_blocked_number, parent, false);
				int missingId = 2131362230;
				ImageView actionView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362230);
				if (actionView != null)
				{
					missingId = 2131362592;
					TextView labelView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
					if (labelView != null)
					{
						DropdownItemBinding dropBinding = new DropdownItemBinding((LinearLayout) view, actionView, labelView);
						return new LabelViewHolder(dropBinding);
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
			case 2:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
				int missingId = 2131362197;
				CardView primaryView = (CardView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362197);
				if (primaryView != null)
				{
					missingId = 2131362219;
					ImageView secondaryView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362219);
					if (secondaryView != null)
					{
						ListItemBinding binding = new ListItemBinding((ConstraintLayout) view, primaryView, secondaryView, 6);
						return new ColorViewHolder(binding);
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
			case 3:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.item_contact_search, parent, false);
				int missingId = 2131361955;
				// This first child is only required to exist; it is not stored in the binding.
				if (com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361955) != null)
				{
					missingId = 2131362215;
					CircleImageView photoView = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362215);
					if (photoView != null)
					{
						missingId = 2131362589;
						TextView nameText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362589);
						if (nameText != null)
						{
							missingId = 2131362592;
							TextView phoneText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
							if (phoneText != null)
							{
								ContactRowBinding binding = new ContactRowBinding((ConstraintLayout) view, photoView, nameText, phoneText);
								return new DialerContactViewHolder(binding);
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
			default:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.item_detail_phone, parent, false);
				int missingId = 2131362592;
				TextView numberText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
				if (numberText != null)
				{
					missingId = 2131362606;
					TextView typeText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362606);
					if (typeText != null)
					{
						ItemDetailPhoneBinding binding = new ItemDetailPhoneBinding((ConstraintLayout) view, numberText, typeText);
						return new ContactPhoneViewHolder(binding);
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
			case 0:
			{
				View view = LayoutInflater.from(context).inflate(R.layout.item_bin_contact, parent, false);
				int missingId = 2131362215;
				CircleImageView imageView = (CircleImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362215);
				if (imageView != null)
				{
					missingId = 2131362589;
					TextView nameText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362589);
					if (nameText != null)
					{
						missingId = 2131362592;
						TextView phoneText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
						if (phoneText != null)
						{
							missingId = 2131362604;
							TextView daysLeftText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362604);
							if (daysLeftText != null)
							{
								ReminderItemBinding binding = new ReminderItemBinding((ConstraintLayout) view, imageView, nameText, phoneText, daysLeftText, 3);
								return new BinContactViewHolder(binding);
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
		}
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
	{
		switch (viewType)
		{
			case 1:
			{
				LabelViewHolder viewHolder = (LabelViewHolder) vh;
				// The label text doubles as the key passed to the presenter when the row's action
				// icon is tapped.
				String key = ((java.util.ArrayList<String>) items).get(position);
				viewHolder.binding.labelView.setText(key);
				viewHolder.binding.actionView.setOnClickListener(new ActionClickListener(this, key, position, 0));
				break;
			}
			case 2:
			{
				ColorViewHolder viewHolder = (ColorViewHolder) vh;
				ColorModel colorModel = ((java.util.ArrayList<ColorModel>) items).get(position);
				((CardView) viewHolder.binding.primaryView).setCardBackgroundColor(Color.parseColor(colorModel.getColor()));
				((ImageView) viewHolder.binding.secondaryView).setVisibility(colorModel.isSelected() ? View.VISIBLE : View.GONE);
				viewHolder.itemView.setOnClickListener(new PayloadClickListener(this, colorModel, 1));
				break;
			}
			case 3:
			{
				DialerContactViewHolder viewHolder = (DialerContactViewHolder) vh;
				ContactData contactItem = ((java.util.ArrayList<ContactData>) items).get(position);
				String contactId = contactItem.getId();
				viewHolder.binding.nameText.setText(contactItem.getNameFL());
				viewHolder.binding.phoneText.setText(contactItem.getPhoneNumber());
				CircleImageView photoView = viewHolder.binding.photoView;
				// A known contact id gets its stored photo, or an avatar generated from the name
				// when no photo loads. A null id falls back to the plain contact icon.
				if (contactId != null)
				{
					Bitmap photo = ContactHelper.loadContactPhoto(context, contactId);
					if (photo != null)
						photoView.setImageBitmap(photo);
					else
						photoView.setImageBitmap(ContactHelper.createAvatar(context.getColor(R.color.header_button_highlight_color), context.getColor(R.color.because_dark_color), contactItem.getNameFL()));
				}
				else
					photoView.setImageResource(R.drawable.ic_contact);
				// ContactClickListener kind 0 gets the whole contact, while the phone rows below
				// use kind 1 with their PhoneItem.
				viewHolder.itemView.setOnClickListener(new ContactClickListener(this, contactItem, 0));
				break;
			}
			default:
			{
				ContactPhoneViewHolder viewHolder = (ContactPhoneViewHolder) vh;
				PhoneItem item = ((java.util.ArrayList<PhoneItem>) items).get(position);
				viewHolder.binding.numberText.setText(item.getPhoneNumber());
				viewHolder.binding.typeText.setText(item.getPhoneType());
				viewHolder.itemView.setOnClickListener(new ContactClickListener(this, item, 1));
				break;
			}
			case 0:
			{
				BinContactViewHolder viewHolder = (BinContactViewHolder) vh;
				// The days-left text is the presenter's getDaysLeft value followed by " days
				// left"; for example, 5 gives "5 days left".
				BinContactEntity item = (BinContactEntity) items.get(position);
				((TextView) viewHolder.binding.nameText).setText(item.name);
				// With an empty phone list, the phone text is cleared, so a reused row never keeps
				// the previous contact's number.
				if(!item.phoneList.isEmpty())
					((TextView) viewHolder.binding.phoneText).setText(item.phoneList.get(0).getPhoneNumber());
				else
					((TextView) viewHolder.binding.phoneText).setText("");
				((TextView) viewHolder.binding.daysLeftText).setText(((BinContactViewModel) presenter).getDaysLeft(item)+" days left");
				String imageUri = item.imageUri;
				CircleImageView imageView = (CircleImageView) viewHolder.binding.imageView;
				// A non-empty image URI is shown as is. Otherwise an avatar is drawn from the name
				// with a color cycled by position: position 8 uses colors[2], which needs at least
				// six colors.
				if(imageUri != null && !imageUri.isEmpty())
					imageView.setImageURI(Uri.parse(item.imageUri));
				else
				{
					int[] colors = ContactHelper.getColors();
					ContactHelper.getColors();
					imageView.setImageBitmap(ContactHelper.createAvatar(0, colors[position % 6], item.name));
				}
				// Both branches set the background, so a reused row never keeps the selected look
				// of the contact bound to it before.
				if(item.isSelected())
					viewHolder.itemView.setBackgroundColor(context.getColor(R.color.because_dark_color));
				else
					viewHolder.itemView.setBackground(context.getDrawable(R.drawable.runn));
				// The long press starts selection mode with this row, and plain clicks toggle rows
				// only once that mode is on. Both listeners capture position at bind time.
				viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, 0));
				viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 0));
				break;
			}
		}
	}
	/**
	 * Moves a bin contact into or out of RecycleBinActivity.selectedContacts, keeping its selected
	 * flag in step. For example, with 2 selected, tapping a third shows 3 in recordCountText. It
	 * then shows mainLayout, hides selectedLayout and menuButton, and rebinds the row so its
	 * background matches the new state.
	 */
	public void toggleSelection(int position)
	{
		BinContactEntity contact = (BinContactEntity) items.get(position);
		// Membership in the shared collection, not the flag, decides which way the toggle goes, so
		// the two must agree.
		if(RecycleBinActivity.selectedContacts.contains(contact))
		{
			RecycleBinActivity.selectedContacts.remove(contact);
			contact.setSelected(false);
		}
		else
		{
			RecycleBinActivity.selectedContacts.add(contact);
			contact.setSelected(true);
		}
		RecycleBinActivity.recordCountText.setText(String.valueOf(RecycleBinActivity.selectedContacts.size()));
		RecycleBinActivity.recordCountText.setText(String.valueOf(RecycleBinActivity.selectedContacts.size()));
		RecycleBinActivity.mainLayout.setVisibility(View.VISIBLE);
		RecycleBinActivity.selectedLayout.setVisibility(View.INVISIBLE);
		RecycleBinActivity.menuButton.setVisibility(View.GONE);
		notifyItemChanged(position);
	}
}
