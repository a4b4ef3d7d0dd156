/*
 * Handles taps on phone rows in two forms, fixed by which constructor is used: number rows from
 * PhoneNumberAdapter (kind 0) and contact rows from ContactListAdapter (kind 1). A number tap
 * closes the contact screen's dialog, then calls, texts or runs openWhatsApp, as the action text
 * says. A contact tap toggles selection in selection mode. Otherwise it asks AdManager to show an
 * ad, handing it a DialogAction built from the contact.
 */
package app.calllog;

import android.app.Activity;
import android.view.View;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import helpers.ContactHelper;
import ads.AdManager;
import app.contacts2.ContactsFragment;

public final class PhoneActionListener implements View.OnClickListener
{
	public final int kind;
	public final androidx.recyclerview.widget.RecyclerView.Adapter target;
	public final int position;
	public final Object data;
	public PhoneActionListener(ContactListAdapter adapter, int index, ContactData contact)
	{
		kind = 1;
		target = adapter;
		position = index;
		data = contact;
	}
	public PhoneActionListener(PhoneNumberAdapter adapter, String number, int index)
	{
		kind = 0;
		target = adapter;
		position = index;
		data = number;
	}
	@Override
	public final void onClick(View v)
	{
		switch (kind)
		{
			case 0:
			{
				DialogAction action = ((PhoneNumberAdapter) target).actionHandler;
				String number = (String) data;
				ViewContactActivity activity = (ViewContactActivity) action.target;
				activity.dialog.dismiss();
				// The action text is compared with localized strings, so a text matching none of
				// them only closes the dialog.
				if(action.text.equals(activity.getString(R.string.call)))
					activity.callPhoneNumber(number);
				else if(action.text.equals(activity.getString(R.string.sms)))
					ContactHelper.sendSms(activity.self, number);
				else if(action.text.equals(activity.getString(R.string.whatsapp)))
					activity.openWhatsApp(number);
				break;
			}
			default:
				ContactListAdapter adapter = (ContactListAdapter) target;
				if(ContactsFragment.isSelectionMode)
					adapter.toggleSelection(position);
				else
					AdManager.getInstance().showAd((Activity) adapter.context, new DialogAction(0, adapter, (ContactData) data));
				break;
		}
	}
}
