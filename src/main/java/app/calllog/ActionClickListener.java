/*
 * Handles taps for three kinds of rows, chosen by kind: 0 passes the row's position and text to a
 * recycle bin adapter's presenter, 1 marks a language as chosen in both a language adapter and its
 * activity, and any other value deletes a blocked number. All fields are fixed when the listener
 * is made at bind time, so position is the row's index as of that bind.
 */
package app.calllog;

import android.provider.BlockedNumberContract;
import android.view.View;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity;

import app.handlers.ActionHandler;

public final class ActionClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object owner;
	public final String text;
	public final int position;

	public ActionClickListener(Object owner, String text, int position, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.text = text;
		this.position = position;
	}
	@Override
	public final void onClick(View v)
	{
		switch (kind)
		{
			case 0:
			{
				((ActionHandler) ((RecycleBinAdapter) owner).presenter).onAction(position, text);
				break;
			}
			case 1:
			{
				// Only one row stays checked. For example, with selectedPosition 2, tapping row 5
				// sets checkedStates[5], clears checkedStates[2], rebinds rows 2 and 5 and stores
				// 5. Tapping row 5 again only keeps it checked.
				LanguageAdapter adapter = (LanguageAdapter) owner;
				LanguageSelectionActivity activity = (LanguageSelectionActivity) adapter.listener.target;
				activity.languageCode = text;
				activity.languagePosition = position;
				adapter.checkedStates[position] = true;
				if (adapter.selectedPosition != -1 && adapter.selectedPosition != position)
					adapter.checkedStates[adapter.selectedPosition] = false;
				adapter.notifyItemChanged(adapter.selectedPosition);
				adapter.notifyItemChanged(position);
				adapter.selectedPosition = position;
				break;
			}
			default:
			{
				BlockedNumberActivity activity = (BlockedNumberActivity) owner;
				// The number is deleted from the system blocked list by its original number. The
				// row is then removed and every row rebound, so later rows get their new positions.
				activity.self.getContentResolver().delete(BlockedNumberContract.BlockedNumbers.CONTENT_URI, BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER + "=?", new String[]{ text });
				activity.blockedNumbers.remove(position);
				activity.adapter.notifyDataSetChanged();
				activity.dialog.dismiss();
				break;
			}
		}
	}
}
