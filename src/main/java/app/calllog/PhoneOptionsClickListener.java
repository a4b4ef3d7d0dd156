/*
 * Acts on one phone number from a call log popup, with kind choosing the action. Kind 0 copies the
 * number to the clipboard, 1 calls it through the adapter's callManager, 2 opens SMS for it, and
 * any other value opens a delete confirmation dialog. Every path that completes ends by dismissing
 * popup. The dialog and its binding are stored on the CallLogAdapter, so the adapter holds one
 * dialog at a time and its buttons can reach it.
 */
package app.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;

import app.databinding.DeleteCallDialogBinding;
import helpers.ContactHelper;
import app.listeners.ClickListener;
import util.WindowUtils;

public final class PhoneOptionsClickListener implements View.OnClickListener
{
	public final int kind;
	public final CallLogAdapter owner;
	public final String phoneNumber;
	public final PopupWindow popup;

	public PhoneOptionsClickListener(CallLogAdapter owner, String phoneNumber, PopupWindow popup, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.phoneNumber = phoneNumber;
		this.popup = popup;
	}
	@Override
	public final void onClick(View v)
	{
		switch (kind)
		{
			case 0:
			{
				ClipboardManager clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip carries the label Phone Number; the copied text is the number itself.
				ClipData clip = ClipData.newPlainText("Phone Number", phoneNumber);
				clipboard.setPrimaryClip(clip);
				popup.dismiss();
				break;
			}
			case 1:
			{
				owner.callManager.callNumber(phoneNumber);
				popup.dismiss();
				break;
			}
			case 2:
			{
				ContactHelper.sendSms(owner.context, phoneNumber);
				popup.dismiss();
				break;
			}
			default:
			{
				CallLogAdapter adapter = owner;
				// A dialog still showing from an earlier tap is closed before the field is
				// replaced, so it does not stay on screen with no reference to it.
				if (adapter.dialog != null && adapter.dialog.isShowing())
				{
					adapter.dialog.dismiss();
				}
				Context context = owner.context;
				adapter.dialog = new Dialog(context);
				View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_delete_call, null, false);
				// missingId is set before each lookup, so the exception names the first absent
				// child. The third child is only checked for presence and is not kept in the
				// binding.
				int missingId = 2131361933;
				TextView firstButton = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361933);
				if (firstButton != null)
				{
					missingId = 2131361939;
					TextView secondButton = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361939);
					if (secondButton != null)
					{
						missingId = 2131362563;
						if (com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362563) != null)
						{
							missingId = 2131362564;
							TextView titleText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362564);
							if (titleText != null)
							{
								adapter.headerBinding = new DeleteCallDialogBinding((ConstraintLayout) dialogView, firstButton, secondButton, titleText);
								if (adapter.dialog.getWindow() != null)
								{
									// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width,
									// with the height fitted to the content.
									adapter.dialog.getWindow().setLayout(-1, -2);
									WindowUtils.setBackground(0, adapter.dialog.getWindow());
								}
								adapter.dialog.setContentView(adapter.headerBinding.root);
								adapter.dialog.setCancelable(true);
								String number = phoneNumber;
								// The number is formatted into the message text. Cancel gets
								// ClickListener kind 3, and confirm gets a PayloadClickListener
								// carrying the number.
								String titleString = context.getString(R.string.are_you_want_to_msg, number);
								owner.headerBinding.messageText.setText(titleString);
								owner.headerBinding.cancelButton.setOnClickListener(new ClickListener(owner, 3));
								owner.headerBinding.confirmButton.setOnClickListener(new PayloadClickListener(owner, number, 0));
								adapter.dialog.show();
								popup.dismiss();
								return;
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
			}
		}
	}
}
