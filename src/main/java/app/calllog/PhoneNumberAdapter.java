/*
 * Lists a contact's phone numbers for one action given by type: call, SMS or WhatsApp. Each row
 * shows the number with the icon for that action. Tapping a row builds a PhoneActionListener,
 * which performs the action held in actionHandler. There is only the default constructor, so
 * context, phoneNumbers, type and actionHandler must all be assigned before the list is shown.
 */
package app.calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;

import app.common.ListItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class PhoneNumberAdapter extends RecyclerView.Adapter
{
	public Context context;
	public ArrayList<PhoneItem> phoneNumbers;
	public String type;
	public DialogAction actionHandler;
	@Override
	public final int getItemCount()
	{
		return phoneNumbers.size();
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
	{
		PhoneNumberViewHolder holder = (PhoneNumberViewHolder) vh;
		String phoneNumber = phoneNumbers.get(position).getPhoneNumber();
		((TextView) holder.binding.secondaryView).setText(phoneNumber);
		// type is matched against localized strings; if it matches none, the row's icon is left as
		// it was.
		if(type.equals(context.getString(R.string.call)))
			((ImageView) holder.binding.primaryView).setImageResource(R.drawable.ic_call);
		else if(type.equals(context.getString(R.string.sms)))
			((ImageView) holder.binding.primaryView).setImageResource(R.drawable.ic_msg);
		else if(type.equals(context.getString(R.string.whatsapp)))
			((ImageView) holder.binding.primaryView).setImageResource(R.drawable.ic_whatsapp);
		// The listener captures this number and position at bind time.
		holder.itemView.setOnClickListener(new PhoneActionListener(this, phoneNumber, position));
	}
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.item_choose_number, parent, false);
		// missingId holds the id currently being looked up, so the exception names the first
		// required child that is absent.
		int missingId = 2131362205;
		ImageView primaryView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362205);
		if (primaryView != null)
		{
			missingId = 2131362592;
			TextView secondaryView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362592);
			if (secondaryView != null)
			{
				ListItemBinding binding = new ListItemBinding((ConstraintLayout) view, primaryView, secondaryView, 5);
				return new PhoneNumberViewHolder(binding);
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}
}
