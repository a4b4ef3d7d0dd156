/*
 * A long press on a recycle bin row (kind 0) or a contact list row (any other kind) turns on the
 * shared selection mode and selects that row. Once the mode is on, further long presses change
 * nothing, and single taps toggle rows instead.
 */
package app.calllog;

import android.view.View;

import app.contacts2.ContactsFragment;

public final class ItemLongClickListener implements View.OnLongClickListener
{
	public final int kind;
	public final androidx.recyclerview.widget.RecyclerView.Adapter target;
	public final int position;

	public ItemLongClickListener(androidx.recyclerview.widget.RecyclerView.Adapter target, int position, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.position = position;
	}
	@Override
	public final boolean onLongClick(View v)
	{
		switch (kind)
		{
			case 0:
				if(!ContactsFragment.isSelectionMode)
				{
					ContactsFragment.isSelectionMode = true;
					((RecycleBinAdapter) target).toggleSelection(position);
				}
				break;
			default:
				if(!ContactsFragment.isSelectionMode)
				{
					ContactsFragment.isSelectionMode = true;
					((ContactListAdapter) target).toggleSelection(position);
				}
				break;
		}
		// Returning true reports the long press as consumed, so no click follows it.
		return true;
	}
}
